/*
 * Checks that a games client reads its app id from the AGConnect services config of its activity's
 * application context. A nested activity reports its own package name. The config for that context
 * is overlaid with a small JSON document, and the client is built with a signed-in account. The
 * test then expects the overlaid app_id back, and a null for a path the config lacks. The @After
 * hook clears the sign-in properties so the next test starts signed out.
 */
package com.huawei.hms.jos.games;

import static com.huawei.hms.jos.games.HmsTasks.result;
import static com.huawei.hms.jos.games.HmsTasks.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesClientTest {
    /** An app of its own package, so that its AGConnect config is read first here. */
    public static class OtherAppActivity extends Activity {
        @Override
        public Context getApplicationContext() {
            // Wrapping the real application context keeps all other calls unchanged; only the
            // package name and the application context differ.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public String getPackageName() {
                    return "org.zallatec.agc.test";
                }

                // Returning itself means code that climbs from this context to its application
                // context again still sees the overridden package name.
                @Override
                public Context getApplicationContext() {
                    return this;
                }
            };
        }
    }

    @After
    public void signOut() {
        HmsTasks.signOut();
    }

    @Test
    public void appIdComesFromTheAgConnectConfig() {
        Activity activity = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        String config = "{\"client\":{\"app_id\":\"10086\",\"cp_id\":\"77\"}}";
        // The overlay is applied before the client is built, so the client meets the overlaid
        // config from its first use.
        com.huawei.agconnect.a.AGConnectServicesConfig.fromContext(activity).overlayWith(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)));
        GamesClientImpl client = new GamesClientImpl(activity, signIn("g-1"));
        assertEquals("10086", result(client.getAppId()));
        assertNull(com.huawei.agconnect.a.AGConnectServicesConfig.fromContext(activity).getString("/client/missing"));
    }
}
