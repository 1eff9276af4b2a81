/*
 * Starts a new TipsFetchTask with the popup's base URL and cached version; a new task is created
 * each run because an AsyncTask can execute only once.
 */
package cn.elmeto.widget.poptip;

final class TipsFetchRunnable implements Runnable {
    final TipsPopup owner;

    TipsFetchRunnable(TipsPopup popup) {
        owner = popup;
    }

    public final void run() {
        new TipsFetchTask(this).execute(new String[]{owner.tipsUrl, owner.tipsVersion});
    }
}
