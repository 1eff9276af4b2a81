/*
 * Starts an update flow for the package named by the hard-coded string. attach builds an
 * UpdateInfo, picks an ordered list of update type codes from that package's install state and
 * version, and launches a nested bridge activity for the first type with request code 1000.
 * handleActivityResult then reads that request's outcome and either applies the current
 * orientation through BuoyConfig or marks the install as failed, then finishes the activity.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

import com.huawei.appmarket.component.buoycircle.impl.common.BuoyConfig;
import com.huawei.appmarket.component.buoycircle.impl.update.core.DelegateMapper;
import com.huawei.appmarket.component.buoycircle.impl.update.core.UpdateInfo;
import com.huawei.appmarket.component.buoycircle.impl.utils.AppContextHolder;
import com.huawei.appmarket.component.buoycircle.impl.utils.PackageInfoHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UpdateDelegate implements BuoyDelegate {
    /**
     * Weak, so this reference alone does not keep the activity from being garbage collected;
     * cleared on detach.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public final void attach(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);

        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.markAppUpgrade();
        updateInfo.setPackageName("com.huawei.appmarket");
        updateInfo.disableConfirm();
        updateInfo.setAppId("C1027162");
        updateInfo.setAppName(AppContextHolder.getString("c_buoycircle_appmarket_name"));
        // Read from the "sdkVersionCode" string extra; null when the activity or its intent is
        // missing.
        updateInfo.setSdkVersionCode(extractSdkVersionCode(activity));
        if (activity != null) {
            List<Integer> sequence = new ArrayList<>();
            int installStatus = new PackageInfoHelper(activity).getInstallStatus("com.huawei.appmarket");
            // Not installed or disabled gives [6]; installed with a version code below 70203000
            // gives [5, 6]; otherwise the list is [0, 6]. For example, version code 80000000
            // yields [0, 6], so the nested activity uses the delegate mapped to type 0.
            if (installStatus == PackageInfoHelper.InstallStatus.NOT_INSTALLED || installStatus == PackageInfoHelper.InstallStatus.DISABLED) {
                sequence.add(6);
            } else {
                boolean isSupportSilentInstall = new PackageInfoHelper(activity).getVersionCode("com.huawei.appmarket") < 70203000L;
                if (isSupportSilentInstall) {
                    Log.i("UpdateManager", "current hiapp support silent install");
                    sequence.add(5);
                    sequence.add(6);
                } else {
                    Log.i("UpdateManager", "current hiapp not support silent install");
                    sequence.add(0);
                    sequence.add(6);
                }
            }
            updateInfo.setUpdateTypes(sequence);
            // Only the first type chooses the delegate class for the nested launch; the full list
            // travels inside UpdateInfo under "intent.extra.update.info".
            Intent intent = BuoyBridgeActivity.createIntent(activity, DelegateMapper.DelegateType.getClassName(sequence.get(0)));
            intent.putExtra("intent.extra.update.info", updateInfo);
            activity.startActivityForResult(intent, 1000);
        }
        // The install-failed flag is reset on every attach, even when activity is null and nothing
        // is launched.
        BuoyConfig.getInstance().setInstallFailed(false);
    }

    @Override
    public final void detach() {
        activityRef = null;
    }

    @Override
    public final void onKey(int keyCode, KeyEvent event) {
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        // Results with other request codes are ignored and leave the activity open; true is still
        // returned, so the bridge does not forward them.
        if (1000 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // An "intent.extra.RESULT" of 0, which is also the default when the extra is
                // missing, applies the orientation; any other value marks the install as failed.
                int result = data.getIntExtra("intent.extra.RESULT", 0);
                if (0 == result) {
                    applyOrientation(activity);
                } else {
                    BuoyConfig.getInstance().setInstallFailed(true);
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, a version code of at least 90000000 still counts as success. Result
                // codes other than OK and cancel change no state but still finish the activity.
                boolean isSupportSilentInstall = new PackageInfoHelper(activity).getVersionCode("com.huawei.appmarket") >= 90000000;
                if (isSupportSilentInstall) {
                    applyOrientation(activity);
                } else {
                    BuoyConfig.getInstance().setInstallFailed(true);
                }
            }
            activity.finish();
        }
        // always return true
        return true;
    }

    @Override
    public final void refresh() {
        // nothing to do
    }

    private String extractSdkVersionCode(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            return activity.getIntent().getStringExtra("sdkVersionCode");
        }
        return null;
    }

    private static void applyOrientation(Activity activity) {
        // Every orientation other than landscape, including undefined, is stored as portrait.
        int orientation =
                activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE
                        ? Configuration.ORIENTATION_LANDSCAPE
                        : Configuration.ORIENTATION_PORTRAIT;
        BuoyConfig.getInstance().setOrientation(activity, orientation);
    }

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
