/*
 * Handles a finished tips download: parses it into Tip, and only when that yields a version does
 * it save the raw JSON to preferences and record the version on the popup, so a null or
 * unparseable body leaves the cache unchanged.
 */
package cn.elmeto.widget.poptip;

import android.text.TextUtils;

final class TipsFetchTask extends TipsHttpTask {
    final TipsFetchRunnable owner;

    TipsFetchTask(TipsFetchRunnable fetchRunnable) {
        super();
        owner = fetchRunnable;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        onTipsFetched((String) obj);
    }

    @Override
    protected final void onTipsFetched(String tipsJson) {
        super.onTipsFetched(tipsJson);
        String version = Tip.parseTips(tipsJson);
        if (!TextUtils.isEmpty(version)) {
            owner.owner.saveTips(tipsJson);
            owner.owner.tipsVersion = version;
        }
    }
}
