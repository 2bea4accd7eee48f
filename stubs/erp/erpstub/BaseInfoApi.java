package erpstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The calls every module shares: UserLogin, GetVersion, GetGoodsCategory and GetOrdersInfo.
 */
public class BaseInfoApi {

    public static void register(ErpServer server) {
        Store store = server.store();
        server.route("UserLogin", req -> login(store, req));
        server.route("GetVersion", req -> {
            JsonObject reply = new JsonObject();
            reply.add("info", store.seed().get("Version"));
            return reply;
        });
        server.route("GetGoodsCategory", req -> {
            JsonArray categories = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("GoodsId", "all");
            all.addProperty("FullName", "全部");
            categories.add(all);
            categories.addAll(store.seedList("Categories"));
            return ErpServer.ok(categories);
        });
        server.route("GetOrdersInfo", req -> ordersInfo(store, req));
    }

    private static Object login(Store store, Req req) {
        String chainOrgId = req.str("ChainOrgId");
        if (!Store.text(store.seed().getAsJsonObject("Company"), "ChainOrgId").equals(chainOrgId)) {
            return ErpServer.fail("公司编号不存在");
        }
        for (JsonElement element : store.seedList("Users")) {
            JsonObject user = element.getAsJsonObject();
            if (Store.text(user, "UserAccount").equals(req.str("ErpAccount"))) {
                if (!Store.text(user, "Password").equals(req.str("ErpPwd"))) {
                    break;
                }
                JsonObject result = user.deepCopy();
                result.remove("Password");
                result.add("SupplierList", store.seedList("Suppliers"));
                result.add("DepartmentList", store.seedList("Departments"));
                result.add("StoreList", store.seedList("Stores"));
                result.add("MenuList", new JsonArray());
                return ErpServer.ok(result);
            }
        }
        return ErpServer.fail("账号或密码错误");
    }

    /** One bill with its goods lines, the names filled in from the ids it keeps. */
    static Object ordersInfo(Store store, Req req) {
        JsonObject bill = store.bill(req.str("BId"));
        if (bill == null) {
            return ErpServer.fail("单据不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("BId", Store.text(bill, "BId"));
        result.addProperty("OrderNo", Store.text(bill, "OrderNo"));
        result.addProperty("SupplierId", Store.text(bill, "SupplierId"));
        result.addProperty("SupplierName",
                store.name("Suppliers", "SupplierId", Store.text(bill, "SupplierId"), "SupplierName"));
        result.addProperty("DepId", Store.text(bill, "DepId"));
        result.addProperty("DepName", store.name("Departments", "DepId", Store.text(bill, "DepId"), "DepName"));
        result.addProperty("StoreId", Store.text(bill, "StoreId"));
        result.addProperty("StoreName", store.name("Stores", "StoreId", Store.text(bill, "StoreId"), "StoreName"));
        result.addProperty("HandlerId", Store.text(bill, "HandlerId"));
        result.addProperty("HandlerName", store.name("Users", "UserId", Store.text(bill, "HandlerId"), "UserName"));
        result.addProperty("OccurDate", Store.text(bill, "OccurDate"));
        result.addProperty("AcceptDate", Store.text(bill, "AcceptDate"));
        result.addProperty("Note", Store.text(bill, "Note"));
        JsonArray goods = new JsonArray();
        int rowNum = 0;
        for (JsonElement line : bill.getAsJsonArray("Lines")) {
            JsonObject row = store.goodsLine(line.getAsJsonObject());
            row.addProperty("RowNum", ++rowNum);
            goods.add(row);
        }
        result.add("GoodsList", goods);
        return ErpServer.ok(result);
    }
}
