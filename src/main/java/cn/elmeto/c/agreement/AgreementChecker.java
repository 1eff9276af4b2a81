/*
 * Decides whether the consent dialog must be shown: a stored preference value of 2 skips it and
 * reports agreement at once, otherwise the policy dialog opens with a listener that records
 * consent.
 */
package cn.elmeto.c.agreement;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AgreementChecker {

    /**
     * 对用户协议和隐私条款的同意状态
     * <pre>
     *     - 2: 已检查，并同意。
     * </pre>
     */
    public static final String AGREEMENT_CHECKED = "user_agreement_noticed";

    /**
     * 检查协议同意状态
     *
     * @param activity activity
     * @param listener 在检查期间监听器的行为状态; 通常你应该加以处理以决定此刻应该作出什么判断
     */
    public static void check(Activity activity, PolicyDialog.Callback listener) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key reads as 0, so the dialog shows until PreferenceListener has written
        // exactly 2.
        int checked = preferences.getInt(AGREEMENT_CHECKED, 0x00);
        if (checked == 0x02) { // 用户已经同意了协议!
            listener.onAgree(true); // 默认同意!
            return;
        }
        PolicyDialog.create(activity)
                .setListener(new PreferenceListener(preferences, listener))
                .show();
    }
}
