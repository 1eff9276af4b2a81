package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the two location pages that the real-name checks read (cn.elmeto.auth.util.LocationQuery):
 * {@code ip} answers, in GB2312, the caller's address and the place held for it; {@code mobile?mobile=<number>}
 * answers the 卡号归属地 table row with the place held for the number's first seven digits. Where it holds
 * no place, the page is empty. In memory, at most MAX_PLACES places each.
 */
public final class LocationHandler implements HttpHandler {
    private static final int MAX_PLACES = 100;
    private final Map<String, String> addressPlaces = new LinkedHashMap<>();
    private final Map<String, String> prefixPlaces = new LinkedHashMap<>();

    /** Places callers from this address (e.g. "127.0.0.1") in this place (e.g. "广东省深圳市 电信"). */
    public synchronized void placeAddress(String address, String place) {
        if (addressPlaces.size() < MAX_PLACES) {
            addressPlaces.put(address, place);
        }
    }

    /** Places numbers that start with these seven digits in this place. */
    public synchronized void placeNumberPrefix(String prefix, String place) {
        if (prefixPlaces.size() < MAX_PLACES) {
            prefixPlaces.put(prefix, place);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = "";
        Charset charset = StandardCharsets.UTF_8;
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        synchronized (this) {
            if (exchange.getRequestURI().getPath().endsWith("/ip")) {
                String place = addressPlaces.get(address);
                charset = Charset.forName("GB2312");
                if (place != null) {
                    body = "<html><body><p align=\"center\">您的IP地址是：[" + address + "] 来自：" + place
                            + "<br/></p></body></html>";
                }
            } else {
                String query = exchange.getRequestURI().getQuery();
                String number = query == null ? "" : query.replaceFirst("^.*mobile=", "");
                String place = number.length() < 7 ? null : prefixPlaces.get(number.substring(0, 7));
                if (place != null) {
                    body = "<table><tr><td>卡号归属地</td><td><span>" + place + "</span></td></tr></table>";
                }
            }
        }
        byte[] bytes = body.getBytes(charset);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
