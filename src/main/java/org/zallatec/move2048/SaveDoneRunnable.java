package org.zallatec.move2048;

/** Charges the save cost and refreshes the UI after a successful save. */
final class SaveDoneRunnable implements Runnable {
    final SaveResultCallback callback;

    SaveDoneRunnable(SaveResultCallback saveResultCallback) {
        callback = saveResultCallback;
    }

    @Override
    public void run() {
        // Charged only after the server confirms the save, so a failed save costs nothing.
        callback.homeView.userStore.deductCoins(callback.homeView.getSaveCost());
        callback.homeView.refreshDiamondTip();
        callback.homeView.layerManager.switchLayer(0, true);
    }
}
