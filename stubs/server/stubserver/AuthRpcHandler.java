package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the real-name / anti-addiction auth RPC server (cn.elmeto.client.RequestHelper
 * posts {appid, channel, version, cmd, seq, data}; the reply is {err, msg, seq, data}).
 * get_config2 answers the switches set below; get_id_card and bind_id_card never verify anybody:
 * every ID comes back as type 0, not verified, with the name and number last sent for the uid;
 * bind_market_id is accepted. In memory, at most MAX_USERS uids.
 */
public final class AuthRpcHandler implements HttpHandler {
    /** get_config2's switches, each on at 1 (total, everyday, night, id_check_running), and city. */
    public static volatile int total = 1, everyday = 1, night = 1, idCheckRunning = 1;
    public static volatile String[] city;

    private static final int MAX_USERS = 1000;
    private final Map<String, JSONObject> cards = new LinkedHashMap<String, JSONObject>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, JSONObject> eldest) {
            return size() > MAX_USERS;
        }
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject data = request.optJSONObject("data");
            reply.put("seq", request.optLong("seq"));
            reply.put("err", 0);
            reply.put("msg", "");
            switch (request.optString("cmd")) {
                case "get_config2":
                    JSONObject config = new JSONObject().put("total", total).put("everyday", everyday)
                            .put("night", night).put("id_check_running", idCheckRunning);
                    if (city != null) {
                        config.put("city", new JSONArray(city));
                    }
                    reply.put("data", config);
                    break;
                case "bind_id_card":
                    synchronized (cards) {
                        cards.put(data.getString("uid"), new JSONObject().put("name", data.optString("name"))
                                .put("id_number", data.optString("id")));
                    }
                    // fall through: the answer is the uid's card, never verified
                case "get_id_card":
                    JSONObject card;
                    synchronized (cards) {
                        card = cards.get(data.getString("uid"));
                    }
                    reply.put("data", new JSONObject().put("type", 0).put("checked", 0).put("age", 0)
                            .put("name", card == null ? "" : card.optString("name"))
                            .put("id_number", card == null ? "" : card.optString("id_number")));
                    break;
                case "bind_market_id":
                    break;
                default:
                    reply.put("err", 1).put("msg", "unknown cmd");
            }
        } catch (JSONException | NullPointerException e) {
            try {
                reply.put("err", 2).put("msg", "bad request");
            } catch (JSONException ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
