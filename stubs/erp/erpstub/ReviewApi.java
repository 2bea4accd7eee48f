package erpstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The review calls (订单审核, 审核出库): the organisation's bills of one category (GetAllOrderList) and its delivery
 * documents (GetConfirmOrderList), by status and date, paged; one document with its lines (GetConfirmOrdersInfo);
 * and the approval of a pending bill (Verify), which every module's own list then shows. PayAndVerify, the approval
 * of a paid requisition, is in RequisitionApi.
 */
public class ReviewApi {

    /** The delivery documents: dispatch-out, delivery-in and dispatch cross-dock. */
    static final List<String> DELIVERY_TYPES = Arrays.asList("202", "203", "206");

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("GetAllOrderList", req -> list(store, req, types(req.str("BillType"), null),
                req.str("BeginDate"), req.str("EndDate")));
        server.route("GetConfirmOrderList", req -> list(store, req, types(req.str("BillType"), DELIVERY_TYPES),
                req.str("BeginTime"), req.str("EndTime")));
        server.route("GetConfirmOrdersInfo", req -> BaseInfoApi.ordersInfo(store, req));
        server.route("Verify", req -> verify(store, req));
    }

    /** The bill types a list asks for: its BillType, or with "0" (or none) the given ones (null: every type). */
    private static List<String> types(String billType, List<String> all) {
        return billType == null || billType.isEmpty() || "0".equals(billType) ? all : Arrays.asList(billType);
    }

    private static Object list(Store store, Req req, List<String> types, String begin, String end) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(b -> (types == null || types.contains(Store.text(b, "BillType")))
                && String.valueOf(req.str("ChainOrgId")).equals(Store.text(b, "ChainOrgId"))
                && String.valueOf(req.str("OrgId")).equals(Store.text(b, "OrgId"))
                && Store.statusMatches(b, req.str("Status"))
                && Store.dateInRange(b, begin, end))) {
            double amount = 0;
            for (JsonElement line : bill.getAsJsonArray("Lines")) {
                amount += Double.parseDouble(Store.text(store.goodsLine(line.getAsJsonObject()), "Amount"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("BId", Store.text(bill, "BId"));
            row.addProperty("BillType", Store.text(bill, "BillType"));
            row.addProperty("OrderName", orderName(Store.text(bill, "BillType")));
            row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
            row.addProperty("SupplierName",
                    store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierName"));
            row.addProperty("GoodsCount", String.valueOf(bill.getAsJsonArray("Lines").size()));
            row.addProperty("Amount", String.format(Locale.ROOT, "%.2f", amount));
            row.addProperty("Status", Store.statusText(Store.text(bill, "Status")));
            row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
            rows.add(row);
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    private static String orderName(String billType) {
        switch (String.valueOf(billType)) {
            case "101":
                return "采购订单";
            case "102":
                return "采购入库单";
            case "106":
                return "采购直拨单";
            case "201":
                return "请货单";
            case "202":
                return "配送出库单";
            case "203":
                return "配送入库单";
            case "206":
                return "配送直拨单";
            default:
                return "单据";
        }
    }

    /**
     * Approves a pending bill: its status becomes "2" (已审核). The bill is found by BId alone: the app sends the
     * listed order's own type, or "201" for every delivery document, as its BillType.
     */
    private static Object verify(Store store, Req req) {
        JsonObject bill = store.bill(req.str("BId"));
        if (bill == null) {
            return ErpServer.fail("单据不存在");
        }
        if (!"1".equals(Store.text(bill, "Status"))) {
            return ErpServer.fail("该单据" + Store.statusText(Store.text(bill, "Status")) + "，不能审核");
        }
        bill.addProperty("Status", "2");
        JsonObject reply = ErpServer.ok("2");
        reply.addProperty("Message", "审核成功");
        return reply;
    }
}
