package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The dispatch-in (配送) calls: the dispatch-in bills (203) with their list, copy list and save; the source bills a
 * dispatch-in is made from, approved request orders (201) to a distribution centre and dispatch-out bills (202);
 * and the goods of a new bill: the centre's catalogue, or the lines of the source bill.
 */
public class DeliveryApi {

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("GetDispatchInOrderList", req -> list(store, req, "203", true, "PageBeginIndex"));
        server.route("GetDispatchInRecord", req -> list(store, req, "203", false, "PageBeginIndex"));
        server.route("GetPleaseOrdersForDI", req -> list(store, req, "201", false, "PageBeginIndex"));
        // The dispatch-out list sends its page start as PageBeginSize.
        server.route("GetDispatchOutForDI", req -> list(store, req, "202", false, "PageBeginSize"));
        server.route("GetDispatchInAllGoods", req -> goods(store, req));
        server.route("SaveDispatchInOrder", req -> save(store, req));
    }

    /**
     * The bills of one type for the caller's organisation, dated in the range, newest first, one page. The
     * dispatch-in list filters by status; the source lists offer only approved bills from a distribution centre
     * (a copy may be made of any dispatch-in bill).
     */
    private static Object list(Store store, Req req, String billType, boolean byStatus, String pageBeginKey) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(b -> billType.equals(Store.text(b, "BillType"))
                && String.valueOf(req.str("ChainOrgId")).equals(Store.text(b, "ChainOrgId"))
                && String.valueOf(req.str("OrgId")).equals(Store.text(b, "OrgId"))
                && Store.dateInRange(b, req.str("BeginTime"), req.str("EndTime")))) {
            boolean offered = byStatus ? Store.statusMatches(bill, req.str("Status"))
                    : "203".equals(billType) || ("2".equals(Store.text(bill, "Status"))
                    && "0".equals(store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierFlag")));
            if (offered) {
                rows.add(row(store, bill));
            }
        }
        return ErpServer.ok(Store.page(rows, req.num(pageBeginKey, 1), req.num("PageSize", 0)));
    }

    private static JsonObject row(Store store, JsonObject bill) {
        JsonObject row = new JsonObject();
        row.addProperty("BId", Store.text(bill, "BId"));
        row.addProperty("DispatchingInBId", Store.text(bill, "BId"));
        row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
        row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
        row.addProperty("SupplierOrg", Store.text(bill, "SupplierId"));
        row.addProperty("SupplierName", store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierName"));
        row.addProperty("StoreId", Store.text(bill, "StoreId"));
        row.addProperty("StoreName", store.name("Stores", "StoreId", Store.text(bill, "StoreId"), "StoreName"));
        row.addProperty("Note", Store.text(bill, "Note"));
        row.addProperty("Status", Store.statusText(Store.text(bill, "Status")));
        return row;
    }

    /**
     * BillFlag "0": the centre's catalogue (category, search text), less the goods already picked (SeletedGoods);
     * "1", "2", "3": the lines of the request order, dispatch-out bill or past dispatch-in bill Bid.
     */
    private static Object goods(Store store, Req req) {
        String flag = String.valueOf(req.str("BillFlag"));
        List<JsonObject> rows = new ArrayList<>();
        if ("0".equals(flag)) {
            JsonArray picked = req.list("SeletedGoods");
            for (JsonObject line : store.catalogue(req.str("SupplierId"), req.str("ParentGoodsId"), req.str("GoodsLike"))) {
                if (!picked.contains(line.get("GoodsId"))) {
                    rows.add(line);
                }
            }
        } else {
            String billType = "1".equals(flag) ? "201" : "2".equals(flag) ? "202" : "3".equals(flag) ? "203" : null;
            JsonObject bill = store.bill(req.str("Bid"));
            if (billType == null || bill == null || !billType.equals(Store.text(bill, "BillType"))) {
                return ErpServer.fail("单据不存在");
            }
            for (JsonElement line : bill.getAsJsonArray("Lines")) {
                rows.add(store.goodsLine(line.getAsJsonObject()));
            }
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    /** Creates the dispatch-in bill, or updates it under the same id while it is not approved. */
    private static Object save(Store store, Req req) {
        String bid = req.str("DispatchingInBId");
        JsonObject old = store.bill(bid);
        if (old != null && !"203".equals(Store.text(old, "BillType"))) {
            return ErpServer.fail("单据不存在");
        }
        if (old != null && "2".equals(Store.text(old, "Status"))) {
            return ErpServer.fail("单据已审核，不能修改");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : req.list("GoodsList")) {
            JsonObject goods = element.getAsJsonObject();
            if (store.goods(Store.text(goods, "GoodsId")) == null) {
                return ErpServer.fail("商品不存在: " + Store.text(goods, "GoodsId"));
            }
            lines.add(Store.savedLine(goods));
        }
        JsonObject bill = Store.savedHeader(req,
                bid == null || bid.isEmpty() || "null".equals(bid) ? UUID.randomUUID().toString() : bid, "203");
        // A re-save of a pending bill sends no link: it keeps the one it has.
        bill.addProperty("LinkId", Store.orDefault(req.str("LinkId"), old == null ? null : Store.text(old, "LinkId")));
        bill.add("Lines", lines);
        return ErpServer.ok(Store.text(store.saveBill(bill, "PS"), "BId"));
    }
}
