/*
 * Toggles the ad box on the splash screen.
 */
package org.zallatec.move2048;

import android.view.View;
import org.zallatec.utils.ReviveDialog;

final class BoxToggleClickListener implements View.OnClickListener {
    final SplashScreen screen;

    BoxToggleClickListener(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * Closing resets the image and shows a tip. Opening sets boxOpen before the request, shows
     * loading, and passes an OK dialog to the open-box callback.
     */
    @Override
    public final void onClick(View v) {
        if (screen.boxOpen) {
            screen.boxOpen = false;
            screen.boxImage.setImageResource(R.drawable.box_close);
            screen.showWarning(screen.getString(R.string.ad_box_close_tip));
        } else {
            screen.boxOpen = true;
            screen.showBoxLoading(true);
            ReviveDialog dialog = ReviveDialog.createWithOk(screen);
            screen.apiClient.openBox(new BoxOpenCallback(this, dialog));
        }
    }
}
