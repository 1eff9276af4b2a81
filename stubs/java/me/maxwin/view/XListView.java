package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for XListView (pull-to-refresh list, not served by a registry): a ListView whose header
 * line shows the refresh state and the last refresh time. Pulling down at the top of the list (or
 * {@link #startRefresh()}) starts a refresh; pulling up, once enabled with
 * {@link #setPullLoadEnable(boolean)}, loads more.
 */
public class XListView extends ListView {

    /** onRefresh() = refresh, onLoadMore() = load more. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView header;
    private boolean pullLoad;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime = "";
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setVisibility(GONE);
        addHeaderView(header, null, false);
    }

    /** Enables pulling up to load more. */
    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /** Stops the refresh. */
    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    /** Stops loading more. */
    public void stopLoadMore() {
        loading = false;
    }

    /** Starts a refresh: shows the header and asks the listener for new items. */
    public void startRefresh() {
        if (refreshing || listener == null)
            return;
        refreshing = true;
        header.setText("正在刷新…" + refreshTime);
        header.setVisibility(VISIBLE);
        listener.onRefresh();
    }

    /** Sets the last refresh time shown in the header. */
    public void setRefreshTime(String time) {
        refreshTime = time == null ? "" : "  " + time;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            float slop = 50 * getResources().getDisplayMetrics().density;
            if (dy > slop && getFirstVisiblePosition() == 0) {
                startRefresh();
            } else if (-dy > slop && pullLoad && !loading && !refreshing && listener != null) {
                loading = true;
                listener.onLoadMore();
            }
        }
        return super.onTouchEvent(ev);
    }
}
