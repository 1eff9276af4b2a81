package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.content.Context;
import android.util.Log;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

/**
 * Stand-in for the buoy SDK's manager: shows or hides the buoy by running the engine's task queue
 * (bind the buoy service, then send the request). AppGallery, which serves the buoy, is absent
 * here; its stand-in service ships inside this app, so the engine binds this app's own package.
 */
public final class BuoyManager {
    public static final String SHOW = "showFloatWindow";
    public static final String HIDE = "hideFloatWindow";

    private static final BuoyManager INSTANCE = new BuoyManager();

    public static BuoyManager getInstance() {
        return INSTANCE;
    }

    /** No screen of this app opens buoy views, so there is no hook. */
    UiUpdater getOpenViewHandler() {
        return null;
    }

    /** No screen of this app follows the buoy's disconnects, so there is no hook. */
    UiUpdater getDisconnectHandler() {
        return null;
    }

    public void request(Context context, final String method) {
        BuoyServiceApiClient client = BuoyServiceApiClient.getInstance();
        client.setTargetPackage(context.getPackageName());
        client.setSessionTag(context.getPackageName());
        TaskQueue queue = new TaskQueue();
        queue.enqueue(new InitServiceTask(context, false));
        queue.enqueue(new RequestServiceTask(new RequestInfo(method, "{}")));
        queue.runNext(new TaskQueue.QueueCallback() {
            @Override
            public void onComplete(int code, String body) {
                Log.i("BuoyManager", method + " ended with " + code + ": " + body);
            }
        });
    }
}
