/*
 * Once-per-second task that redraws the countdown label and reposts itself until the end time
 * passes, then notifies AuthManager and stops.
 */
package cn.elmeto.auth.widget;

import cn.elmeto.auth.callback.AuthManager;
import cn.elmeto.auth.util.AuthUtils;

final class CountdownTicker implements Runnable {
    final AdjustableTextView view;

    CountdownTicker(AdjustableTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        long leftTime = view.endTime - System.currentTimeMillis();
        if (leftTime <= 0) {
            AuthManager mgr = AuthManager.getInstance();
            if (mgr != null) {
                mgr.showAllTimeElapse();
            }
            return;
        } else {
            // 剩余不足30分钟时，显示红色
            int color = 0xff00ff00;
            // Integer division rounds down: 29 min 59 s left gives 29, so the text turns red;
            // exactly 30 min stays green.
            if ((leftTime / AuthUtils.MS_PER_MINUTE) < 30) {
                color = 0xffff0000;
            }

            view.setTextColor(color);

            if (view.edgeState == -1) { // 控件没贴边
                view.setText(String.format("今日剩余游戏时间：%s", AuthUtils.formatDuration(leftTime)));
            } else {
                view.setText(AuthUtils.formatDuration(leftTime));

                // 仅显示时间的模式下：
                if (view.edgeState == 1  // 控件贴右边
                        && !view.dragging
                        && view.layoutParams.x != view.timeRightLimit)
                {        // 不处于拖动状态
                    AdjustableTextView.position[0] = view.layoutParams.x = view.timeRightLimit;
                    view.windowManager.updateViewLayout(view, view.layoutParams);
                }
            }

            view.postDelayed(this, 1000);
        }
    }
}
