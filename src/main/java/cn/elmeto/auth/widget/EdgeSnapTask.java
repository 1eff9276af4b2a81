/*
 * Delayed task that fades the base label to half opacity and moves it so half its width sits past
 * the nearer screen edge.
 */
package cn.elmeto.auth.widget;

import android.util.DisplayMetrics;

final class EdgeSnapTask implements Runnable {
    final AdjustAbleTextViewBase base;

    EdgeSnapTask(AdjustAbleTextViewBase base) {
        this.base = base;
    }

    @Override
    public final void run() {
        // 执行贴边，并半透明显示
        base.layoutParams.alpha = 0.5f;//设置透明度
        int cx = base.layoutParams.x + base.getWidth()/2;
        DisplayMetrics metrics = base.getContext().getResources().getDisplayMetrics();

        // The center decides the side: screen 1080, width 200, x 500 gives center 600, past 540,
        // so x becomes 1080 - 100 = 980.
        if (cx <= (metrics.widthPixels/2)){
            base.layoutParams.x = -base.getWidth()/2;//贴左边显示一半
        }else{
            base.layoutParams.x = metrics.widthPixels - base.getWidth()/2;//根据手机宽度减小一半 贴右边显示一半
        }

        base.windowManager.updateViewLayout(base, base.layoutParams);
    }
}
