package org.app.json;

import org.zallatec.json.model.JsonModel;
import org.zallatec.move2048.R;
import org.zallatec.utils.AppUtils;

/**
 * Applies one page of leaderboard rows to the activity's list and paging bounds.
 */
final class TopScoreUpdater implements Runnable {
    final TopScoreCallback parent;
    final JsonModel.TopResponseData data;

    TopScoreUpdater(TopScoreCallback topScoreCallback, JsonModel.TopResponseData topResponseData) {
        this.parent = topScoreCallback;
        this.data = topResponseData;
    }

    @Override
    public final void run() {
        this.parent.activity.hideLoading();
        this.parent.activity.listView.stopRefresh();
        this.parent.activity.listView.stopLoadMore();
        // Null rows means no more data; records and paging bounds stay unchanged.
        if (this.data.rows == null) {
            this.parent.activity.showHint(this.parent.activity.getString(R.string.hint_update_nomore));
            return;
        }
        this.parent.activity.showHint(this.parent.activity.getString(R.string.hint_update_ok));
        int size = this.data.rows.size();
        // On reset the list is rebuilt from this page. For example, fromPos 0 with 20 rows gives
        // loadedStart 0 and loadedEnd 20.
        if (this.parent.reset) {
            this.parent.activity.records.clear();
            this.parent.activity.listView.setRefreshTime(AppUtils.getRefreshTime());
            this.parent.activity.loadedStart = this.parent.fromPos;
            this.parent.activity.loadedEnd = size + this.parent.fromPos;
            // A page shorter than pageSize passes false; a full page passes true.
            if (size < this.parent.activity.pageSize) {
                this.parent.activity.listView.setPullLoadEnable(false);
            } else {
                this.parent.activity.listView.setPullLoadEnable(true);
            }
            this.parent.activity.records.addAll(this.data.rows);
        } else {
            // Rows requested before the loaded range go to the front, and loadedStart moves back by
            // their count. For example, loadedStart 40 with 20 rows becomes 20.
            if (this.parent.activity.loadedStart > this.parent.fromPos) {
                this.parent.activity.loadedStart = this.parent.activity.loadedStart - size;
                this.parent.activity.records.addAll(0, this.data.rows);
            }
            // Rows requested past the loaded range go to the end, and loadedEnd moves forward by
            // their count.
            if (this.parent.activity.loadedEnd < this.parent.toPos) {
                this.parent.activity.loadedEnd = this.parent.activity.loadedEnd + size;
                this.parent.activity.records.addAll(this.data.rows);
            }
        }
        // The adapter is notified only after records and bounds are final.
        this.parent.activity.adapter.notifyDataSetChanged();
        this.parent.activity.showResponse(this.data);
    }
}
