package org.zallatec.board.guide;

import android.view.View;

final class GuideLevelClickListener implements View.OnClickListener {
    final GuideGameActivity activity;
    final int position;

    GuideLevelClickListener(GuideGameActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        activity.layerManager.hideLayers();
        // A negative position means there is no level to play, so exitToSplash is called instead.
        // The layer is dismissed in both cases.
        if (position >= 0) {
            activity.board.playSound(position);
        } else {
            activity.exitToSplash();
        }
    }
}
