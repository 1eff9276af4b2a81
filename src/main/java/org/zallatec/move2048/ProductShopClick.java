package org.zallatec.move2048;

import android.view.View;

import org.zallatec.settings.ProductActivity;

/** Opens the product screen. */
final class ProductShopClick implements View.OnClickListener {
    final HomeView homeView;

    ProductShopClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        HomeView.recordAction();
        ProductActivity.start(homeView);
        // Unlike OpenProductClick, the action is recorded and the revive prompt reset around the
        // launch.
        homeView.reviveShown = false;
    }
}
