/*
 * Every click calls finishWithAnimation on the owning activity, which decides how the screen
 * closes.
 */
package org.zallatec.move2048;

import android.view.View;

/** The navigation bar's back arrow. */
final class NavBackClick implements View.OnClickListener {
    final BaseActivity owner;

    NavBackClick(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finishWithAnimation();
    }
}
