/*
 * Each click passes the owner's bestTitleScore, read at click time rather than at construction, to
 * shareResult.
 */
package org.zallatec.move2048;

import android.view.View;

/** Shares the best number. */
final class ShareDialogClick implements View.OnClickListener {
    final HomeView owner;

    ShareDialogClick(HomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.shareResult(owner.bestTitleScore);
    }
}
