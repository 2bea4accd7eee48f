package erpstub;

import com.google.gson.JsonObject;

/**
 * A plain stand-in, not rebuilt: the payment platform's signing call (BASE_PLAT_URL pay/pay/ali_pay2!apppay.action),
 * a service of the payment provider that can't be had. It signs nothing: it answers code 0 with the order's
 * biz_content as the order string handed to the Alipay SDK (itself a stand-in that answers unpaid), and code -1
 * when no order is sent.
 */
public class PayPlatform {

    public static void register(ErpServer server) {
        server.route("ali_pay2!apppay.action", req -> {
            JsonObject reply = new JsonObject();
            String order = req.str("biz_content");
            reply.addProperty("code", order == null || order.isEmpty() ? -1 : 0);
            reply.addProperty("data", order);
            return reply;
        });
    }
}
