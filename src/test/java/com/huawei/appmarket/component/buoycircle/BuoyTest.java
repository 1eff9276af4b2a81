/*
 * Drives BuoyBridgeActivity with two delegates under Robolectric. DialogDelegate shows a dialog
 * whose message carries the app info passed in, and confirming it finishes the bridge.
 * UpdateDelegate, with the market app absent, starts a second bridge for request 1000 that runs
 * DelegateMapper.AbsentMarketDelegate; that bridge finishes at once, and feeding its result back
 * to the first bridge makes BuoyConfig record the install failure and finishes the first bridge
 * too.
 */
package com.huawei.appmarket.component.buoycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.huawei.appmarket.component.buoycircle.impl.common.BuoyConfig;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;
import com.huawei.appmarket.component.buoycircle.impl.delegete.DialogDelegate;
import com.huawei.appmarket.component.buoycircle.impl.delegete.UpdateDelegate;
import com.huawei.appmarket.component.buoycircle.impl.update.core.DelegateMapper;
import com.huawei.appmarket.component.buoycircle.impl.update.core.UpdateInfo;
import com.huawei.appmarket.component.buoycircle.info.BuoyCircleInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BuoyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dialogDelegateShowsTheAppInfo() {
        // Only the package name and the app id are checked in the dialog message; the other
        // builder values just complete the info.
        BuoyCircleInfo info = new BuoyCircleInfo.Builder().setAppId("10086").setCpId("cp").setPackageName("org.example.game").setSdkVersionCode("1").build();
        Intent intent = BuoyBridgeActivity.createIntent(app, DialogDelegate.class.getName()).putExtra("appInfo", info);
        BuoyBridgeActivity bridge = Robolectric.buildActivity(BuoyBridgeActivity.class, intent).setup().get();
        // The bridge shows its dialog during setup, so the latest alert dialog is this one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("org.example.game") && message.contains("10086"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, which finishes the bridge.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void updateDelegateRecordsThatAppGalleryCannotBeInstalled() {
        Intent intent = BuoyBridgeActivity.createIntent(app, UpdateDelegate.class.getName());
        ActivityController<BuoyBridgeActivity> bridge = Robolectric.buildActivity(BuoyBridgeActivity.class, intent).setup();
        ShadowActivity.IntentForResult started = shadowOf(bridge.get()).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        UpdateInfo update = (UpdateInfo) started.intent.getSerializableExtra("intent.extra.update.info");
        // AppGallery is not installed: install only
        assertEquals(Collections.singletonList(6), update.getUpdateTypes());
        assertEquals(DelegateMapper.AbsentMarketDelegate.class.getName(),
                started.intent.getStringExtra("intent.extra.DELEGATE_CLASS_OBJECT"));

        // The started intent opens a second bridge running the absent-market delegate; its result
        // code and intent are handed back to the first bridge as the answer to request 1000.
        BuoyBridgeActivity wizard = Robolectric.buildActivity(BuoyBridgeActivity.class, started.intent).setup().get();
        assertTrue(wizard.isFinishing());
        shadowOf(bridge.get()).receiveResult(started.intent, shadowOf(wizard).getResultCode(),
                shadowOf(wizard).getResultIntent());
        // BuoyConfig is a singleton, so the install-failed flag set here stays visible after the
        // bridge finishes.
        assertTrue(BuoyConfig.getInstance().isInstallFailed());
        assertTrue(bridge.get().isFinishing());
    }
}
