package org.zallatec.move2048;

/** Stores the downloaded game and reloads the board from it on the UI thread. */
final class ApplyLoadedGameRunnable implements Runnable {
    final LoadGameResponseCallback callback;
    final String game;

    ApplyLoadedGameRunnable(LoadGameResponseCallback loadGameResponseCallback, String savedGame) {
        callback = loadGameResponseCallback;
        game = savedGame;
    }

    @Override
    public void run() {
        // The game is persisted first because loadGame reloads the board from it.
        callback.homeView.boardView.game.persist(game);
        callback.homeView.boardView.loadGame(callback.homeView);

        // The load cost is charged only after the board has reloaded.
        callback.homeView.userStore.deductCoins(1000);

        callback.homeView.refreshDiamondTip();

        callback.homeView.layerManager.switchLayer(0, true);
    }
}
