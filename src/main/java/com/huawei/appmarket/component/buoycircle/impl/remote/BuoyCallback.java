/*
 * Binder callback object that the remote buoy service calls into. response() routes a method's
 * reply to the callback stored under that method name in the client's pendingCallbacks, and
 * openView() brings up a view for a task id. onInit is ignored, and every reply is delivered with
 * code 0 and the raw body.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.appmarket.component.buoycircle.impl.utils.AppStateUtils;
import com.huawei.gamebox.plugin.gameservice.service.ICallback;

final class BuoyCallback extends ICallback.Stub {
    final BuoyServiceApiClient client;

    BuoyCallback(BuoyServiceApiClient buoyServiceApiClient) {
        this.client = buoyServiceApiClient;
    }

    @Override
    public final void onInit(int code) throws RemoteException {
    }

    @Override
    public final void response(String method, String body) throws RemoteException {
        Log.i("BuoyServiceApiClient", "response:" + method);
        // A reply that arrives while the client is not bound is only logged; it is still delivered
        // below.
        if (this.client.bindState != 2) {
            Log.e("BuoyServiceApiClient", "response not bind, method:" + method);
        }
        try {
            if (!TextUtils.isEmpty(method)) {
                // The map holds one callback per method name, so the latest request with this
                // method receives the reply; the entry stays, so later replies for that method
                // reach it too.
                BuoyServiceApiClient.ResponseCallback responseCallback = this.client.pendingCallbacks.get(method);
                if (responseCallback != null) {
                    responseCallback.onResult(0, body);
                }
            }
        } catch (Exception e) {
            Log.e("BuoyServiceApiClient", "handle the response meet exception");
        }
    }

    @Override
    public final void openView(String taskId) throws RemoteException {
        Log.i("BuoyServiceApiClient", "openView:" + taskId);
        if (this.client.contextRef == null) {
            Log.e("BuoyServiceApiClient", "mContext is null");
            return;
        }
        // When AppStateUtils reports the app for this session tag as not in the foreground, the
        // view is opened through the target package's transfer activity.
        if (!AppStateUtils.isInForeground((Context) this.client.contextRef.get(), this.client.getSessionTag())) {
            Log.i("BuoyServiceApiClient", "remote open the view:" + taskId);
            new ExternalViewOpener((Context) this.client.contextRef.get()).openView(taskId);
        }
        // Separately, an Activity context also runs BuoyManager's open-view handler, if one is
        // set, on its UI thread.
        if (this.client.contextRef.get() != null && (this.client.contextRef.get() instanceof Activity)) {
            Activity activity = (Activity) this.client.contextRef.get();
            UiUpdater uiUpdater = BuoyManager.getInstance().getOpenViewHandler();
            if (uiUpdater != null) {
                activity.runOnUiThread(new ViewOpenTask(this, uiUpdater));
            }
        }
    }
}
