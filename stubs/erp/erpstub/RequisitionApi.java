package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The requisition (请货, BillType 201) calls: the list of an organisation's requisitions, the supplier contracts, the
 * goods a requisition may take, the history to copy from, the save (Volley and Retrofit bodies) and the report of a
 * payment (PayAndVerify), which approves a paid bill.
 */
public class RequisitionApi {

    static final String REQUISITION = "201";

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("GetPleaseOrderList", req -> ErpServer.ok(Store.page(orderRows(store, req, true),
                req.num("PageBeginIndex", 1), req.num("PageSize", 0))));
        server.route("GetPleaseRecordList", req -> ErpServer.ok(Store.page(orderRows(store, req, false),
                req.num("PageBeginIndex", 1), req.num("PageSize", 0))));
        server.route("GetPleaseOrderGoods", req -> orderGoods(store, req));
        server.route("GetContractList", req -> contracts(store, req));
        server.route("GetPleaseAllGoodsList", req -> goodsList(store, req));
        server.route("SavePleaseOrder", req -> save(store, req));
        server.route("PayAndVerify", req -> payAndVerify(store, req));
        PayPlatform.register(server);
    }

    /** The organisation's requisitions in the date range (and of the status, when asked), newest first. */
    private static List<JsonObject> orderRows(Store store, Req req, boolean byStatus) {
        String billType = Store.orDefault(req.str("BillType"), REQUISITION);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(b -> billType.equals(Store.text(b, "BillType"))
                && same(req.str("ChainOrgId"), Store.text(b, "ChainOrgId"))
                && same(req.str("OrgId"), Store.text(b, "OrgId"))
                && (!byStatus || Store.statusMatches(b, req.str("Status")))
                && Store.dateInRange(b, req.str("BeginTime"), req.str("EndTime")))) {
            JsonObject row = new JsonObject();
            row.addProperty("OrderBId", Store.text(bill, "BId"));
            row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
            row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
            row.addProperty("SupplierName",
                    store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierName"));
            row.addProperty("DepName", store.name("Departments", "DepId", Store.text(bill, "DepId"), "DepName"));
            row.addProperty("Status", Store.statusText(Store.text(bill, "Status")));
            row.addProperty("Note", Store.orDefault(Store.text(bill, "Note"), ""));
            rows.add(row);
        }
        return rows;
    }

    /** Whether a bill's key matches the caller's; a key the caller does not send matches every bill. */
    private static boolean same(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    /** The lines of an earlier requisition, to copy into a new one (no paging keys: every line). */
    private static Object orderGoods(Store store, Req req) {
        JsonObject bill = store.bill(req.str("BId"));
        if (bill == null) {
            return ErpServer.fail("单据不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement line : bill.getAsJsonArray("Lines")) {
            rows.add(store.goodsLine(line.getAsJsonObject()));
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    /** The organisation's supplier contracts, by date when bounds are given. */
    private static Object contracts(Store store, Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.seedList("Contracts")) {
            JsonObject contract = element.getAsJsonObject();
            if (same(req.str("OrgId"), Store.text(contract, "OrgId"))
                    && Store.dateInRange(contract, req.str("BeginTime"), req.str("EndTime"))) {
                JsonObject row = new JsonObject();
                row.addProperty("ContractId", Store.text(contract, "ContractId"));
                row.addProperty("OccurDate", Store.text(contract, "OccurDate"));
                row.addProperty("ContractNo", Store.text(contract, "ContractNo"));
                row.addProperty("ContractName", Store.text(contract, "ContractName"));
                row.addProperty("SupplierName",
                        store.name("Suppliers", "SupplierId", Store.text(contract, "SupplierId"), "SupplierName"));
                rows.add(row);
            }
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    /**
     * The goods a requisition may take: the supplier's catalogue, or with BillFlag "2" the goods of the contract BId
     * at the contract's prices; by category and search text, without the goods already picked (SeletedGoods).
     */
    private static Object goodsList(Store store, Req req) {
        List<JsonObject> catalogue = store.catalogue(
                "2".equals(req.str("BillFlag")) ? null : req.str("SupplierId"),
                req.str("ParentGoodsId"), req.str("GoodsLike"));
        JsonArray picked = req.list("SeletedGoods");
        JsonArray contractGoods = null;
        if ("2".equals(req.str("BillFlag"))) {
            JsonObject contract = store.find("Contracts", "ContractId", req.str("BId"));
            if (contract == null) {
                return ErpServer.fail("合同不存在");
            }
            contractGoods = contract.getAsJsonArray("Goods");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : catalogue) {
            String goodsId = Store.text(row, "GoodsId");
            if (picked.contains(row.get("GoodsId"))) {
                continue;
            }
            if (contractGoods == null) {
                rows.add(row);
                continue;
            }
            for (JsonElement element : contractGoods) {
                if (goodsId.equals(Store.text(element.getAsJsonObject(), "GoodsId"))) {
                    rows.add(store.goodsLine(element.getAsJsonObject()));
                }
            }
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    /**
     * Creates a requisition, or updates the one with the same OrderBId unless it is approved. The Volley body sends
     * the remark as Note and the lines as JSON text in GoodsList; the Retrofit body sends the remark as Summary and
     * the lines both as that text and as the array mGoodsList.
     */
    private static Object save(Store store, Req req) {
        String bid = req.first("OrderBId");
        if (bid == null || "null".equals(bid)) {
            bid = UUID.randomUUID().toString();
        }
        JsonObject old = store.bill(bid);
        if (old != null && "2".equals(Store.text(old, "Status"))) {
            return ErpServer.fail("单据已审核，不能修改");
        }
        JsonArray goods = req.list("GoodsList");
        if (goods.size() == 0) {
            goods = req.list("mGoodsList");
        }
        if (goods.size() == 0) {
            return ErpServer.fail("单据没有商品");
        }
        JsonArray lines = new JsonArray();
        double amount = 0;
        for (JsonElement element : goods) {
            JsonObject item = element.getAsJsonObject();
            JsonObject line = new JsonObject();
            for (String key : new String[]{"GoodsId", "Qty", "Price", "Rate", "LinkBDId", "Note"}) {
                line.addProperty(key, Store.text(item, key));
            }
            amount += Double.parseDouble(Store.text(item, "Qty")) * Double.parseDouble(Store.text(item, "Price"));
            lines.add(line);
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("BId", bid);
        bill.addProperty("BillType", REQUISITION);
        bill.addProperty("OccurDate", req.str("OcurrDate"));
        bill.addProperty("AcceptDate", req.str("AcceptDate"));
        bill.addProperty("SupplierId", req.str("SupplierOrg"));
        bill.addProperty("DepId", req.str("AcceptorOrgDep"));
        bill.addProperty("StoreId", (String) null);
        bill.addProperty("HandlerId", req.str("OperatorId"));
        bill.addProperty("Note", Store.orDefault(req.first("Note", "Summary"), ""));
        // An edit of an opened requisition does not send its link again: the stored one is kept.
        bill.addProperty("LinkId", Store.orDefault(req.first("LinkId"), old == null ? null : Store.text(old, "LinkId")));
        bill.addProperty("OrgId", req.str("AcceptorOrg"));
        bill.addProperty("ChainOrgId", req.str("ChainOrgId"));
        bill.add("Lines", lines);
        store.saveBill(bill, "QH");
        JsonObject result = new JsonObject();
        result.addProperty("Bid", bid);
        result.addProperty("OrderBNo", Store.text(bill, "OrderNo"));
        result.addProperty("Amount", amount);
        return ErpServer.ok(result);
    }

    /**
     * The app's report of a payment: PayResult "2" (paid) approves the pending bill and answers "2"; "1" (not paid)
     * leaves it pending and answers "1". The app strips the hyphens from BId.
     */
    private static Object payAndVerify(Store store, Req req) {
        String bid = String.valueOf(req.str("BId")).replace("-", "");
        List<JsonObject> found = store.bills(b -> String.valueOf(Store.text(b, "BId")).replace("-", "").equals(bid));
        if (found.isEmpty()) {
            return ErpServer.fail("单据不存在");
        }
        JsonObject bill = found.get(0);
        if ("2".equals(Store.text(bill, "Status"))) {
            return ErpServer.fail("该单据已审核");
        }
        if (!"2".equals(req.str("PayResult"))) {
            return ErpServer.ok("1");
        }
        bill.addProperty("Status", "2");
        return ErpServer.ok("2");
    }
}
