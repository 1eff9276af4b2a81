/*
 * Click listener that dismisses the AgreementDialog it holds; AgreementDialog attaches it to its
 * close button.
 */
package cn.elmeto.c.agreement;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final AgreementDialog dialog;

    DismissClickListener(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
