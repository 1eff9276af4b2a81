package org.zallatec.utils.update.activityresult;

/*
 * On Activity Result
 */

public interface ResultCallback {
    /**
     * Receives the result code of an activity started through ResultDispatcher.
     */
    void onResult(int result);
}
