/*
 * Downloads and applies the remote config through the static ConfigStore.instance's ConfigSync
 * rather than the store passed in, so it can run on a background thread.
 */
package org.zallatec.shop;

final class ConfigRefreshTask implements Runnable {
    final ConfigStore store;

    ConfigRefreshTask(ConfigStore store) {
        this.store = store;
    }

    @Override
    public final void run() {
        ConfigStore store = ConfigStore.instance;
        store.sync.downloadConfig();
    }
}
