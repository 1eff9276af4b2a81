/*
 * Opens a task's view in the target package by starting its transfer activity with the
 * ACTION_OPEN_VIEW action and the task id in the taskId extra; failures are only logged under tag
 * g.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ExternalViewOpener {
    private static final String TAG = "g";
    private Context context;

    public ExternalViewOpener(Context context) {
        this.context = context;
    }

    public final void openView(String taskId) {
        if (this.context != null) {
            try {
                Intent intent = new Intent("com.huawei.gamebox.transferactivity");
                intent.setPackage(BuoyServiceApiClient.getInstance().getTargetPackage());
                // setAction replaces the action given to the constructor, so the intent carries
                // only ACTION_OPEN_VIEW.
                intent.setAction("com.huawei.gamebox.ACTION_OPEN_VIEW");
                intent.putExtra("taskId", taskId);
                if (!(this.context instanceof Activity)) {
                    // From a non-Activity context, the view starts in a new task with any old task
                    // cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                this.context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "start transfer activity meet exception");
            }
        } else {
            Log.e(TAG, "openExternalView mContext is null");
        }
    }
}
