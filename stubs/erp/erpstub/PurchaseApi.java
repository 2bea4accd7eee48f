package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Purchase-in (进货, bill type 102): the bill list, the purchase orders (101, seed data) and past bills to start
 * from, the goods of the catalogue or of a source bill, and the save.
 */
public class PurchaseApi {

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("GetPurchaseInOrderList", req -> list(store, req, "102", true));
        server.route("GetPurchaseOrderList", req -> list(store, req, "101", false));
        server.route("GetPurchaseInRecordList", req -> list(store, req, "102", false));
        server.route("GetPurchaseInAllGoods", req -> goods(store, req));
        server.route("SavePurchaseInOrder", req -> save(store, req));
    }

    /** The organisation's bills of the type in the date range (by status for the purchase-in list), newest first. */
    private static Object list(Store store, Req req, String billType, boolean byStatus) {
        // the purchase orders to receive are the approved ones
        String status = byStatus ? req.str("Status") : "101".equals(billType) ? "2" : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(b -> billType.equals(Store.text(b, "BillType"))
                && String.valueOf(req.str("ChainOrgId")).equals(Store.text(b, "ChainOrgId"))
                && String.valueOf(req.str("OrgId")).equals(Store.text(b, "OrgId"))
                && Store.statusMatches(b, status)
                && Store.dateInRange(b, req.str("BeginTime"), req.str("EndTime")))) {
            String supplierId = Store.text(bill, "SupplierId");
            String storeId = Store.text(bill, "StoreId");
            JsonObject row = new JsonObject();
            row.addProperty("101".equals(billType) ? "OrderBId" : "BuyBId", Store.text(bill, "BId"));
            row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
            row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
            row.addProperty("SupplierOrg", supplierId);
            row.addProperty("SupplierName", store.name("Suppliers", "SupplierId", supplierId, "SupplierName"));
            row.addProperty("StoreId", storeId);
            row.addProperty("StoreName", store.name("Stores", "StoreId", storeId, "StoreName"));
            row.addProperty("Note", Store.text(bill, "Note"));
            row.addProperty("Status", Store.statusText(Store.text(bill, "Status")));
            rows.add(row);
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    /**
     * BillFlag "0": the supplier's catalogue (category, search, without the goods already picked), paged;
     * "1": the lines of a purchase order; "2": the lines of a past purchase-in bill.
     */
    private static Object goods(Store store, Req req) {
        String flag = req.str("BillFlag");
        if ("0".equals(flag)) {
            String category = req.str("ParentGoodsId");
            List<JsonObject> rows = new ArrayList<>();
            JsonArray picked = req.list("SeletedGoods");
            for (JsonObject line : store.catalogue(req.str("SupplierId"), "00001".equals(category) ? null : category,
                    req.str("GoodsLike"))) {
                if (!picked.contains(line.get("GoodsId"))) {
                    rows.add(line);
                }
            }
            return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
        }
        String billType = "1".equals(flag) ? "101" : "2".equals(flag) ? "102" : null;
        if (billType == null) {
            return ErpServer.fail("BillFlag不正确");
        }
        JsonObject bill = store.bill(req.str("BId"));
        if (bill == null || !billType.equals(Store.text(bill, "BillType"))) {
            return ErpServer.fail("单据不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement line : bill.getAsJsonArray("Lines")) {
            rows.add(store.goodsLine(line.getAsJsonObject()));
        }
        return ErpServer.ok(Store.page(rows, 1, 0));
    }

    /** Creates the purchase-in bill, or replaces the one with the same BuyBId while it is not approved. */
    private static Object save(Store store, Req req) {
        String bid = req.str("BuyBId");
        if (bid == null || bid.isEmpty() || "null".equals(bid)) {
            bid = UUID.randomUUID().toString();
        }
        JsonObject old = store.bill(bid);
        if (old != null && !"102".equals(Store.text(old, "BillType"))) {
            return ErpServer.fail("单据编号已被其他单据使用");
        }
        if (old != null && "2".equals(Store.text(old, "Status"))) {
            return ErpServer.fail("单据已审核，不能修改");
        }
        if (store.find("Suppliers", "SupplierId", req.str("SupplierOrg")) == null
                || store.find("Stores", "StoreId", req.str("StoreId")) == null) {
            return ErpServer.fail("供应商或仓库不存在");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : req.list("GoodsList")) {
            JsonObject goods = element.getAsJsonObject();
            if (store.goods(Store.text(goods, "GoodsId")) == null) {
                return ErpServer.fail("商品不存在: " + Store.text(goods, "GoodsId"));
            }
            try {
                Double.parseDouble(Store.text(goods, "Qty"));
                Double.parseDouble(Store.text(goods, "Price"));
            } catch (RuntimeException e) {
                return ErpServer.fail("数量或单价不正确");
            }
            lines.add(Store.savedLine(goods));
        }
        if (lines.size() == 0) {
            return ErpServer.fail("单据没有商品");
        }
        String linkId = req.str("LinkId");
        boolean keepLink = old != null && (linkId == null || linkId.isEmpty());
        JsonObject bill = Store.savedHeader(req, bid, "102");
        bill.addProperty("LinkId", keepLink ? Store.text(old, "LinkId") : linkId);
        bill.addProperty("LinkBillType", keepLink ? Store.text(old, "LinkBillType") : req.str("LinkBillType"));
        bill.add("Lines", lines);
        store.saveBill(bill, "JH");
        return ErpServer.ok(bid);
    }
}
