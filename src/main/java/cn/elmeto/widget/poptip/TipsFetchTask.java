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
    protected final void onTipsFetched(String s) {
        super.onTipsFetched(s);
        String json = Tip.parseTips(s);
        if (!TextUtils.isEmpty(json)) {
            owner.owner.saveTips(s);
            owner.owner.cachedTips = json;
        }
    }
}
