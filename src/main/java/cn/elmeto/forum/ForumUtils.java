package cn.elmeto.forum;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the club screens. Times are epoch seconds.
 */
public final class ForumUtils {
	private ForumUtils() {
	}

	/** First line of a possibly multi-line name; "" for null. */
	public static String firstLine(String text) {
		if (text == null)
			return "";
		int end = text.indexOf('\n');
		return end < 0 ? text : text.substring(0, end);
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** "刚刚", "5分钟前", "3小时前", "2天前", then the date. */
	public static String formatRelativeTime(long secs) {
		long ago = System.currentTimeMillis() / 1000 - secs;
		if (ago < 60)
			return "刚刚";
		if (ago < 3600)
			return ago / 60 + "分钟前";
		if (ago < 86400)
			return ago / 3600 + "小时前";
		if (ago < 30 * 86400L)
			return ago / 86400 + "天前";
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(secs * 1000));
	}

	/** Label of a refresh time. */
	public static String formatTime(long secs) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(secs * 1000));
	}

	/** Makes the text smaller until it fits the view's width on one line. */
	public static void shrinkTextToFit(TextView view) {
		int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		if (width <= 0)
			return;
		String text = view.getText().toString();
		Paint paint = new Paint(view.getPaint());
		float size = view.getTextSize();
		while (size > 8 && paint.measureText(text) > width) {
			size--;
			paint.setTextSize(size);
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/** Sets the list's height to the sum of its rows, for a list inside another list. */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null)
			return;
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
