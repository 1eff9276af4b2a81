package org.zallatec.start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The other screens' jobs from the launcher: taps as a person makes them, a second apart. */
public abstract class ScreensFromLauncher extends FromLauncher {

    /** Taps a (throttled) view a second after the last tap, and waits while a loading dialog shows. */
    public static void tap(Activity activity, int id) throws Exception {
        idle(1);
        activity.findViewById(id).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** A finger drag on a view: dy > 0 pulls down, dy < 0 pulls up. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest notice's text: a plain toast's, or the app's styled one's (its view is the text). */
    public static String notice() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
