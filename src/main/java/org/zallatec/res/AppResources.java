package org.zallatec.res;

import org.zallatec.R;

public final class AppResources {

    /**
     * Groups selected R.id and R.drawable values under fixed names.
     */
    public static final class AppIds {
        public static final int firstId = R.id.final_board_view,
                secondId = R.id.dismiss;
    }


    public static final class AppDrawables {
        public static final int firstDrawable = R.drawable.random,
                secondDrawable = R.drawable.list_background_normal;
    }
}
