package org.zallatec.res;

import org.zallatec.R;

public final class AppResources {

    /**
     * The pay channel chooser's layouts (dialog, channel button) and ids (container, close).
     */
    public static final class AppIds {
        public static final int firstId = R.layout.pay_channel_button,
                secondId = R.layout.pay_channel_dialog;
    }


    public static final class AppDrawables {
        public static final int firstDrawable = R.id.pay_channel_close,
                secondDrawable = R.id.pay_channel_container;
    }
}
