/*
 * Eagerly created singleton that binds to the game buoy service in the target package, holds its
 * IGameBuoyService interface and sends requests through it. init() records the context, queues the
 * init callback and starts a bind unless one is already pending. BuoyServiceConnection,
 * BindTimeoutCallback and the retry path then settle bindState and call notifyInitCallbacks, with
 * 0 on connect or a failure code otherwise. sendRequest() stores the response callback by method
 * name so that BuoyCallback can route the service's reply, and all of these classes share state
 * through package-private fields.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.gamebox.plugin.gameservice.service.ICallback;
import com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class BuoyServiceApiClient {
    private static volatile BuoyServiceApiClient INSTANCE = new BuoyServiceApiClient();
    private String sessionTag;
    private String targetPackage;
    /**
     * Weak so the singleton does not keep the caller's context alive; get() may return null once
     * that context is collected.
     */
    WeakReference<Context> contextRef;
    private ICallback callback = new BuoyCallback(this);
    private ServiceConnection serviceConnection = new BuoyServiceConnection(this);
    /**
     * Wall-clock time of the latest bindService call; BuoyServiceConnection reports the current
     * time minus this value as the bind duration.
     */
    long bindStartTime;
    // 0: not bound, 1: binding, 2: bound
    int bindState;
    /**
     * Init callbacks waiting for the current bind; each receives one result, and then the list is
     * cleared.
     */
    private List<ResponseCallback> initCallbacks;
    private Handler timeoutHandler;
    IGameBuoyService remoteService;
    /**
     * Response callbacks keyed by request method name; a later put for the same name replaces the
     * earlier callback.
     */
    Map<String, ResponseCallback> pendingCallbacks;
    /**
     * When true, a refused or timed-out bind starts the transfer activity and retries once;
     * retryViaTransferActivity clears this flag, so a second failure reports code 10.
     */
    boolean transferOnFail;

    public interface ResponseCallback {
        void onResult(int code, String message);
    }

    private BuoyServiceApiClient() {
        this.timeoutHandler = null;
        this.remoteService = null;
        this.transferOnFail = false;
        this.bindState = 0;
        this.pendingCallbacks = new HashMap();
        this.initCallbacks = new ArrayList();
    }

    public final String getTargetPackage() {
        // A null or empty stored package falls back to com.huawei.appmarket.
        return TextUtils.isEmpty(this.targetPackage) ? "com.huawei.appmarket" : this.targetPackage;
    }

    public final void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public final void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    public final String getSessionTag() {
        return this.sessionTag;
    }

    public static BuoyServiceApiClient getInstance() {
        return INSTANCE;
    }

    public final void init(Context context, boolean transferOnFail, ResponseCallback responseCallback) {
        new StringBuilder("start to init the service:").append(context);
        if (context == null) {
            Log.e("BuoyServiceApiClient", "param context is null");
            return;
        }
        this.contextRef = new WeakReference<>(context);
        // When already connected, the callback is answered at once with 0 and no rebind happens.
        if (this.remoteService != null) {
            responseCallback.onResult(0, null);
            return;
        }
        this.initCallbacks.add(responseCallback);
        // While a bind is pending (state 1), the callback just waits for it and the new
        // transferOnFail value is ignored; any other state starts a fresh bind.
        if (this.bindState != 1) {
            this.transferOnFail = transferOnFail;
            bindService();
        }
    }

    public final void sendRequest(RequestInfo requestInfo, ResponseCallback responseCallback) {
        if (this.remoteService == null) {
            Log.e("BuoyServiceApiClient", "remote service is not binded");
            // Code 2 marks a request that could not reach the service.
            responseCallback.onResult(2, null);
            return;
        }
        try {
            Log.i("BuoyServiceApiClient", "request:" + requestInfo.getMethod());
            new StringBuilder("request info:").append(requestInfo.toString());
            // The callback is stored before the remote call, so a reply that comes back during
            // request() already finds it.
            this.pendingCallbacks.put(requestInfo.getMethod(), responseCallback);
            this.remoteService.request(requestInfo, this.callback);
        } catch (RemoteException e) {
            Log.e("BuoyServiceApiClient", "call remoteService.request meet exception");
            responseCallback.onResult(2, null);
            // Dropping the interface makes later requests fail fast with 2 and lets the next init
            // bind again.
            this.remoteService = null;
        }
    }

    public final void registerCallback(String method, ResponseCallback responseCallback) {
        this.pendingCallbacks.put(method, responseCallback);
    }

    public final void unbind() {
        // Without a context reference, nothing is changed, not even bindState.
        if (this.contextRef == null) {
            Log.e("BuoyServiceApiClient", "mContext is null");
            return;
        }
        Context context = this.contextRef.get();
        new StringBuilder("call unbind service:").append(context);
        // A collected context cannot unbind, so only the state is reset.
        if (context == null) {
            Log.e("BuoyServiceApiClient", "mContext is null, terminate failed");
            this.remoteService = null;
            this.bindState = 0;
            return;
        }
        // Cancelling first stops a pending timeout from firing after this unbind.
        cancelBindTimeout();
        if (this.serviceConnection == null) {
            Log.e("BuoyServiceApiClient", "serverConnection is null");
        }
        try {
            // Android's unbindService may throw for a connection that is not bound; the exception
            // is caught, and the state is reset either way.
            context.getApplicationContext().unbindService(this.serviceConnection);
        } catch (Exception e) {
            Log.e("BuoyServiceApiClient", "unbind service meet exception");
        }
        this.remoteService = null;
        this.bindState = 0;
    }

    /**
     * State 1 is set before anything else, so init calls made meanwhile wait for this bind instead
     * of starting another.
     */
    final void bindService() {
        this.bindState = 1;
        Log.i("BuoyServiceApiClient", "start to bind service");
        Context context = this.contextRef.get();
        if (context != null) {
            Intent intent = new Intent("com.huawei.gamebox.GAME_BUOY_SERVICE");
            intent.setPackage(getTargetPackage());
            this.bindStartTime = System.currentTimeMillis();
            // The application context is used so the binding is not tied to an Activity; unbind()
            // releases it through the same context.
            if (!context.getApplicationContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                Log.e("BuoyServiceApiClient", "bindService result is false!");
                this.bindState = 0;
                // A refused bind is handled like a timeout: one retry through the transfer
                // activity, or code 10 to every waiting init callback.
                if (this.transferOnFail) {
                    retryViaTransferActivity();
                } else {
                    notifyInitCallbacks(10);
                }
            } else {
                // Only an accepted bind arms the timeout.
                scheduleBindTimeout();
            }
        } else {
            Log.e("BuoyServiceApiClient", "bindService fail for context is null!");
        }
    }

    /**
     * Clearing the flag first limits this path to one retry per failure chain; the rebind is
     * scheduled 300 ms later whether or not the activity started.
     */
    final void retryViaTransferActivity() {
        this.transferOnFail = false;
        Context context = this.contextRef.get();
        if (context != null) {
            try {
                Intent intent = new Intent("com.huawei.gamebox.transferactivity");
                intent.setPackage(getTargetPackage());
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e("BuoyServiceApiClient", "start transfer activity meet exception");
            }
            new Timer().schedule(new BindRetryTask(this), 300);
            return;
        }
        Log.e("BuoyServiceApiClient", "retryAidl fail for context is null!");
    }

    final void notifyInitCallbacks(int code) {
        for (ResponseCallback responseCallback : this.initCallbacks) {
            // Null entries are skipped, but the list is still cleared afterwards.
            if (responseCallback != null) {
                responseCallback.onResult(code, null);
            }
        }
        this.initCallbacks.clear();
    }

    // Message 2 signals that binding the service timed out
    private void scheduleBindTimeout() {
        // Reusing the handler drops any earlier timeout, so only the latest bind is timed.
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeMessages(2);
        } else {
            this.timeoutHandler = new Handler(Looper.getMainLooper(), new BindTimeoutCallback(this));
        }
        // The bind gets 3000 ms before BindTimeoutCallback gives up on it.
        this.timeoutHandler.sendEmptyMessageDelayed(2, 3000);
    }

    final void cancelBindTimeout() {
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeMessages(2);
            // Nulling the handler makes the next scheduleBindTimeout build a fresh one.
            this.timeoutHandler = null;
        }
    }
}
