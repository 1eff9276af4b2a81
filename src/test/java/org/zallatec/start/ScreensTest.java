package org.zallatec.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import cn.elmeto.forum.ui.activity.ZrForumActivityHome;

import java.util.ArrayList;
import java.util.List;

import org.app.json.GameTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Every screen that the manifest declares opens with its layout and resources, logged in, with the
 * intent its caller gives it (the club's home is opened by ForumSdk.init: the forum tests).
 */
public class ScreensTest extends GameTestBase {

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        System.setProperty("elmeto.auth.url", server.baseUrl() + "/auth/");
        activate();
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(ZrForumActivityHome.class.getName())) {
                continue;
            }
            Intent intent = new Intent(app, Class.forName(info.name))
                    .putExtra("EXT_STRING_ID", "<p>帮助</p>").putExtra("EXT_TITLE_ID", "帮助");
            try {
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
