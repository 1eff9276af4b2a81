/*
 * Shows a dialog once the delegate is attached to the bridge activity. DialogFactory builds the
 * dialog from the "appInfo" parcelable in the activity's intent and themes it by whether the
 * activity uses a dark theme. The dialog is rebuilt on refresh, and the activity is finished on
 * any activity result. The activity is held weakly and cleared on detach; after that, refresh only
 * dismisses the dialog and results are just consumed.
 */
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import com.huawei.appmarket.component.buoycircle.impl.cutout.CutoutHelper;
import com.huawei.appmarket.component.buoycircle.impl.common.StyleHelper;
import com.huawei.appmarket.component.buoycircle.impl.view.DialogFactory;
import com.huawei.appmarket.component.buoycircle.info.BuoyCircleInfo;

import java.lang.ref.WeakReference;

public class DialogDelegate implements BuoyDelegate {
    private AlertDialog dialog = null;

    /**
     * Weak, so this reference alone does not keep the activity from being garbage collected.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public final void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
        boolean isdarkMode = StyleHelper.getInstance().isDarkTheme(activity);
        dialog = DialogFactory.create(activity, extractAppInfo(activity), isdarkMode);
        if (dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                CutoutHelper.prepare();
                // Unlike the bridge activity's own window, the dialog's window gets cutout mode
                // with no API-level or support check.
                CutoutHelper.applyCutoutMode(window.getAttributes());
            }
        }
    }

    private BuoyCircleInfo extractAppInfo(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            return activity.getIntent().getParcelableExtra("appInfo");
        }
        return null;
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
        activity.finish();
        return true;
    }

    @Override
    public final void refresh() {
        if (dialog != null) {
            // A configuration change discards the old dialog and builds a new one from the same
            // intent data and the current theme.
            dialog.dismiss();
            if (getActivity() != null) {
                Intent intent = getActivity().getIntent();
                BuoyCircleInfo appInfo = null;
                if (intent != null) {
                    appInfo = intent.getParcelableExtra("appInfo");
                }
                dialog = DialogFactory.create(getActivity(), appInfo, StyleHelper.getInstance().isDarkTheme(getActivity()));
                dialog.show();
            }
        }
    }

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
