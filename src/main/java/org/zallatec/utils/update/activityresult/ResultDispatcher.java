/*
 * Attaches one headless ResultFragment per activity under a fixed tag, reusing any already
 * present, and forwards each startForResult call to it, which later passes the result code to the
 * callback.
 */
package org.zallatec.utils.update.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

/*
 * Simple Activity Result Dispatcher Pattern
 */

public final class ResultDispatcher {
    private ResultFragment fragment;

    public ResultDispatcher(Activity activity) {
        final String TAG = "on_act_result_event_dispatcher";
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment resultFragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (resultFragment == null) {
            resultFragment = new ResultFragment();
            fm.beginTransaction().add(resultFragment, TAG).commitAllowingStateLoss();
            // Runs the add now, so a second dispatcher built right after finds this fragment by
            // tag.
            fm.executePendingTransactions();
        }
        this.fragment = resultFragment;
    }

    public final void startForResult(Intent intent, ResultCallback callback) {
        this.fragment.startForResult(intent, callback);
    }
}
