/*
 * Floating label that the user drags around the screen as an application-level window, and that
 * half-hides itself at the nearer screen edge three seconds after a drag ends. The constructor
 * reads a saved "x,y" string from preferences into position and builds window layout params at
 * that point. onTouchEvent moves the window by the raw-coordinate delta of each move event.
 * Releasing after a drag posts an EdgeSnapTask, which shares layoutParams and windowManager with
 * this view, and any new movement cancels it; updateViewLayout needs the view already added to
 * windowManager.
 */
package cn.elmeto.auth.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import cn.elmeto.auth.util.AuthUtils;

public class  AdjustAbleTextViewBase extends TextView {

	WindowManager.LayoutParams layoutParams = null;
	WindowManager windowManager = null;

	private int[] position = null;

    private boolean dragging = false;
    private String positionKey;



    private float lastTouchX;
	private float lastTouchY;

    /**
     * One task instance is reused so removeCallbacks in onTouchEvent can cancel the exact runnable
     * that postDelayed queued.
     */
    private Runnable snapRunnable = new EdgeSnapTask(AdjustAbleTextViewBase.this);
	
	private int defaultX = 50;
	private int defaultY = 200;
	
	public AdjustAbleTextViewBase(Context context, AttributeSet attrs) {
		this(context, attrs, "");
	}
	private AdjustAbleTextViewBase(Context context, AttributeSet attrs, String kind) {
		super(context, attrs);


        positionKey = "position_custom_" + String.valueOf(kind);

		if (position == null) {
            String defaultPos = defaultX + "," + defaultY;
            String str = AuthUtils.getStringPref(getContext(), positionKey, defaultPos);

			// Only a comma after at least one character is parsed: "30,400" gives x=30, y=400,
			// while ",400" or a string with no comma falls back to 50,200. A non-numeric part
			// makes Integer.parseInt throw NumberFormatException.
			int index = str.indexOf(',');
			if (index > 0) {
				String left = str.substring(0, index);
				String right = str.substring(index + 1, str.length());
				int x = Integer.parseInt(left);
				int y = Integer.parseInt(right);
				position = new int[] { x, y };
			} else {
				position = new int[] { defaultX, defaultY };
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
		
		setGravity(Gravity.CENTER);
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

                // Only real movement counts as a drag; it restores full opacity after a snap set
                // it to half and cancels a snap still pending.
                if (dx != 0 || dy != 0) {
                	layoutParams.alpha = 1.0f;
                    dragging = true;

                    // 移动中：中止贴边计划
                    removeCallbacks(snapRunnable);
                }

                this.windowManager.updateViewLayout(this, layoutParams);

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
                // After a drag the up event is consumed, so the release is not also handled as a
                // click, and the snap is scheduled 3000 ms later.
                if (dragging) {

                    dragging = false;
                    
                    postDelayed(snapRunnable, 3000L);

                    return true;
                }
                break;
            }
        }
        
        return super.onTouchEvent(event);
    }
	
}
