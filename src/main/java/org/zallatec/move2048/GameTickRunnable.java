package org.zallatec.move2048;

/** Runs every 100 ms, or every second while the game is paused. */
final class GameTickRunnable implements Runnable {
    final HomeView homeView;

    GameTickRunnable(HomeView view) {
        homeView = view;
    }

    @Override
    public void run() {
        // While paused, only the merge cooldown counter advances, once a second, and tickCounter
        // stays frozen.
        if (homeView.paused) {
            homeView.advanceCooldownCounter();
            homeView.tickHandler.postDelayed(this, 1000);
            return;
        }

        // At 100 ms per tick, the dot hides at tick 7 (700 ms) and the cycle restarts after tick
        // 10, about once a second.
        homeView.tickCounter++;

        if (homeView.tickCounter == 7) {
            homeView.hideDot();
        }
        // every tenth tick
        else if (homeView.tickCounter > 9) {
            homeView.advanceCooldownCounter();
            homeView.tickCounter = 0;

            // count the dots down; reaching zero loses a heart
            if (!homeView.paused && homeView.randomMode && homeView.dotCount > 0) {
                homeView.dotCount--;
                homeView.showDot(homeView.dotCount);

                // A heart is lost only on the step that reaches zero. At zero the countdown stops.
                if (homeView.dotCount == 0) {
                    homeView.loseHeart();
                }
            }
        }

        homeView.tickHandler.postDelayed(this, 100);
    }
}
