package org.zallatec.res;

import org.zallatec.R;

public final class AppResources {

    /**
     * The pay channel chooser's layouts (dialog, channel button) and ids (container, close).
     */
    public static final class Layout {
        public static final int payChannelButton = R.layout.pay_channel_button,
                payChannelDialog = R.layout.pay_channel_dialog;
    }


    public static final class Id {
        public static final int payChannelClose = R.id.pay_channel_close,
                payChannelContainer = R.id.pay_channel_container;
    }
}
