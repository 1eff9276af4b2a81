package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pay server (`<base>/?c=hwpay&hw_ver=2&a=...`): `order` makes an order from
 * uid/pid, `clientNotify` answers "ok" only for a purchase of an order it made, once, and
 * records it as paid. In memory, bounded.
 */
public final class PayServer implements HttpHandler {
    private static final int MAX_ORDERS = 1000;

    /** requestId -> {uid, pid, productName, amount} */
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** paid orders, in the order they were paid */
    public final List<Map<String, String>> paid = new ArrayList<>();
    private int next = 1;

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply = "";
        if ("order".equals(query.get("a"))) {
            reply = order(form.get("uid"), form.get("pid"));
        } else if ("clientNotify".equals(query.get("a"))) {
            reply = notifyPurchase(form.get("data"));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String order(String uid, String pid) {
        if (uid == null || uid.isEmpty() || pid == null || !pid.matches("\\d{6}") || orders.size() >= MAX_ORDERS) {
            return "";
        }
        String requestId = "R" + System.currentTimeMillis() + "_" + (next++);
        Map<String, String> order = new HashMap<>();
        order.put("requestId", requestId);
        order.put("uid", uid);
        order.put("pid", pid);
        order.put("productName", "商品" + pid);
        // price in yuan: the product's tier, the last two digits of its id
        order.put("amount", String.format("%d.00", Integer.parseInt(pid.substring(4)) + 1));
        orders.put(requestId, order);
        Map<String, String> reply = new HashMap<>(order);
        reply.remove("uid");
        return new JSONObject(reply).toString();
    }

    private String notifyPurchase(String data) {
        try {
            JSONObject purchase = new JSONObject(data);
            Map<String, String> order = orders.remove(purchase.optString("developerPayload"));
            if (order == null || !order.get("pid").equals(purchase.optString("productId"))) {
                return "fail";
            }
            paid.add(order);
            return "ok";
        } catch (Exception e) {
            return "fail";
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
