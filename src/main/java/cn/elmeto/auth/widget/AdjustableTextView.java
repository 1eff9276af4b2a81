/*
 * Floating countdown label showing today's remaining play time in its own application window.
 * showCountdown adds the view, stores the end timestamp and starts a CountdownTicker that rewrites
 * the text every second; hideCountdown stops the ticker, saves the position under
 * "position_custom" and removes the window. The static position array is shared by every instance
 * and kept current by dragging and by the ticker. edgeState, computed from x against the two width
 * limits, tells the ticker whether to show the full label or only the time.
 */
package cn.elmeto.auth.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import cn.elmeto.res.AppResources;
import cn.elmeto.auth.util.AuthUtils;

/**
 * 剩余可玩时间显示Label，采用TextView
 */
public class    AdjustableTextView extends TextView {



	WindowManager.LayoutParams layoutParams = null;
	WindowManager windowManager = null;

	/**
	 * Static, so a later instance starts where the last one was; it is only filled from
	 * preferences while still null.
	 */
	static int[] position = null;			// 悬浮显示控件的位置信息
    long endTime;
	int timeRightLimit;
    int edgeState = -1;						// 控件是否贴边 0为贴左边，1为贴右边，-1为没有贴边

	private int rightLimit = 0;

    boolean dragging = false;				// 是否拖动

    private float lastTouchX;
	private float lastTouchY;
    private Runnable tickRunnable = new CountdownTicker(AdjustableTextView.this);

	/**
	 * 实际显示剩余可玩时间，每隔1秒刷新一次
	 *
	 * @param context
     * @param endTimestamp 游戏时间的截至点毫秒值
	 */
	public static AdjustableTextView showCountdown(Context context, long endTimestamp) {
        AdjustableTextView customView = new AdjustableTextView(context);
		customView.windowManager.addView(customView, customView.layoutParams);
		customView.endTime = endTimestamp;
        // The first tick runs after 10 ms and then reposts itself, so text appears almost at once.
        customView.postDelayed(customView.tickRunnable, 10L);
		return customView;
	}

    /**
     * Hide text view
     */
    public final void hideCountdown() {
		String str = position[0] + "," + position[1];
		AuthUtils.saveStringPref(getContext(), "position_custom", str);
        removeCallbacks(tickRunnable);
        windowManager.removeView(this);
    }

	private AdjustableTextView(Context context) {
		this(context, null);
	}

	public AdjustableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (position == null) {
            String defaultPos = "2,150";
            String str = AuthUtils.getStringPref(getContext(), "position_custom", defaultPos);
			// Same format that hideCountdown saves: "120,300" yields x=120, y=300; a missing or
			// leading comma falls back to 2,150.
			int index = str.indexOf(',');
			if (index > 0) {
				String left = str.substring(0, index);
				String right = str.substring(index + 1, str.length());
				int x = Integer.parseInt(left);
				int y = Integer.parseInt(right);
				position = new int[] { x, y };
			} else {
                position = new int[] { 2, 150 };
			}
		}

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		/** 设置窗口浮动 */
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.gravity = Gravity.START | Gravity.TOP;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.x = position[0];
		layoutParams.y = position[1];



        setTextColor(0xffff0000);
		setTextSize(12);
        setBackgroundResource(AppResources.DrawableResources.countdownBackground);

        OnClickListener clickListener = new TextClickListener(this);

        setOnClickListener(clickListener);

		TextPaint paint = getPaint();

		// 控件向右可移动的极限范围
        float endTextWidth = Layout.getDesiredWidth("今日剩余游戏时间：99:99:99", 0, 17, paint);
		int measuredWidth = getPaddingLeft() + getPaddingRight(); // 自身的内边距
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        rightLimit = metrics.widthPixels - (int) (endTextWidth + measuredWidth + 1);



        // 仅显示时间数字时的可移动最右边
        endTextWidth = Layout.getDesiredWidth("今日剩余游戏时间：99:99:99", 9, 17, paint);
		timeRightLimit = metrics.widthPixels - (int) (endTextWidth + measuredWidth + 1);



        // 依据初始位置确定贴边状态
        updateEdgeState();
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                float y = event.getRawY();
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                lastTouchX = x;
                lastTouchY = y;

                /** 更新悬浮控件的位置及悬浮状态 **/
                layoutParams.x = (int) (layoutParams.x + dx);
                layoutParams.y = (int) (layoutParams.y + dy);

                /** 记录新位置 **/
                this.position[0] = layoutParams.x;
                this.position[1] = layoutParams.y;


                this.windowManager.updateViewLayout(this, layoutParams);

                if (dx != 0 || dy != 0) {
                    dragging = true;
                }

                return true;
            }

            case MotionEvent.ACTION_DOWN:
            {
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();

                dragging = false;
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                // Edge state is recalculated only when a drag ends, and the up event is consumed
                // so a drag never triggers the click listener; a tap without movement reaches
                // super and clicks.
                if (dragging) {
                    updateEdgeState();

                    dragging = false;

                    return true;
                }
                break;
            }
        }
        
        return super.onTouchEvent(event);
    }

    /**
     * 依据边界条件，更新控件的状态
     */
    private void updateEdgeState() {
        // x of 1, 0 or less is left; x at or past rightLimit, e.g. 700 against 659, is right;
        // anything between means the full text is shown.
        if ( layoutParams.x < 2 ) { // 贴齐左边
            edgeState = 0;
        }
        else if (layoutParams.x >= rightLimit ) { // 贴齐右边
            edgeState = 1;
        }
        else {
            edgeState = -1;
        }
    }

}
