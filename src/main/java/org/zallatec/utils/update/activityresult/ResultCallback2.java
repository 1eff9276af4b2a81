package org.zallatec.utils.update.activityresult;

/*
 * On Activity Result
 */

public interface ResultCallback2 {
    /**
     * Receives the result code of an activity started through ResultDispatcher.
     */
    void onResult(int result);
}
