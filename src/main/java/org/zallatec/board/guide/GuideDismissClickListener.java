/*
 * Dismiss handler: runs the optional onDismiss callback first, skipping it when null, then hides
 * all layers through the activity's layerManager.
 */
package org.zallatec.board.guide;

import android.view.View;

final class GuideDismissClickListener implements View.OnClickListener {

    final GuideGameActivity activity;
    final Runnable onDismiss;

    GuideDismissClickListener(GuideGameActivity activity, Runnable onDismiss) {
        this.activity = activity;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onClick(View v) {
        if (onDismiss != null) {
            onDismiss.run();
        }
        activity.layerManager.hideLayers();
    }
}
