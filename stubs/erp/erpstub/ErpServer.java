package erpstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Replacement for the ERP server that the app talks to (it can't be had): a small working server on 127.0.0.1,
 * written from the app's calls. Every reply is HTTP 200 with a JSON object; errors go in CodeReturn/Message.
 * The method is the last segment of the path (BaseInfo/UserLogin -> UserLogin); each *Api class registers its own.
 * Run by itself: ErpServer &lt;port&gt; [seed file]; tests start it in-process on a free port.
 */
public class ErpServer {

    public static final String ERP_PATH = "/Api/HoSupply/V1.0/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Store store;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    public ErpServer(int port, String seedFile) throws IOException {
        store = new Store(seedFile);
        BaseInfoApi.register(this);
        InventoryApi.register(this);
        PurchaseApi.register(this);
        DeliveryApi.register(this);
        CrossDockDeliveryApi.register(this);
        DockPurchaseApi.register(this);
        RequisitionApi.register(this);
        ReviewApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ErpServer server = new ErpServer(port, args.length > 1 ? args[1] : Store.DEFAULT_SEED);
        System.out.println("ERP replacement server on " + server.baseUrl());
    }

    public Store store() {
        return store;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What the app's server setting (supplychain.base_url) is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + ERP_PATH;
    }

    /** What the app's payment platform setting (supplychain.plat_url) is pointed at. */
    public String platUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void route(String method, Function<Req, Object> handler) {
        routes.put(method.toLowerCase(), handler);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8").trim();
            String method = path.substring(path.lastIndexOf('/') + 1);
            Function<Req, Object> handler = routes.get(method.toLowerCase());
            if (handler == null) {
                reply = fail("未知接口: " + method);
            } else {
                synchronized (store) {
                    reply = handler.apply(new Req(readBody(exchange.getRequestBody())));
                }
            }
        } catch (RuntimeException e) {
            reply = fail("服务器错误: " + e);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (!text.startsWith("{") && !text.startsWith("[")) {
            // A form body (the payment platform's signing call): its fields as strings.
            JsonObject form = new JsonObject();
            for (String pair : text.split("&")) {
                String[] field = pair.split("=", 2);
                form.addProperty(URLDecoder.decode(field[0], "UTF-8"),
                        field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
            }
            return form;
        }
        JsonElement body = JsonParser.parseString(text);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** The envelope of a successful reply. */
    public static JsonObject ok(Object resultData) {
        JsonObject reply = new JsonObject();
        reply.addProperty("CodeReturn", "0");
        reply.addProperty("Message", "Succeed");
        reply.add("ResultData", GSON.toJsonTree(resultData));
        return reply;
    }

    /** The envelope of a refused call: CodeReturn other than "0" with the message the app shows. */
    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("CodeReturn", "-1");
        reply.addProperty("Message", message);
        reply.add("ResultData", null);
        return reply;
    }
}
