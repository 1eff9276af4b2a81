/*
 * TextView that reports itself focused whenever it is visible, so TextView behaviour that depends
 * on focus, such as marquee scrolling, follows visibility instead of real focus.
 */
package cn.elmeto.widget.poptip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return getVisibility() == View.VISIBLE;
    }
}
