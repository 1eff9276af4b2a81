package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push client: no push service, in process. Each command succeeds and its
 * result reaches the app's receiver (the manifest's {@link PushMessageReceiver#ACTION_RECEIVE}
 * receiver) on the main thread, as the push service would send it; registering hands out a
 * registration id, kept for the process. {@link #pushMessage} is the push server's side: a message
 * it sends reaches the receiver the same way.
 */
public final class MiPushClient {
    private static String regId;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (regId == null)
            regId = UUID.randomUUID().toString().replace("-", "");
        result(context, "register", regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        result(context, "set-alias", alias);
    }

    public static void subscribe(Context context, String topic, String category) {
        result(context, "subscribe-topic", topic);
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        result(context, "accept-time", String.format("%02d:%02d", startHour, startMin), String.format("%02d:%02d", endHour, endMin));
    }

    private static void result(Context context, String command, String... args) {
        MiPushCommandMessage message = new MiPushCommandMessage(command, Arrays.asList(args), 0L, null);
        Logger.log(message.toString());
        deliver(context, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
    }

    /** The stand-in push server sends a message to this app (notified: shown as a notification). */
    public static void pushMessage(Context context, String content, boolean notified) {
        deliver(context, new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushMessage(content, notified)));
    }

    /** Hands the intent to each receiver the app's manifest declares for it, on the main thread. */
    private static void deliver(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        intent.setPackage(app.getPackageName());
        Handler main = new Handler(Looper.getMainLooper());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            main.post(() -> {
                try {
                    ((BroadcastReceiver) app.getClassLoader().loadClass(info.activityInfo.name).getConstructor().newInstance()).onReceive(app, intent);
                } catch (ReflectiveOperationException e) {
                    Logger.log("no receiver " + info.activityInfo.name);
                }
            });
        }
    }
}
