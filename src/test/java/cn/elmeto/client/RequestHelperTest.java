/*
 * Runs a local HTTP server whose /rpc handler answers a JSON request in a way chosen by its cmd
 * field. RequestHelper is driven against it to check the success path and each error code. The
 * call helper sends one request, then polls while idling the main looper until a callback fills in
 * a one-line result.
 */
package cn.elmeto.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private static HttpServer server;
    private static String url;

    /** An RPC server whose answer the command picks: echo, err, bad JSON, wrong seq or empty. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port; the real port is read back into url after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rpc", exchange -> {
            String reply;
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                long seq = request.getLong("seq");
                String cmd = request.getString("cmd");
                // By default the answer repeats the request's seq with err 0. refuse sets err 9
                // with a message, stale returns seq minus one, and garbage and silent replace the
                // whole body.
                JSONObject answer = new JSONObject().put("err", 0).put("seq", seq);
                if (cmd.equals("echo")) {
                    answer.put("data", new JSONObject().put("appid", request.getString("appid"))
                            .put("x", request.getJSONObject("data").getInt("x")));
                } else if (cmd.equals("refuse")) {
                    answer.put("err", 9).put("msg", "refused");
                } else if (cmd.equals("stale")) {
                    answer.put("seq", seq - 1);
                }
                reply = cmd.equals("garbage") ? "<html>" : cmd.equals("silent") ? "" : answer.toString();
            } catch (Exception e) {
                // A body that is not JSON, or that lacks seq or cmd, also gets an empty reply.
                reply = "";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no response body, so an empty reply goes out as
            // a bodiless 200.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rpc";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static String call(String cmd) throws Exception {
        // A one-element array lets the anonymous callback write the result this method returns.
        String[] out = new String[1];
        new RequestHelper("app1", "huawei", 3, url).send(cmd, new JSONObject().put("x", 5),
                new RequestHelper.RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        out[0] = "ok " + data;
                    }

                    @Override
                    public void onError(int error, String msg) {
                        out[0] = error + " " + msg;
                    }
                });
        // Waits up to 500 rounds of 10 ms, about five seconds. Each round idles the Robolectric
        // main looper so callbacks posted to it can run; the method returns null if no callback
        // fired.
        for (int i = 0; i < 500 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    @Test
    public void roundTripEchoesSeqAndData() throws Exception {
        assertEquals("ok {\"appid\":\"app1\",\"x\":5}", call("echo"));
    }

    @Test
    public void errorCodes() throws Exception {
        assertEquals("9 refused", call("refuse"));
        // stale gets a reply seq one below the request's, giving error 3. garbage returns an
        // unparsable body, giving 4. silent returns an empty body, giving 5, whose message is not
        // checked.
        assertEquals("3 the seq is diffent", call("stale"));
        assertEquals("4 ResponseData  from json erro!", call("garbage"));
        assertEquals(5, Integer.parseInt(call("silent").split(" ")[0]));
    }
}
