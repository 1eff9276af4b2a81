package org.zallatec.move2048;

import android.view.View;

/** Plays offline: the menu shows without an account. */
final class OfflineConfirmListener implements View.OnClickListener {
    final SplashScreen owner;

    OfflineConfirmListener(SplashScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showMainButtons();
        owner.showLevelButtons();
    }
}
