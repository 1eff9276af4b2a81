package org.zallatec.move2048;

import android.os.Handler;
import android.os.Message;

/** Handler bound to the level screen; it does not act on any message. */
final class LevelHandler extends Handler {
    final LevelActivity activity;

    LevelHandler(LevelActivity levelActivity) {
        activity = levelActivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Every message is ignored, finishing or not. This check is the only work done.
        if (activity.isFinishing()) {
            return;
        }
    }
}
