package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for multi-image-selector's starter (not served by a registry): opens
 * {@link ImagePickerActivity} for request code 999; the picked paths come back under
 * "select_result".
 */
public final class MultiImageSelector {
    private boolean multi;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Multiple choice. */
    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class).putExtra("multi", multi), 999);
    }
}
