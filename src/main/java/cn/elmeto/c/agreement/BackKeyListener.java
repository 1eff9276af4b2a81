/*
 * Consumes the back key for a PolicyDialog so back cannot close it; other keys return false and
 * get default handling.
 */
package cn.elmeto.c.agreement;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final PolicyDialog dialog;

    BackKeyListener(PolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
