package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for multi-image-selector's starter (not served by a registry): opens
 * {@link ImagePickerActivity} for request code 999; the picked paths come back under
 * "select_result".
 */
public final class a_2 {
    private boolean multi;

    public static a_2 a() {
        return new a_2();
    }

    /** Multiple choice. */
    public a_2 b() {
        multi = true;
        return this;
    }

    public void a(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class).putExtra("multi", multi), 999);
    }
}
