package org.zallatec.move2048;

/** The delayed score upload. */
final class TipResetRunnable implements Runnable {
    final HomeView owner;

    TipResetRunnable(HomeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.uploadScore();
    }
}
