/*
 * Shows a modal consent dialog that the user can leave only through its agree or exit buttons,
 * since outside taps, cancel and the back key are blocked. Agreeing reports the checkbox state to
 * the Callback and exiting reports rejection, each followed by dismiss. A line of HTML links is
 * handled by LinkClickMethod, which calls showAgreement to open an AgreementDialog, throttled
 * through the shared lastClickTime field.
 */
package cn.elmeto.c.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import cn.elmeto.ui.R;

public final class PolicyDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    /**
     * Milliseconds of the last accepted link tap, read and written by LinkClickMethod; -1 lets the
     * first tap through.
     */
    long lastClickTime = -1L;

    private CheckBox checkBox;

    /**
     * Stays null unless setListener is called before the buttons are clicked; onClick checks it
     * before each use.
     */
    private Callback listener;

    private LinkMovementMethod linkMovement;

    public static PolicyDialog create(Activity activity) {
        return new PolicyDialog(activity);
    }

    private PolicyDialog(Activity activity) {
        super(activity, R.style.AgreementDialogTheme);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnKeyListener(new BackKeyListener(this));

        findViewById(R.id.policy_agree).setOnClickListener(this);
        findViewById(R.id.policy_exit).setOnClickListener(this);
        checkBox = findViewById(R.id.policy_check);

        TextView content = findViewById(R.id.policy_content);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 协议条款支持点击查看内容
        TextView links = findViewById(R.id.policy_links);
        links.setText(Html.fromHtml(getContext().getString(R.string.policy_links)));
        linkMovement = new LinkClickMethod(this);
        links.setMovementMethod(linkMovement);

        Spanned spanned = Html.fromHtml(getContext().getString(R.string.policy_links));
        UnderlineSpan[] underlineSpans = spanned.getSpans(0, spanned.length(), UnderlineSpan.class);
        for (int i = 0; i < underlineSpans.length; i++) {
            UnderlineSpan span = underlineSpans[i];
            Log.e("lq", span.toString());
            span.getSpanTypeId();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.policy_agree) { // 同意
            if (listener != null) {
                // The checkbox state becomes applyRestTime; through PreferenceListener, only a
                // checked box makes consent persist.
                listener.onAgree(checkBox.isChecked());
            }
            dismiss();

        } else if (id == R.id.policy_exit) { // 立即退出
            if (listener != null) {
                listener.onReject();
            }
            dismiss();
        }
    }

    /**
     * 显示协议弹框; 协议有:
     * <pre>
     * - {@link AgreementDialog#USER_AGREEMENT}
     * - {@link AgreementDialog#PRIVACY_POLICY}
     * </pre>
     */
    void showAgreement(int protocolContent) {
        // Each call builds a new AgreementDialog on the host activity; repeated taps are held back
        // only by the 800 ms check in LinkClickMethod.
        AgreementDialog.create(activity, protocolContent).show();
    }

    /**
     * Returns this so it can be chained between create and show, as AgreementChecker does.
     */
    public final PolicyDialog setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public interface Callback {

        void onAgree(boolean applyRestTime);

        void onReject();
    }
}
