package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for a Xiaomi push message: the pushed text, and whether it was shown as a notification.
 * The push service hands it to the app's receiver in the {@link PushMessageReceiver#EXTRA_MESSAGE}
 * extra of a {@link PushMessageReceiver#ACTION_RECEIVE} intent.
 */
public class MiPushMessage implements Serializable {
    private final String content;
    private final boolean notified;

    MiPushMessage(String content, boolean notified) {
        this.content = content;
        this.notified = notified;
    }

    public String getContent() {
        return content;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", notified=" + notified + "}";
    }
}
