/*
 * Running it calls uploadScore on the HomeView given at construction, on whichever thread runs it.
 */
package org.zallatec.move2048;

/** The delayed score upload. */
final class ScoreUploadRunnable implements Runnable {
    final HomeView owner;

    ScoreUploadRunnable(HomeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.uploadScore();
    }
}
