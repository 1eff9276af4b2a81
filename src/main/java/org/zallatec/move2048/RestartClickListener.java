/*
 * Clears the stored preferences, reloads the API session, and restarts the splash screen.
 */
package org.zallatec.move2048;

import android.content.Intent;
import android.view.View;
import org.zallatec.utils.Prefs;

final class RestartClickListener implements View.OnClickListener {
    final SplashScreen screen;

    RestartClickListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        Prefs.resetPreferences();
        screen.apiClient.reloadSession();
        // The intent is read before finish(), then reused to start a fresh instance.
        Intent intent = screen.getIntent();
        screen.finish();
        screen.startActivity(intent);
    }
}
