/*
 * Wraps a caller's Callback to save consent: on agree with a true flag it stores 2 under
 * AGREEMENT_CHECKED, which makes AgreementChecker skip the dialog next time, then forwards both
 * events to the wrapped callback when it is not null.
 */
package cn.elmeto.c.agreement;

import android.content.SharedPreferences;

final class PreferenceListener implements PolicyDialog.Callback {
    final SharedPreferences preferences;
    final PolicyDialog.Callback listener;

    PreferenceListener(SharedPreferences preferences, PolicyDialog.Callback listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @Override
    public final void onAgree(boolean applyRestTime) {
        if (applyRestTime) {
            preferences.edit()
                    .putInt(AgreementChecker.AGREEMENT_CHECKED, 0x02)
                    .apply();
        }
        if (listener != null) {
            listener.onAgree(applyRestTime);
        }
    }

    @Override
    public final void onReject() {
        if (listener != null) {
            listener.onReject();
        }
    }
}
