/*
 * View click handler that opens ProductActivity, passing along the HomeView it holds.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.settings.ProductActivity;

final class ProductOpenClickListener implements View.OnClickListener {
    private final HomeView homeView;

    ProductOpenClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.start(homeView);
    }
}
