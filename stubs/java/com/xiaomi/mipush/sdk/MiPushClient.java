package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push client: no push service, in process. Each command succeeds and its
 * result reaches the app's receiver (the manifest's {@link PushMessageReceiver#ACTION_RECEIVE}
 * receiver) as the real service would send it; registering hands out a registration id, kept for
 * the process. Messages reach the receiver by the same broadcast.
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
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, message));
    }
}
