package cn.elmeto.widget.res;

public final class WidgetIds {
    public static final class AnimIds {
        public static final int frameInAnim = 0x7f010010;
        public static final int frameOutAnim = 0x7f010011;
        public static final int textInAnim = 0x7f010012;
        public static final int textOutAnim = 0x7f010013;
    }

    public static final class LayoutIds {
        public static final int tipsLayout = 0x7f0a0047;
    }

    public static final class ViewIds {
        public static final int tipsFrame = 0x7f08015b;
        public static final int tipsText = 0x7f080259;
    }
}
