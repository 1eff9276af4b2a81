/*
 * Shows rotating tips in a banner over an activity and keeps them current. The constructor
 * inflates the layout, chains the animations (frame in, text in, hold, text out, frame out, hide),
 * restores cached tips from preferences and starts a one-second check loop on a main-looper
 * handler. Each check may start an hourly fetch and shows the next due tip through showTip;
 * release stops pending callbacks and animations and saves shown counts. Fields are
 * package-visible so the listener and runnable classes drive the popup directly.
 */
package cn.elmeto.widget.poptip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.elmeto.widget.res.WidgetIds;

public final class TipsPopup {
    FrameLayout tipsFrame;
    Animation frameOutAnim;
    /**
     * How long a tip stays fully shown; set by showTip and read by TipsHoldListener.
     */
    int displayMillis;
    /**
     * Last version parsed from the cache or a fetch; sent with each fetch so an unchanged server
     * version skips the tips download.
     */
    String tipsVersion;
    private Animation frameInAnim;
    AlwaysMarqueeTextView tipsText;
    Activity activity;
    Runnable fetchRunnable = new TipsFetchRunnable(this);
    Handler handler;
    SharedPreferences prefs;
    /**
     * Time of the last fetch, persisted under "ts" so the one-hour interval spans app restarts.
     */
    long lastCheckTime;
    Runnable checkRunnable = new TipsCheckRunnable(this);
    Runnable hideRunnable = new TipsTextOutRunnable(this);
    Animation textInAnim;
    Animation textOutAnim;
    /**
     * Base tips URL, overridable through the elmeto.tips.url system property.
     */
    protected String tipsUrl = System.getProperty("elmeto.tips.url", "http://tips-server.example/tips/");

    public TipsPopup(Activity activity, RelativeLayout relativeLayout) {

        this.activity = activity;
        String tipsUrl = null;
        if (!TextUtils.isEmpty(tipsUrl)) {
            this.tipsUrl = tipsUrl;
        }
        prefs = this.activity.getSharedPreferences("tips", Context.MODE_PRIVATE);
        lastCheckTime = prefs.getLong("ts", 0L);
        handler = new Handler(this.activity.getMainLooper());

        // With a non-null relativeLayout the inflated view is attached to it; otherwise it is
        // added to the activity content at full width and wrapped height.
        View view = View.inflate(activity, WidgetIds.LayoutIds.tipsLayout, relativeLayout);
        tipsFrame = (FrameLayout) view.findViewById(WidgetIds.ViewIds.tipsFrame);
        tipsText = (AlwaysMarqueeTextView) view.findViewById(WidgetIds.ViewIds.tipsText);
        tipsText.setMovementMethod(new SafeLinkMovementMethod());
        if (relativeLayout == null) {
            ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(-1, -2);
            activity.addContentView(view, layoutparams);
        }
        frameInAnim = AnimationUtils.loadAnimation(this.activity, WidgetIds.AnimIds.frameInAnim);
        textInAnim = AnimationUtils.loadAnimation(this.activity, WidgetIds.AnimIds.textInAnim);
        frameOutAnim = AnimationUtils.loadAnimation(this.activity, WidgetIds.AnimIds.frameOutAnim);
        textOutAnim = AnimationUtils.loadAnimation(this.activity, WidgetIds.AnimIds.textOutAnim);
        frameInAnim.setAnimationListener(new TipsTextInListener(this));
        textInAnim.setAnimationListener(new TipsHoldListener(this));
        frameOutAnim.setAnimationListener(new TipsHiddenListener(this));
        textOutAnim.setAnimationListener(new TipsFrameOutListener(this));

        // A cached payload restores tips and their shown counts before the first check, so show
        // limits carry across launches.
        String cache = this.prefs.getString("json_tips", null);
        if (!TextUtils.isEmpty(cache)) {
            tipsVersion = Tip.parseTips(cache);
        }
        scheduleCheck();
    }

    /**
     * Persists the current tips, including updated shown counts, after each display and on
     * release; skipped when toJson yields nothing.
     */
    public final void refreshTips() {
        String json = Tip.toJson();
        if (!TextUtils.isEmpty(json)) {
            saveTips(json);
        }
    }

    public final void resume() {
        scheduleCheck();
    }

    /**
     * Removing all callbacks stops the check loop and any pending hide; resume restarts the loop.
     */
    public final void release() {
        handler.removeCallbacksAndMessages(null);
        tipsFrame.clearAnimation();
        tipsText.clearAnimation();
        refreshTips();
    }

    final void saveTips(String json) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("json_tips", json);
        editor.commit();
    }

    /**
     * Interrupts any tip in progress and restarts the chain from the frame-in animation. A
     * non-positive displaySeconds falls back to 5 seconds, so 3 gives 3000 ms and 0 gives 5000 ms.
     * The message is HTML, so its links become clickable through SafeLinkMovementMethod.
     */
    public final void showTip(String message, int displaySeconds) {
        if (!activity.isFinishing()) {
            handler.removeCallbacks(hideRunnable);
            tipsFrame.clearAnimation();
            tipsText.clearAnimation();
            tipsFrame.setVisibility(View.GONE);
        }
        tipsText.setText(Html.fromHtml(message));
        if (displaySeconds > 0) {
            displayMillis = displaySeconds * 1000;
        } else {
            displayMillis = 5000;
        }
        if (!activity.isFinishing()) {
            tipsText.setVisibility(View.GONE);
            tipsFrame.setVisibility(View.VISIBLE);
            tipsFrame.startAnimation(frameInAnim);
        }
    }

    /**
     * Removing first keeps at most one check pending, so resume and the check's own rescheduling
     * never stack loops.
     */
    final void scheduleCheck() {
        handler.removeCallbacks(checkRunnable);
        if (activity.isFinishing()) {
            return;
        } else {
            handler.postDelayed(checkRunnable, 1000L);
            return;
        }
    }

    /**
     * If link handling throws, a toast is shown instead of letting the exception propagate, and
     * the touch is reported as handled.
     */
    private final class SafeLinkMovementMethod extends LinkMovementMethod {

        public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionevent) {
            try {
                return super.onTouchEvent(textView, spannable, motionevent);
            } catch (Exception exception) {
                Toast.makeText(activity, "Could not load link", Toast.LENGTH_LONG).show();
            }
            return true;
        }

        private SafeLinkMovementMethod() {
        }
    }
}
