package org.zallatec.move2048;

final class BindWeixinRunnable implements Runnable {
    final ChannelBindCallback outer;

    BindWeixinRunnable(ChannelBindCallback outer) {
        this.outer = outer;
    }

    /**
     * Tells the splash screen that the bind succeeded, on the UI thread, without using any
     * response data.
     */
    @Override
    public final void run() {
        outer.outer.screen.onBindSuccess();
    }
}
