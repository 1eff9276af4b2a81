/*
 * Gathers the app's R resource ids for the tips animations, layout and views in one place, so the
 * tips classes reference them without importing the app's R class.
 */
package cn.elmeto.widget.res;

import org.zallatec.move2048.R;

public final class WidgetIds {
    public static final class AnimIds {
        public static final int frameInAnim = R.anim.tips_frame_in;
        public static final int frameOutAnim = R.anim.tips_frame_out;
        public static final int textInAnim = R.anim.tips_text_in;
        public static final int textOutAnim = R.anim.tips_text_out;
    }

    public static final class LayoutIds {
        public static final int tipsLayout = R.layout.tips_layout;
    }

    public static final class ViewIds {
        public static final int tipsFrame = R.id.tips_frame;
        public static final int tipsText = R.id.tips_text;
    }
}
