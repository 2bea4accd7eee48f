package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The inventory count (盘点) calls: GetInventoryTypes, GetDepCheckOrderList, GetInventoryGoods (a fixed type's goods,
 * or the free count's paged goods picker when InventoryId is "0") and SaveDepCheckOrder. Count bills are bill type
 * 803 in the Store's one shape, plus InventoryId and InventoryName; each line's Qty is the counted quantity.
 * The count types come from the seed's InventoryTypes (Id 0 is the free count, the others list their GoodsIds).
 */
public class InventoryApi {

    private static final String NOT_COUNTED = "未盘点";

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("GetInventoryTypes", req -> {
            JsonArray types = new JsonArray();
            for (JsonElement element : store.seedList("InventoryTypes")) {
                JsonObject type = new JsonObject();
                type.add("Id", element.getAsJsonObject().get("Id"));
                type.add("Name", element.getAsJsonObject().get("Name"));
                types.add(type);
            }
            return ErpServer.ok(types);
        });
        server.route("GetDepCheckOrderList", req -> list(store, req));
        server.route("GetInventoryGoods", req -> "0".equals(req.str("InventoryId")) ? picker(store, req) : typeGoods(store, req));
        server.route("SaveDepCheckOrder", req -> save(store, req));
    }

    private static Object list(Store store, Req req) {
        String inventoryId = req.str("InventoryId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : store.bills(b -> String.valueOf(req.str("BillType")).equals(Store.text(b, "BillType"))
                && String.valueOf(req.str("ChainOrgId")).equals(Store.text(b, "ChainOrgId"))
                && String.valueOf(req.str("OrgId")).equals(Store.text(b, "OrgId"))
                && (inventoryId == null || "-1".equals(inventoryId) || inventoryId.equals(Store.text(b, "InventoryId")))
                && Store.dateInRange(b, req.str("BeginTime"), req.str("EndTime")))) {
            JsonObject row = new JsonObject();
            row.addProperty("BgColor", 0);
            row.addProperty("InventoryId", Integer.parseInt(Store.text(bill, "InventoryId")));
            row.addProperty("DepCheckBId", Store.text(bill, "BId"));
            row.addProperty("OrderNo", Store.text(bill, "OrderNo"));
            row.addProperty("OccurDate", Store.text(bill, "OccurDate"));
            row.addProperty("DepName", store.name("Departments", "DepId", Store.text(bill, "DepId"), "DepName"));
            row.addProperty("InventoryName", Store.text(bill, "InventoryName"));
            rows.add(row);
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    /** The goods of one count type, none counted yet. */
    private static Object typeGoods(Store store, Req req) {
        JsonObject type = store.find("InventoryTypes", "Id", req.str("InventoryId"));
        if (type == null) {
            return ErpServer.fail("盘点类型不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement goodsId : type.getAsJsonArray("GoodsIds")) {
            JsonObject goods = store.goods(goodsId.getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("GoodsId", Store.text(goods, "GoodsId"));
            row.addProperty("GoodsNo", Store.text(goods, "GoodsNo"));
            row.addProperty("GoodsName", Store.text(goods, "FullName"));
            row.addProperty("Unit", Store.text(goods, "Unit"));
            row.addProperty("Rate", Double.parseDouble(Store.text(goods, "Rate")));
            row.addProperty("Price", Store.text(goods, "Price"));
            row.addProperty("LYStockQty", "0");
            row.addProperty("CheckQty", NOT_COUNTED);
            rows.add(row);
        }
        JsonObject reply = ErpServer.ok(Store.page(rows, 1, 0));
        reply.add("InventoryId", type.get("Id"));
        reply.add("InventoryName", type.get("Name"));
        return reply;
    }

    /** The free count's goods: of a category ("all" for every one), matching the search, less those picked already. */
    private static Object picker(Store store, Req req) {
        JsonArray picked = req.list("SeletedGoods");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : store.catalogue(null, req.str("ParentGoodsId"), req.str("GoodsLike"))) {
            if (picked.contains(new JsonPrimitive(Store.text(line, "GoodsId")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("GoodsId", Store.text(line, "GoodsId"));
            row.addProperty("GoodsNo", Store.text(line, "GoodsNo"));
            row.addProperty("GoodsName", Store.text(line, "FullName"));
            row.addProperty("Unit", Store.text(line, "Unit"));
            row.addProperty("Rate", Store.text(line, "Rate"));
            row.addProperty("Price", Store.text(line, "Price"));
            row.addProperty("CheckQty", NOT_COUNTED);
            rows.add(row);
        }
        return ErpServer.ok(Store.page(rows, req.num("PageBeginIndex", 1), req.num("PageSize", 0)));
    }

    /** Saves a count bill; a save with a known BId (a retried request) replaces it. */
    private static Object save(Store store, Req req) {
        JsonArray goodsList = req.list("GoodsList");
        if (goodsList.size() == 0) {
            return ErpServer.fail("没有盘点商品");
        }
        if (store.find("Departments", "DepId", req.str("DepId")) == null) {
            return ErpServer.fail("部门不存在");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : goodsList) {
            JsonObject goods = element.getAsJsonObject();
            String qty = Store.text(goods, "CheckQty");
            try {
                Double.parseDouble(qty);
            } catch (RuntimeException e) {
                return ErpServer.fail("盘点数量有误: " + store.name("Goods", "GoodsId", Store.text(goods, "GoodsId"), "FullName"));
            }
            JsonObject line = new JsonObject();
            line.addProperty("GoodsId", Store.text(goods, "GoodsId"));
            line.addProperty("Qty", qty);
            line.addProperty("Price", Store.text(goods, "Price"));
            line.addProperty("Rate", Store.text(goods, "Rate"));
            lines.add(line);
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("BId", req.str("BId"));
        bill.addProperty("BillType", req.str("BillTypeId"));
        bill.addProperty("OccurDate", req.str("OcurrDate") + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        bill.addProperty("DepId", req.str("DepId"));
        bill.addProperty("HandlerId", req.str("UserId"));
        bill.addProperty("Note", req.str("Summary"));
        bill.addProperty("OrgId", req.str("OrgId"));
        bill.addProperty("ChainOrgId", req.str("ChainOrgId"));
        bill.addProperty("InventoryId", req.str("InventoryId"));
        bill.addProperty("InventoryName", req.str("InventoryName"));
        bill.add("Lines", lines);
        store.saveBill(bill, "PD");
        return ErpServer.ok(req.str("BId"));
    }
}
