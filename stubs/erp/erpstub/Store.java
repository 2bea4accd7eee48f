package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The replacement server's in-memory store: the seed data (company, users, suppliers, departments, stores, goods,
 * categories and the bills the app only reads) and the bills the app saves.
 * A bill is kept in one shape whatever module saved it: BId, BillType, Status ("1" pending, "2" approved,
 * "4" rejected), OrderNo, OccurDate, AcceptDate, SupplierId, DepId, StoreId, HandlerId, Note, LinkId, OrgId,
 * ChainOrgId and Lines [{GoodsId, Qty, Price, Rate, LinkBDId, Note}].
 */
public class Store {

    public static final String DEFAULT_SEED = "stubs/erp/seed.json";

    private final JsonObject seed;
    private final List<JsonObject> bills = new ArrayList<>();
    private int orderCounter;

    public Store(String seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement element : seed.getAsJsonArray("Bills")) {
            JsonObject bill = element.getAsJsonObject();
            resolveDate(bill, "OccurDate");
            resolveDate(bill, "AcceptDate");
            bills.add(bill);
        }
    }

    /** Seed dates may be written "@-2": today's date moved by that many days, so the app's default ranges show them. */
    private static void resolveDate(JsonObject bill, String key) {
        String value = text(bill, key);
        if (value != null && value.startsWith("@")) {
            bill.addProperty(key, LocalDate.now().plusDays(Integer.parseInt(value.substring(1))).toString());
        }
    }

    public JsonObject seed() {
        return seed;
    }

    public JsonArray seedList(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The seed entry of the list whose idKey equals id, or null. */
    public JsonObject find(String list, String idKey, String id) {
        for (JsonElement element : seedList(list)) {
            JsonObject item = element.getAsJsonObject();
            if (id != null && id.equals(text(item, idKey))) {
                return item;
            }
        }
        return null;
    }

    /** The name field of a seed entry found by id, or null. */
    public String name(String list, String idKey, String id, String nameKey) {
        JsonObject item = find(list, idKey, id);
        return item == null ? null : text(item, nameKey);
    }

    public JsonObject goods(String goodsId) {
        return find("Goods", "GoodsId", goodsId);
    }

    /**
     * Catalogue goods as goods lines (quantity 0): those the supplier delivers (any supplier when null), of the
     * category ("all", empty or null for every one), whose name or number holds the search text (when given).
     */
    public List<JsonObject> catalogue(String supplierId, String category, String search) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : seedList("Goods")) {
            JsonObject goods = element.getAsJsonObject();
            boolean supplied = supplierId == null || goods.getAsJsonArray("SupplierIds").contains(new JsonPrimitive(supplierId));
            boolean inCategory = category == null || category.isEmpty() || "all".equals(category)
                    || category.equals(text(goods, "CategoryId"));
            boolean found = search == null || search.isEmpty() || text(goods, "FullName").contains(search)
                    || text(goods, "GoodsNo").contains(search);
            if (supplied && inCategory && found) {
                JsonObject line = new JsonObject();
                line.addProperty("GoodsId", text(goods, "GoodsId"));
                rows.add(goodsLine(line));
            }
        }
        return rows;
    }

    public JsonObject bill(String bid) {
        for (JsonObject bill : bills) {
            if (bid != null && bid.equals(text(bill, "BId"))) {
                return bill;
            }
        }
        return null;
    }

    /** The bills that match, newest first. */
    public List<JsonObject> bills(Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject bill : bills) {
            if (filter.test(bill)) {
                result.add(bill);
            }
        }
        result.sort(Comparator.comparing((JsonObject b) -> String.valueOf(text(b, "OccurDate"))).reversed());
        return result;
    }

    /**
     * Creates the bill, or updates the one with the same BId (a save can arrive twice): an update keeps its order
     * number and goes back to pending.
     */
    public JsonObject saveBill(JsonObject bill, String orderPrefix) {
        JsonObject old = bill(text(bill, "BId"));
        if (old != null) {
            bill.addProperty("OrderNo", text(old, "OrderNo"));
            bills.remove(old);
        } else {
            bill.addProperty("OrderNo", String.format("%s%s%04d", orderPrefix,
                    String.valueOf(text(bill, "OccurDate")).replace("-", "").substring(0, 8), ++orderCounter));
        }
        bill.addProperty("Status", "1");
        bills.add(bill);
        return bill;
    }

    /**
     * The header of a bill of the given type as the purchase-in, dispatch-in and cross-dock saves send it (the same
     * keys in all four); the caller adds the link and the lines.
     */
    public static JsonObject savedHeader(Req req, String bid, String billType) {
        JsonObject bill = new JsonObject();
        bill.addProperty("BId", bid);
        bill.addProperty("BillType", billType);
        bill.addProperty("OccurDate", req.str("OcurrDate"));
        bill.addProperty("AcceptDate", (String) null);
        bill.addProperty("SupplierId", req.str("SupplierOrg"));
        bill.addProperty("DepId", req.str("AcceptorOrgDep"));
        bill.addProperty("StoreId", req.str("StoreId"));
        bill.addProperty("HandlerId", req.str("OperatorId"));
        bill.addProperty("Note", req.str("Summary"));
        bill.addProperty("OrgId", req.str("AcceptorOrg"));
        bill.addProperty("ChainOrgId", req.str("ChainOrgId"));
        return bill;
    }

    /** A bill's line from a goods row of a save's GoodsList. */
    public static JsonObject savedLine(JsonObject goods) {
        JsonObject line = new JsonObject();
        for (String key : new String[]{"GoodsId", "Qty", "Price", "Rate", "LinkBDId"}) {
            line.add(key, goods.get(key));
        }
        line.addProperty("Note", "");
        return line;
    }

    /** The text of a status code as the lists show it. */
    public static String statusText(String status) {
        switch (String.valueOf(status)) {
            case "2":
                return "已审核";
            case "4":
                return "未通过";
            default:
                return "待审核";
        }
    }

    /** Whether a bill's status matches a list filter: "0" or empty is all, else the code itself. */
    public static boolean statusMatches(JsonObject bill, String filter) {
        return filter == null || filter.isEmpty() || "0".equals(filter) || filter.equals(text(bill, "Status"));
    }

    /** Whether the date part of a bill's OccurDate lies in [begin, end]; an empty bound is no bound. */
    public static boolean dateInRange(JsonObject bill, String begin, String end) {
        String date = String.valueOf(text(bill, "OccurDate"));
        date = date.length() > 10 ? date.substring(0, 10) : date;
        return (begin == null || begin.isEmpty() || date.compareTo(begin.substring(0, Math.min(10, begin.length()))) >= 0)
                && (end == null || end.isEmpty() || date.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    /**
     * One page of rows: pageBegin is the 1-based index of the first row wanted; each row gets its RowNum.
     * A pageSize of 0 or less returns every row from pageBegin on.
     */
    public static JsonArray page(List<JsonObject> rows, int pageBegin, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(pageBegin, 1) - 1;
        int to = pageSize > 0 ? Math.min(rows.size(), from + pageSize) : rows.size();
        for (int i = from; i < to; i++) {
            JsonObject row = rows.get(i);
            row.addProperty("RowNum", i + 1);
            page.add(row);
        }
        return page;
    }

    /** The goods line as the app reads it (ReSelectFood): catalogue fields, then the line's own values. */
    public JsonObject goodsLine(JsonObject line) {
        JsonObject goods = goods(text(line, "GoodsId"));
        JsonObject row = new JsonObject();
        row.addProperty("GoodsId", text(line, "GoodsId"));
        row.addProperty("GoodsNo", goods == null ? "" : text(goods, "GoodsNo"));
        row.addProperty("FullName", goods == null ? "" : text(goods, "FullName"));
        row.addProperty("Unit", goods == null ? "" : text(goods, "Unit"));
        String price = orDefault(text(line, "Price"), goods == null ? "0" : text(goods, "Price"));
        String qty = orDefault(text(line, "Qty"), "0");
        row.addProperty("Price", price);
        row.addProperty("Qty", qty);
        row.addProperty("Amount", String.valueOf(Double.parseDouble(price) * Double.parseDouble(qty)));
        row.addProperty("Rate", orDefault(text(line, "Rate"), goods == null ? "1" : text(goods, "Rate")));
        row.addProperty("LinkBDId", orDefault(text(line, "LinkBDId"), goods == null ? null : text(goods, "LinkBDId")));
        row.addProperty("Note", orDefault(text(line, "Note"), ""));
        return row;
    }

    public static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }
}
