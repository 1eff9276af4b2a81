/*
 * Runs HttpHelper's blocking GET and POST helpers and AsyncRequest against a loopback HttpServer
 * that answers with the status code at the end of the path and echoes the method, body and
 * Content-Type. The server starts once for the class on a free port and stops after all tests;
 * each test builds its URLs as base plus a code. The assertions pin down the helpers' result
 * conventions: the echoed body on 200, a null stream on 404, "500" or "" on failure depending on
 * the helper, and the async callback delivered on the main looper thread.
 */
package cn.elmeto.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is read back from getAddress
        // after start to build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // /status/<code>: answers that code; a POST is echoed with its content type
        server.createContext("/status/", exchange -> {
            // substring(8) drops the eight characters of "/status/", so a path of "/status/404"
            // gives the code 404.
            int code = Integer.parseInt(exchange.getRequestURI().getPath().substring(8));
            // The echo is "METHOD body content-type"; a GET with no body and no Content-Type
            // header becomes "GET  null", with two spaces and the null from getFirst.
            String body = exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length comes from the UTF-8 bytes, not from the string, because multi-byte
            // characters would make the string length too short.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/status/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void getTextAndStream() throws Exception {
        // getTextWithCharset returns the same echo here because the reply is plain ASCII, so the
        // gb2312 decoding gives the same text.
        assertEquals("GET  null", HttpHelper.getText(base + "200"));
        assertEquals("GET  null", HttpHelper.getTextWithCharset(base + "200", "gb2312"));
        try (InputStream in = HttpHelper.getStream(base + "200")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            assertEquals("GET  null", out.toString("UTF-8"));
        }
        // A 404 gives a null stream from getStream rather than the error body.
        assertNull(HttpHelper.getStream(base + "404"));
    }

    @Test
    public void postFormAndText() {
        // LinkedHashMap keeps insertion order, so the encoded form is "uid=7&pid=a%20b"; the space
        // is encoded as %20, not "+".
        Map<String, String> form = new LinkedHashMap<>();
        form.put("uid", "7");
        form.put("pid", "a b");
        assertEquals("POST uid=7&pid=a%20b application/x-www-form-urlencoded",
                HttpHelper.postForm(base + "200", form));
        assertEquals("POST k=v application/x-www-form-urlencoded", HttpHelper.postData(base + "200", "k", "v"));
        // A single argument is sent as a text/plain body, while the key/value overload above is
        // sent as a form.
        assertEquals("POST {\"a\":1} text/plain; charset=utf-8", HttpHelper.postData(base + "200", "{\"a\":1}"));
    }

    @Test
    public void failuresGiveFiveHundredOrEmpty() {
        // For a 500 status, postData and getTextWithCharset give the string "500" and getText
        // gives ""; a 404 from postData and a refused connection on port 1 also give "".
        assertEquals("500", HttpHelper.postData(base + "500", "x"));
        assertEquals("500", HttpHelper.getTextWithCharset(base + "500", "utf-8"));
        assertEquals("", HttpHelper.getText(base + "500"));
        assertEquals("", HttpHelper.postData(base + "404", "x"));
        assertEquals("", HttpHelper.getText("http://127.0.0.1:1/closed"));
    }

    @Test
    public void asyncRequestAnswersOnMainThread() throws Exception {
        String[] result = new String[1];
        Thread[] thread = new Thread[1];
        // The one-element arrays let the callback record its result and its thread from inside the
        // lambda.
        new AsyncRequest().start(null, r -> {
            result[0] = r;
            thread[0] = Thread.currentThread();
        }, base + "200", "hello");
        // Polls for up to about 5 s (500 rounds of 10 ms), idling the main looper each round so
        // the callback posted by the worker thread can run.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("POST hello text/plain; charset=utf-8", result[0]);
        // The callback must run on the main looper's thread, not on the thread that made the
        // request.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }
}
