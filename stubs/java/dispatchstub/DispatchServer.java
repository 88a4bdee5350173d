/*
 * Stands in for the dispatch server (the daijia, wx, zhuanche and zhuanxian servers behind
 * api.Api, utils.RetrofitUtils and utils.RetrofitUtilsWx), which can't be had here.
 * A small HTTP server on 127.0.0.1 answering the paths of ApiDj, ApiWx (also under the
 * "zhuanche/" base), ApiZx (under "zhuanxian/") and ApiService with EmResult JSON
 * {code, message, data}. It keeps each order's server status, seeded from
 * stubs/dispatch-seed.json: 1 new, 2 accepted, 3 arrived (errand: 3 driving), 4 driving,
 * 0 refused, 5 finished (settled), 6 cancelled; a made-up order (ApiService.createOrder) starts
 * accepted. Drivers' last positions are the seed's until they upload one (updateEmployLocation). An action that doesn't
 * fit the status gets -10, an unknown order -1, an unknown employToken -2, a way point reach
 * with a wrong sign -4, a malformed request -5, a made-up order without a phone -6.
 * A GET of an image name (errand photos, "big1.png") answers the file of that name in
 * stubs/images/, or 404.
 * Start: DispatchServer.start(port) (0: a free port), or main with the port (default 18080).
 */
package dispatchstub;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class DispatchServer {
    public static final String SEED = "stubs/dispatch-seed.json";
    public static final String IMAGES = "stubs/images";
    private static final String OK = "成功";
    /** server statuses beside those the presenters read */
    public static final int FINISHED = 5;
    public static final int CANCELLED = 6;
    private static final String CHANGED = "订单状态已变化";
    private static final String BAD_TOKEN = "登录已失效";
    public static final String NO_PHONE = "请填写客户电话";
    /**
     * The port every test starts it on: api.Api is built once per class loader and Robolectric
     * may keep one class loader for several test classes, so the address must not change.
     */
    public static final int TEST_PORT = 18089;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** type + ":" + id → the order's JSON, keys = the bean field names, "status" the server status */
    private final Map<String, JsonObject> orders = new HashMap<>();
    /** employToken → the driver's JSON (name, phone, lat, lng: its position until it uploads one) */
    private final Map<String, JsonObject> drivers = new HashMap<>();
    private final Map<String, Map<String, String>> positions = new HashMap<>();
    /** type + ":" + id → the index in wayPoints of the last way point reached */
    private final Map<String, Integer> reached = new HashMap<>();
    private final String secureKey;
    private long nextId = 9001;

    public static DispatchServer start(int port) throws IOException {
        return new DispatchServer(port);
    }

    private DispatchServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            secureKey = seed.get("secureKey").getAsString();
            for (JsonElement d : seed.getAsJsonArray("drivers")) {
                drivers.put(d.getAsJsonObject().get("employToken").getAsString(), d.getAsJsonObject());
            }
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject order = o.getAsJsonObject("order");
                orders.put(o.get("type").getAsString() + ":" + order.get("id").getAsLong(), order);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The order's server status, or null when there is no such order. */
    public synchronized Integer status(String type, long orderId) {
        JsonObject order = orders.get(type + ":" + orderId);
        return order == null ? null : order.get("status").getAsInt();
    }

    /** Moves the order on as dispatch or the client would (tests: an order that changed meanwhile). */
    public synchronized void setStatus(String type, long orderId, int status) {
        orders.get(type + ":" + orderId).addProperty("status", status);
    }

    /** The fare the order was settled with (qbFee, …, shouldCash), or null while it is not settled. */
    public synchronized JsonObject settlement(String type, long orderId) {
        JsonObject order = orders.get(type + ":" + orderId);
        return order == null || !order.has("settlement") ? null : order.getAsJsonObject("settlement").deepCopy();
    }

    /** The last position uploaded with this token (lng, lat, speed, direction, altitude), or null. */
    public synchronized Map<String, String> lastPosition(String employToken) {
        Map<String, String> p = positions.get(employToken);
        return p == null ? null : new HashMap<>(p);
    }

    private void handle(HttpExchange ex) throws IOException {
        // an image name (errand photos): the file of that name in stubs/images/, else 404
        String name = ex.getRequestURI().getPath().substring(1);
        if (name.matches("[\\w-]+\\.png")) {
            Path image = Paths.get(IMAGES, name);
            byte[] png = Files.isRegularFile(image) ? Files.readAllBytes(image) : new byte[0];
            ex.getResponseHeaders().set("Content-Type", "image/png");
            send(ex, png.length == 0 ? 404 : 200, png);
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), params);

        // apiZc and apiZx keep their base paths in front of the ApiWx / ApiZx paths
        String path = ex.getRequestURI().getPath().replaceFirst("^/(zhuanche|zhuanxian)/", "/");
        JsonObject result;
        synchronized (this) {
            try {
                result = answer(path, params);
            } catch (RuntimeException e) {
                result = result(-5, "参数错误", null);
            }
        }
        byte[] out = (result == null ? "" : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, result == null ? 404 : 200, out);
    }

    private static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        // tests restart the server on one port; a kept-alive connection would outlive it
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> params) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** null: no such path */
    private JsonObject answer(String path, Map<String, String> p) {
        String token = p.get("employToken");
        switch (path) {
            case "/driver/api/rest/v4/refresh":
                return drivers.containsKey(token) ? result(0, OK, null) : result(-2, BAD_TOKEN, null);
            case "/driver/api/rest/v4/updateEmployLocation":
                if (!drivers.containsKey(token)) return result(-2, BAD_TOKEN, null);
                Map<String, String> pos = new HashMap<>(p);
                pos.remove("employToken");
                positions.put(token, pos);
                return result(0, OK, null);
            case "/driver/api/rest/v4/createOrder":
                return drivers.containsKey(token) ? create(p) : result(-2, BAD_TOKEN, null);
            case "/driver/api/rest/v4/cancelOrder":
            case "/driver/api/rest/v4/turnOrder":
            case "/driver/api/rest/v4/settleOrder":
            case "/driver/api/rest/v4/sameOrderDrivers":
                return drivers.containsKey(token) ? driverAction(path.substring("/driver/api/rest/v4/".length()), p)
                        : result(-2, BAD_TOKEN, null);
        }
        String type;
        String action;
        if (path.startsWith("/driver/api/rest/v4/")) {
            action = path.substring("/driver/api/rest/v4/".length());
            type = action.equals("getZhuanxianOrderInfo") ? "zhuanxian" : "daijia";
        } else if (path.startsWith("/api/orders/v4up/")) {
            action = "findOne";
            type = "zhuanche";
        } else if (path.startsWith("/api/order/")) {
            action = path.substring("/api/order/".length());
            type = "zhuanxian";
        } else if (path.matches("/api/(zhuanche|errand|freight)/v4/\\w+")) {
            String[] parts = path.split("/");
            type = parts[2];
            action = parts[4];
        } else {
            return null;
        }
        if (token != null && !drivers.containsKey(token)) return result(-2, BAD_TOKEN, null);
        String id = p.get("orderId");
        JsonObject order = id == null ? null : orders.get(type + ":" + id);
        if (order == null) return result(-1, "订单不存在", null);
        int status = order.get("status").getAsInt();
        switch (action) {
            case "getOrderInfo":
            case "getZhuanxianOrderInfo":
            case "findOne":
                return result(0, OK, order);
            case "acceptTask":
            case "jiedan":
                return move(order, status == 1, 2, order);
            case "refuseTask":
            case "refuse":
                return move(order, status == 1, 0, null);
            case "arrivePlace":
            case "wait":
                return move(order, status == 2, 3, null);
            case "startDrive":
            case "run":
                // errand has no arrival on the server: it goes from accepted to driving (3)
                if (type.equals("errand")) return move(order, status == 2, 3, order);
                return move(order, status == 3, 4, order);
            case "changeToPlace":
            case "updateToPlace":
                if (status < 2) return result(-10, CHANGED, null);
                order.addProperty("toPlace", p.get("toPlace"));
                order.addProperty("endLat", Double.valueOf(p.get("latitude")));
                order.addProperty("endLng", Double.valueOf(p.get("longitude")));
                return result(0, OK, null);
            case "reach":
                return reach(type + ":" + id, order, status, p);
        }
        return null;
    }

    /**
     * The driver's own actions on an order (ApiService). Cancel and transfer fit before driving
     * (accepted or arrived; errand: accepted); the order becomes cancelled, or new again for
     * dispatch to give to another driver. Settling fits while driving and keeps the fare. Same-route
     * drivers: the other drivers whose last position lies within 5 km of the order's start or end.
     */
    private JsonObject driverAction(String action, Map<String, String> p) {
        String id = p.get("orderId");
        JsonObject order = orders.get(p.get("orderType") + ":" + id);
        if (action.equals("sameOrderDrivers")) {
            // asked with the order id alone: ids are unique over all types
            for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
                if (e.getKey().endsWith(":" + id)) order = e.getValue();
            }
        }
        if (order == null) return result(-1, "订单不存在", null);
        int status = order.get("status").getAsInt();
        int driving = p.get("orderType") != null && p.get("orderType").equals("errand") ? 3 : 4;
        boolean beforeDriving = status == 2 || (status == 3 && driving == 4);
        switch (action) {
            case "cancelOrder":
                return move(order, beforeDriving, CANCELLED, null);
            case "turnOrder":
                return move(order, beforeDriving, 1, null);
            case "settleOrder":
                if (status == driving) {
                    JsonObject fare = new JsonObject();
                    for (String key : new String[]{"qbFee", "waitFee", "disFee", "travalTimeCost", "changedFee",
                            "shouldCash"}) {
                        fare.addProperty(key, Double.valueOf(p.get(key)));
                    }
                    order.add("settlement", fare);
                }
                return move(order, status == driving, FINISHED, null);
            default:
                return sameRoute(order, p.get("employToken"));
        }
    }

    private JsonObject sameRoute(JsonObject order, String employToken) {
        LatLng start = new LatLng(order.get("startLat").getAsDouble(), order.get("startLng").getAsDouble());
        LatLng end = new LatLng(order.get("endLat").getAsDouble(), order.get("endLng").getAsDouble());
        JsonArray near = new JsonArray();
        for (Map.Entry<String, JsonObject> e : drivers.entrySet()) {
            if (e.getKey().equals(employToken)) continue;
            JsonObject driver = e.getValue();
            Map<String, String> uploaded = positions.get(e.getKey());
            LatLng at = uploaded != null
                    ? new LatLng(Double.parseDouble(uploaded.get("lat")), Double.parseDouble(uploaded.get("lng")))
                    : new LatLng(driver.get("lat").getAsDouble(), driver.get("lng").getAsDouble());
            double distance = Math.min(DistanceUtil.getDistance(at, start), DistanceUtil.getDistance(at, end));
            if (distance <= 5000) {
                JsonObject found = new JsonObject();
                found.add("name", driver.get("name"));
                found.add("phone", driver.get("phone"));
                found.addProperty("distance", distance);
                near.add(found);
            }
        }
        return result(0, OK, near);
    }

    /**
     * A made-up order (OrderMakeUpActivity): accepted at once by the driver who made it, with the
     * price bands of the seed's order of its type; freight way points run start, those given, end.
     */
    private JsonObject create(Map<String, String> p) {
        String type = p.get("orderType");
        JsonObject template = null;
        for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
            if (e.getKey().startsWith(type + ":")) template = e.getValue();
        }
        if (template == null) return result(-5, "参数错误", null);
        if (p.get("passengerPhone") == null || p.get("passengerPhone").trim().isEmpty()) {
            return result(-6, NO_PHONE, null);
        }
        long id = nextId++;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderNumber", "MU" + id);
        o.addProperty("status", 2);
        for (String key : new String[]{"passengerName", "passengerPhone", "fromPlace", "toPlace", "memo",
                "serviceType", "flightNo"}) {
            if (p.containsKey(key)) o.addProperty(key, p.get(key));
        }
        for (String key : new String[]{"startLat", "startLng", "endLat", "endLng"}) {
            o.addProperty(key, Double.valueOf(p.get(key)));
        }
        o.addProperty("time", Long.valueOf(p.get("time")));
        o.add("companyAbbreviation", template.get("companyAbbreviation"));
        o.add("prices", template.get("prices").deepCopy());
        if (type.equals("zhuanxian")) o.addProperty("peopleNumber", Integer.valueOf(p.get("peopleNumber")));
        if (type.equals("errand")) o.addProperty("content", p.get("memo"));
        if (type.equals("freight")) {
            double pay = p.get("returnMoney").isEmpty() ? 0 : Double.parseDouble(p.get("returnMoney"));
            o.addProperty("flitting", Boolean.valueOf(p.get("needMove")));
            o.addProperty("receipt", Boolean.valueOf(p.get("needReceipt")));
            o.addProperty("receivedPay", pay > 0);
            o.addProperty("payMount", pay);
            JsonArray points = new JsonArray();
            points.add(point(o, "fromPlace", "startLat", "startLng", p, "start"));
            for (JsonElement e : JsonParser.parseString(p.get("wayPoints")).getAsJsonArray()) {
                points.add(e);
            }
            points.add(point(o, "toPlace", "endLat", "endLng", p, "end"));
            for (int i = 0; i < points.size(); i++) {
                JsonObject point = points.get(i).getAsJsonObject();
                point.addProperty("id", id * 10 + i);
                point.addProperty("orderId", id);
                point.addProperty("sequence", i);
            }
            o.add("wayPoints", points);
        }
        orders.put(type + ":" + id, o);
        return result(0, OK, o);
    }

    /** The start or end way point, with its contact (params startContacts, startPhone, endContacts, endPhone). */
    private static JsonObject point(JsonObject order, String address, String lat, String lng,
                                    Map<String, String> p, String which) {
        JsonObject point = new JsonObject();
        point.add("address", order.get(address));
        point.addProperty("contacts", p.get(which + "Contacts"));
        point.addProperty("phone", p.get(which + "Phone"));
        point.add("lat", order.get(lat));
        point.add("lng", order.get(lng));
        return point;
    }

    /**
     * The order's way points run from the start (first) to the end (last); those between are
     * reached one after the other, while driving.
     */
    private JsonObject reach(String key, JsonObject order, int status, Map<String, String> p) {
        if (p.containsKey("sign") && !p.get("sign").equals(sign(p.get("orderId"), p.get("waypointId")))) {
            return result(-4, "签名错误", null);
        }
        JsonArray points = order.getAsJsonArray("wayPoints");
        int next = reached.containsKey(key) ? reached.get(key) + 1 : 1;
        if (status != 4 || next >= points.size() - 1
                || !points.get(next).getAsJsonObject().get("id").getAsString().equals(p.get("waypointId"))) {
            return result(-10, CHANGED, null);
        }
        reached.put(key, next);
        return result(0, OK, null);
    }

    /** As utils.Utils.getMapKV: the sorted pairs k=v joined by &, then the secure key, MD5 in hex. */
    private String sign(String orderId, String waypointId) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("orderId=" + orderId + "&waypointId=" + waypointId
                    + secureKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject move(JsonObject order, boolean fits, int newStatus, JsonElement data) {
        if (!fits) return result(-10, CHANGED, null);
        order.addProperty("status", newStatus);
        return result(0, OK, data);
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        if (data != null) r.add("data", data.deepCopy());
        return r;
    }

    public static void main(String[] args) throws IOException {
        DispatchServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("dispatch server stand-in on " + s.url());
    }
}
