/*
 * Opens the product screen from the home view. Unlike ProductShopClick, it records no action and
 * does not reset the revive prompt.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.settings.ProductActivity;

/** Launches the product screen. */
final class OpenProductClick implements View.OnClickListener {
    final HomeView homeView;

    OpenProductClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        ProductActivity.start(homeView);
    }
}
