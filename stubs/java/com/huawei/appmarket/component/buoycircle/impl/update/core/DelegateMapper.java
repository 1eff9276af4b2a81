package com.huawei.appmarket.component.buoycircle.impl.update.core;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyDelegate;

/**
 * Stand-in for the buoy SDK's map from update type to the AppGallery install/update wizard.
 * AppGallery cannot be fetched or installed here, so types 0 (update), 5 (silent install) and 6
 * (install) all map to {@link AbsentMarketDelegate}; other types to none.
 */
public final class DelegateMapper {
    private DelegateMapper() {
    }

    public static final class DelegateType {
        public static String getClassName(int type) {
            return type == 0 || type == 5 || type == 6 ? AbsentMarketDelegate.class.getName() : null;
        }
    }

    /** Reports that the install failed (RESULT_OK, intent.extra.RESULT 1) and closes its screen. */
    public static final class AbsentMarketDelegate implements BuoyDelegate {
        @Override
        public void attach(Activity activity) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("intent.extra.RESULT", 1));
            activity.finish();
        }

        @Override
        public void detach() {
        }

        @Override
        public void refresh() {
        }

        @Override
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return true;
        }

        @Override
        public void onKey(int keyCode, KeyEvent event) {
        }
    }
}
