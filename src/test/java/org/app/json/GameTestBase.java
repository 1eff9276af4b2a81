package org.app.json;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zallatec.shop.ConfigStore;
import org.zallatec.shop.ConfigSync;
import org.zallatec.utils.AppUtils;
import org.zallatec.utils.DiamondManager;

import stubserver.GameServer;
import stubserver.StubServer;

/**
 * The stand-in server on loopback, and the app pointed at its game server by a signed config.xml
 * (and its backup) in the files dir, as the start command does; a fresh ApiClient and wallet for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected StubServer server;
    protected GameServer game;
    protected Application app;
    protected ApiClient api;

    @Before
    public void startGameServer() throws Exception {
        server = StubServer.start();
        game = GameServer.latest;
        app = RuntimeEnvironment.getApplication();
        String host = server.baseUrl().substring("http://".length()) + "/game";
        String config = signedConfig("dns1", host, "dns2", host);
        writeConfig(app, "config.xml", config);
        writeConfig(app, "config.bak", config);
        loadConfig();
        ApiClient.instance = null;
        api = ApiClient.getInstance(app);
        DiamondManager.getInstance(app).reload();
    }

    @After
    public void stopGameServer() {
        server.stop();
    }

    /** config.xml with the given s entries (key, text, ...), a new version, signed as ConfigSync checks. */
    public static String signedConfig(String... keysAndValues) {
        StringBuilder entries = new StringBuilder(), signed = new StringBuilder("1q2w");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            entries.append("<s k=\"").append(keysAndValues[i]).append("\">").append(keysAndValues[i + 1]).append("</s>");
            signed.append(keysAndValues[i]).append(keysAndValues[i + 1]);
        }
        return "<root s=\"" + AppUtils.computeSign(signed.toString()) + "\" v=\"t" + System.nanoTime() + "\">" + entries + "</root>";
    }

    public static void writeConfig(Application app, String name, String xml) throws Exception {
        File dir = new File(app.getFilesDir(), "config");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The store reads files/config again (the first getInstance reads it too). */
    public static ConfigStore loadConfig() {
        ConfigStore store = ConfigStore.getInstance();
        ConfigSync.getInstance(store).loadLocalConfig();
        return store;
    }

    /** A request's reply, waited for: the callbacks come on the request thread. */
    public static final class Reply implements ApiClient.ResponseCallback {
        private final CountDownLatch done = new CountDownLatch(1);
        public String ok, fail;

        @Override
        public void onSuccess(String json) {
            ok = json;
            done.countDown();
        }

        @Override
        public void onFailure(String error) {
            fail = error;
            done.countDown();
        }

        public JsonObject json() {
            return JsonParser.parseString(ok != null ? ok : fail).getAsJsonObject();
        }
    }

    public static Reply call(Consumer<Reply> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(reply);
        assertTrue("no reply", reply.done.await(10, TimeUnit.SECONDS));
        return reply;
    }

    /** A DataCallback's result, waited for; null when onEmpty. */
    public static final class Data<T> implements ApiClient.DataCallback<T> {
        private final CountDownLatch done = new CountDownLatch(1);
        public T value;
        public boolean empty;

        @Override
        public void onLoaded(T data) {
            value = data;
            done.countDown();
        }

        @Override
        public void onEmpty() {
            empty = true;
            done.countDown();
        }
    }

    public static <T> T load(Consumer<Data<T>> request) throws InterruptedException {
        Data<T> data = new Data<T>();
        request.accept(data);
        assertTrue("no data", data.done.await(10, TimeUnit.SECONDS));
        return data.value;
    }

    /** Waits (up to 10 s) until the condition holds, for work on other threads. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Guest activation, as the splash screen starts it; the uid. */
    protected String activate() throws InterruptedException {
        Reply r = call(api::activate);
        assertTrue("activate failed: " + r.fail, r.ok != null);
        return api.getUid();
    }
}
