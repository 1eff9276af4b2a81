package com.notice.toast;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the app's small toast library (not served by a registry; the code also names it
 * com.common.toast and com.toast.util): a styled message on a platform Toast, and cancelling the
 * ones an activity showed.
 */
public final class ToastConstants {
    public static final int TOAST_SHORT = Toast.LENGTH_SHORT;
    public static final int TOAST_LONG = Toast.LENGTH_LONG;

    /** Background colour of a message. */
    public static final class Style {
        final int background;

        public Style(int background) {
            this.background = background;
        }
    }

    public static final Style DEFAULT_STYLE = new Style(0xE0303030);
    public static final Style INFO_STYLE = new Style(0xE02070C0);

    private static final List<ToastConstants> shown = new ArrayList<ToastConstants>();

    final Activity activity;
    final Toast toast;

    private ToastConstants(Activity activity, CharSequence text, Style style, int duration) {
        this.activity = activity;
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(style.background);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        toast = new Toast(activity.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
    }

    public static ToastConstants makeText(Activity activity, CharSequence text, Style style) {
        return new ToastConstants(activity, text, style, TOAST_SHORT);
    }

    public void setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
    }

    public void show() {
        synchronized (shown) {
            shown.add(this);
        }
        toast.show();
    }

    /** Cancels the messages that this activity showed. */
    public static void cancelAll(Activity activity) {
        synchronized (shown) {
            for (Iterator<ToastConstants> it = shown.iterator(); it.hasNext(); ) {
                ToastConstants t = it.next();
                if (t.activity == activity) {
                    t.toast.cancel();
                    it.remove();
                }
            }
        }
    }

    /** One message in the default style, at the bottom, for the given duration. */
    static void show(Activity activity, String text, int duration) {
        ToastConstants t = new ToastConstants(activity, text, DEFAULT_STYLE, duration);
        t.setGravity(Gravity.BOTTOM);
        t.show();
    }
}
