package org.zallatec.widget;

import android.view.animation.Animation;

/**
 * Sends the layer messages to the handler when the layer animation ends.
 */
final class LayoutAnimationListener implements Animation.AnimationListener {
    /**
     * Sends a message based on the layout's state when an animation ends: state 2 sends
     * MSG_LOAD_LAYER and state 0 sends MSG_LOAD_LAYER_DONE.
     */
    final LqLinearLayout layout;

    LayoutAnimationListener(LqLinearLayout animContent) {
        this.layout = animContent;
    }

    /**
     * With no handler set, the end of the animation sends nothing.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        // the handler may not be set yet
        if (layout.state == 2 && layout.handler != null) {
            layout.handler.sendMessage(layout.handler.obtainMessage(PopLayerManager.MSG_LOAD_LAYER));
        }

        if (layout.state == 0 && layout.handler != null) {
            layout.handler.sendMessage(layout.handler.obtainMessage(PopLayerManager.MSG_LOAD_LAYER_DONE));
            return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Do nothing here
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Do nothing here
    }
}
