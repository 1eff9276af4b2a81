/*
 * Click handler for the coupon button of the PayManager chooser: it closes the dialog, then runs
 * the fallback given to payWithFallback on the same thread.
 */
package cn.elmeto.utils.pay;

import android.app.AlertDialog;
import android.view.View;

final class CouponClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Runnable runnable;

    CouponClickListener(AlertDialog dialog, Runnable runnable) {
        this.dialog = dialog;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        this.runnable.run();
    }
}
