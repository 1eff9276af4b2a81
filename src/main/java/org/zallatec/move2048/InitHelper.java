package org.zallatec.move2048;

/** Holds only the game screen reference and has no behaviour. */
final class InitHelper {
    final HomeView homeView;

    InitHelper(HomeView homeView) {
        this.homeView = homeView;
    }
}
