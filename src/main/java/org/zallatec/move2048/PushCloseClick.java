package org.zallatec.move2048;

import android.view.View;

/** Closes the push message layer: its close button, or a tap on its text. */
final class PushCloseClick implements View.OnClickListener {
    final BaseActivity owner;

    PushCloseClick(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setPushLayerVisible(false);
    }
}
