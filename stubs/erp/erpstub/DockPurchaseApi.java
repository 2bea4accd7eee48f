package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Cross-dock purchase (进货直播, bill type 106): the bill list, the purchase orders and past bills a new bill can
 * import, their goods or the supplier's catalogue, and the save. GetOrdersInfo and GetGoodsCategory are
 * BaseInfoApi's.
 */
public class DockPurchaseApi {

    private static final String TYPE = "106";
    private static final String PURCHASE_ORDER = "101";

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("GetPurchaseDirOrderList", req -> ErpServer.ok(page(req,
                rows(store, req, TYPE, bill -> Store.statusMatches(bill, req.str("Status")), false))));
        server.route("GetPurchaseDirRecordList", req -> ErpServer.ok(page(req, rows(store, req, TYPE, bill -> true, false))));
        server.route("GetPurchasesForPD", req -> ErpServer.ok(page(req,
                rows(store, req, PURCHASE_ORDER, bill -> "2".equals(Store.text(bill, "Status")), true))));
        server.route("GetPurchaseDirGoods", req -> goods(store, req));
        server.route("SavePurchaseDirOrder", req -> save(store, req));
    }

    private static JsonArray page(Req req, List<JsonObject> rows) {
        return Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0));
    }

    /**
     * The bills of the caller's organisation of one type, in the date range, that pass the filter, newest first, as
     * list rows: a purchase order's id is OrderBId, a cross-dock bill's DepDirectBuyBId.
     */
    private static List<JsonObject> rows(Store store, Req req, String type,
                                         Predicate<JsonObject> filter, boolean order) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(bill -> type.equals(Store.text(bill, "BillType"))
                && Objects.equals(Store.text(bill, "OrgId"), req.str("OrgId"))
                && Objects.equals(Store.text(bill, "ChainOrgId"), req.str("ChainOrgId"))
                && Store.dateInRange(bill, req.str("BeginTime"), req.str("EndTime")) && filter.test(bill))) {
            JsonObject row = new JsonObject();
            row.addProperty(order ? "OrderBId" : "DepDirectBuyBId", Store.text(bill, "BId"));
            row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
            row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
            row.addProperty("SupplierOrg", Store.text(bill, "SupplierId"));
            row.addProperty("SupplierName",
                    store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierName"));
            row.addProperty("StoreId", Store.text(bill, "StoreId"));
            row.addProperty("StoreName", store.name("Stores", "StoreId", Store.text(bill, "StoreId"), "StoreName"));
            row.addProperty("DepId", Store.text(bill, "DepId"));
            row.addProperty("DepName", store.name("Departments", "DepId", Store.text(bill, "DepId"), "DepName"));
            row.addProperty("Note", Store.text(bill, "Note"));
            row.addProperty("Status", Store.statusText(Store.text(bill, "Status")));
            rows.add(row);
        }
        return rows;
    }

    /**
     * BillFlag "0": the supplier's catalogue (category, search text), less the goods already picked (SeletedGoods,
     * JSON text of ids or "null"). "1": the lines of purchase order BId; "3": the lines of past cross-dock bill BId.
     */
    private static Object goods(Store store, Req req) {
        List<JsonObject> rows = new ArrayList<>();
        String flag = req.str("BillFlag");
        if ("0".equals(flag)) {
            JsonArray picked = req.list("SeletedGoods");
            for (JsonObject row : store.catalogue(req.str("SupplierId"), req.str("ParentGoodsId"), req.str("GoodsLike"))) {
                if (!picked.contains(row.get("GoodsId"))) {
                    rows.add(row);
                }
            }
        } else {
            String type = "1".equals(flag) ? PURCHASE_ORDER : "3".equals(flag) ? TYPE : null;
            JsonObject bill = store.bill(req.str("BId"));
            if (type == null || bill == null || !type.equals(Store.text(bill, "BillType"))) {
                return ErpServer.fail("单据不存在");
            }
            for (JsonElement line : bill.getAsJsonArray("Lines")) {
                rows.add(store.goodsLine(line.getAsJsonObject()));
            }
        }
        return ErpServer.ok(page(req, rows));
    }

    /** Creates the bill or updates the one with its id (back to pending); an approved bill stays as it is. */
    private static Object save(Store store, Req req) {
        String bid = req.str("DepDirectBuyBId");
        JsonObject old = store.bill(bid);
        if (bid == null || bid.isEmpty() || "null".equals(bid) || old != null && !TYPE.equals(Store.text(old, "BillType"))) {
            return ErpServer.fail("单据编号无效");
        }
        if (old != null && "2".equals(Store.text(old, "Status"))) {
            return ErpServer.fail("单据已审核，不能修改");
        }
        JsonObject supplier = store.find("Suppliers", "SupplierId", req.str("SupplierOrg"));
        if (supplier == null || !"1".equals(Store.text(supplier, "SupplierFlag"))) {
            return ErpServer.fail("供应商不存在");
        }
        if (store.find("Stores", "StoreId", req.str("StoreId")) == null) {
            return ErpServer.fail("仓库不存在");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : req.list("GoodsList")) {
            JsonObject goods = element.getAsJsonObject();
            if (store.goods(Store.text(goods, "GoodsId")) == null) {
                return ErpServer.fail("商品不存在");
            }
            lines.add(Store.savedLine(goods));
        }
        if (lines.size() == 0) {
            return ErpServer.fail("没有商品");
        }
        JsonObject bill = Store.savedHeader(req, bid, TYPE);
        // A re-edit sends no source (LinkBillType ""): the bill keeps the one it had.
        boolean linked = !Store.orDefault(req.str("LinkBillType"), "").isEmpty();
        bill.addProperty("LinkId", !linked && old != null ? Store.text(old, "LinkId") : req.str("LinkId"));
        bill.add("Lines", lines);
        return ErpServer.ok(Store.text(store.saveBill(bill, "ZB"), "OrderNo"));
    }
}
