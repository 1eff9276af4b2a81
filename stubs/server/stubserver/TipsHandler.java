package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the home tips server (cn.elmeto.widget.poptip.TipsHttpTask): v.php answers the
 * version of the tips it holds, tips.php {"v", "tips":[{id, msg, freq, offset, d, n, u}]}. The
 * version is derived from the tips, so it changes when they do. At most MAX_TIPS tips.
 */
public final class TipsHandler implements HttpHandler {
    private static final int MAX_TIPS = 50;
    private static final JSONArray tips = new JSONArray();

    /** Adds a tip: shown when the tick count mod freq equals offset, for d seconds, at most n times (0: no limit). */
    public static void addTip(int id, String msg, int freq, int offset, int d, int n) throws JSONException {
        synchronized (tips) {
            if (tips.length() < MAX_TIPS) {
                tips.put(new JSONObject().put("id", id).put("msg", msg).put("freq", freq)
                        .put("offset", offset).put("d", d).put("n", n).put("u", 0));
            }
        }
    }

    public static void clearTips() {
        synchronized (tips) {
            while (tips.length() > 0) {
                tips.remove(0);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body;
        synchronized (tips) {
            String version = tips.length() == 0 ? "" : Integer.toHexString(tips.toString().hashCode());
            if (exchange.getRequestURI().getPath().endsWith("/v.php")) {
                body = version;
            } else {
                try {
                    body = new JSONObject().put("v", version).put("tips", tips).toString();
                } catch (JSONException e) {
                    body = "";
                }
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
