package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the pay server (`<base>/?c=hwpay&hw_ver=2&a=...`): `order` makes an order from
 * uid/pid, `clientNotify` answers "ok" only for a purchase of an order it made (again for the same
 * purchase, so that a lost order can be consumed) and records it as paid once, with the game
 * server, whose check_order then hands it to the app. In memory, bounded.
 */
public final class PayServer implements HttpHandler {
    private static final int MAX_ORDERS = 1000;

    /** requestId -> {uid, pid, productName, amount} */
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private int next = 1;
    private final GameServer game;

    public PayServer(GameServer game) {
        this.game = game;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ForumHandler.parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = ForumHandler.parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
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
            Map<String, String> order = orders.get(purchase.optString("developerPayload"));
            String token = purchase.optString("purchaseToken");
            if (order == null || !order.get("pid").equals(purchase.optString("productId")) || token.isEmpty()) {
                return "fail";
            }
            if (order.containsKey("purchaseToken")) {
                // told again (a lost order): ok for the same purchase, granted once
                return token.equals(order.get("purchaseToken")) ? "ok" : "fail";
            }
            order.put("purchaseToken", token);
            game.addPaidOrder(order.get("uid"), order.get("pid"), order.get("productName"));
            return "ok";
        } catch (Exception e) {
            return "fail";
        }
    }
}
