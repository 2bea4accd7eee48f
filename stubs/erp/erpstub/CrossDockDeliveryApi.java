package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Cross-dock delivery (出货直播, bill type 206): its bill list, the please-orders (201) and dispatch-out bills (202)
 * it can start from, its past bills, their goods lines or the supply org's catalogue, and the save.
 */
public class CrossDockDeliveryApi {

    private static final String TYPE = "206";

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("GetDispatchDirOrderList", req -> orderList(store, req));
        server.route("GetDispatchDirRecord", req -> record(store, req));
        server.route("GetPleaseOrdersForDD", req -> sourceList(store, req, "201"));
        server.route("GetDispatchOutForDD", req -> sourceList(store, req, "202"));
        server.route("GetDispatchDirGoods", req -> goods(store, req));
        server.route("SaveDispatchDirOrder", req -> save(store, req));
    }

    /** The bills of a type that the caller's organisation keeps. */
    private static Predicate<JsonObject> ofOrg(Req req, String billType) {
        return bill -> billType.equals(Store.text(bill, "BillType"))
                && String.valueOf(req.str("OrgId")).equals(Store.text(bill, "OrgId"))
                && String.valueOf(req.str("ChainOrgId")).equals(Store.text(bill, "ChainOrgId"));
    }

    private static Object orderList(Store store, Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(ofOrg(req, TYPE)
                .and(b -> Store.statusMatches(b, req.str("Status")))
                .and(b -> Store.dateInRange(b, req.str("BeginTime"), req.str("EndTime"))))) {
            JsonObject row = head(store, bill);
            row.addProperty("Status", Store.statusText(Store.text(bill, "Status")));
            rows.add(row);
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 15)));
    }

    private static Object record(Store store, Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(ofOrg(req, TYPE)
                .and(b -> Store.dateInRange(b, req.str("BeginTime"), req.str("EndTime"))))) {
            JsonObject row = head(store, bill);
            row.addProperty("SupplierOrg", Store.text(bill, "SupplierId"));
            row.addProperty("DepId", Store.text(bill, "DepId"));
            row.addProperty("DepName", store.name("Departments", "DepId", Store.text(bill, "DepId"), "DepName"));
            row.addProperty("StoreId", Store.text(bill, "StoreId"));
            row.addProperty("StoreName", store.name("Stores", "StoreId", Store.text(bill, "StoreId"), "StoreName"));
            row.addProperty("Note", Store.text(bill, "Note"));
            rows.add(row);
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 15)));
    }

    private static JsonObject head(Store store, JsonObject bill) {
        JsonObject row = new JsonObject();
        row.addProperty("DepDirectDispatchBId", Store.text(bill, "BId"));
        row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
        row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
        row.addProperty("SupplierName",
                store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierName"));
        return row;
    }

    /** Approved please-orders or dispatch-out bills of the caller's organisation from a distribution centre. */
    private static Object sourceList(Store store, Req req, String billType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(ofOrg(req, billType)
                .and(b -> "2".equals(Store.text(b, "Status")))
                .and(b -> "0".equals(store.name("Suppliers", "SupplierId", Store.text(b, "SupplierId"), "SupplierFlag")))
                .and(b -> Store.dateInRange(b, req.str("BeginTIme"), req.str("EndTime"))))) {
            JsonObject row = new JsonObject();
            row.addProperty("BId", Store.text(bill, "BId"));
            row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
            row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
            row.addProperty("SupplierOrg", Store.text(bill, "SupplierId"));
            row.addProperty("SupplierName",
                    store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierName"));
            row.addProperty("StoreId", Store.text(bill, "StoreId"));
            row.addProperty("StoreName", store.name("Stores", "StoreId", Store.text(bill, "StoreId"), "StoreName"));
            row.addProperty("Note", Store.text(bill, "Note"));
            rows.add(row);
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 15)));
    }

    /**
     * BillFlag "0": the supply org's catalogue less the goods already picked. "1", "2", "3": the lines of the
     * please-order, dispatch-out bill or past cross-dock bill BId. Paged either way.
     */
    private static Object goods(Store store, Req req) {
        String flag = String.valueOf(req.str("BillFlag"));
        if ("0".equals(flag)) {
            JsonArray picked = req.list("SeletedGoods");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject line : store.catalogue(req.str("SupplierId"), req.str("ParentGoodsId"), req.str("GoodsLike"))) {
                if (!picked.contains(line.get("GoodsId"))) {
                    rows.add(line);
                }
            }
            return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 15)));
        }
        String billType = "1".equals(flag) ? "201" : "2".equals(flag) ? "202" : "3".equals(flag) ? TYPE : null;
        JsonObject bill = store.bill(req.str("BId"));
        if (billType == null || bill == null || !billType.equals(Store.text(bill, "BillType"))) {
            return ErpServer.fail("单据不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement line : bill.getAsJsonArray("Lines")) {
            rows.add(store.goodsLine(line.getAsJsonObject()));
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 15)));
    }

    /**
     * Creates the bill or updates it by DepDirectDispatchBId (back to pending). A link type names the bill it comes
     * from (201 please-order, 202 dispatch-out, 206 past bill), which must exist with that type; an edit without
     * one keeps the link the bill has.
     */
    private static Object save(Store store, Req req) {
        String bid = req.str("DepDirectDispatchBId");
        if (bid == null || bid.isEmpty() || "null".equals(bid)) {
            return ErpServer.fail("单据编号不能为空");
        }
        JsonObject old = store.bill(bid);
        if (old != null && "2".equals(Store.text(old, "Status"))) {
            return ErpServer.fail("单据已审核，不能修改");
        }
        if (!"0".equals(store.name("Suppliers", "SupplierId", req.str("SupplierOrg"), "SupplierFlag"))) {
            return ErpServer.fail("供货机构不存在");
        }
        if (store.find("Stores", "StoreId", req.str("StoreId")) == null) {
            return ErpServer.fail("仓库不存在");
        }
        JsonArray goods = req.list("GoodsList");
        if (goods.size() == 0) {
            return ErpServer.fail("单据没有商品");
        }
        String linkType = req.str("LinkBillType");
        String linkId = req.str("LinkId");
        if (linkType != null && !linkType.isEmpty()) {
            JsonObject linked = store.bill(linkId);
            if (linked == null || !linkType.equals(Store.text(linked, "BillType"))) {
                return ErpServer.fail("关联单据不存在");
            }
        } else if (old != null) {
            linkId = Store.text(old, "LinkId");
        }
        JsonObject bill = Store.savedHeader(req, bid, TYPE);
        bill.addProperty("LinkId", linkId);
        JsonArray lines = new JsonArray();
        for (JsonElement element : goods) {
            lines.add(Store.savedLine(element.getAsJsonObject()));
        }
        bill.add("Lines", lines);
        return ErpServer.ok(Store.text(store.saveBill(bill, "PZ"), "OrderNo"));
    }
}
