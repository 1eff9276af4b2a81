/*
 * Periodic check run on the TipsPopup handler: once more than 3,600,000 ms (one hour) have passed
 * since the last fetch, it stores the time under "ts" and posts the fetch runnable. It then shows
 * the next due Tip, saves the updated shown counts, and reschedules itself through scheduleCheck.
 */
package cn.elmeto.widget.poptip;

import android.content.SharedPreferences;

final class TipsCheckRunnable implements Runnable {
    final TipsPopup owner;

    TipsCheckRunnable(TipsPopup tipsPopup) {
        owner = tipsPopup;
    }

    public final void run() {
        long ts = System.currentTimeMillis();
        if (ts - owner.lastCheckTime > 3600000L) {
            SharedPreferences.Editor editor = owner.prefs.edit();
            editor.putLong("ts", ts);
            editor.commit();
            owner.lastCheckTime = ts;
            owner.handler.post(owner.fetchRunnable);
        }
        Tip tip = Tip.nextTip();
        if (tip != null) {
            owner.showTip(tip.message, tip.displaySeconds);
            owner.refreshTips();
        }
        owner.scheduleCheck();
    }
}
