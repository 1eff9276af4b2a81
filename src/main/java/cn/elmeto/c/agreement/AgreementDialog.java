/*
 * Shows the full text of either the user agreement or the privacy policy in a scrollable dialog.
 * The type given at creation picks an asset file and a title in onCreate. The file text is read
 * through AssetReader, and a placeholder string in it is replaced using string resources. onStart
 * then sizes the window to 90% of screen width and 75% of screen height, and the close button
 * dismisses it through DismissClickListener.
 */
package cn.elmeto.c.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.TextView;
import cn.elmeto.ui.R;

public final class AgreementDialog extends Dialog {

    /**
     * 协议内容: 用户协议
     */
    public static final int USER_AGREEMENT = 0x00;

    /**
     * 协议内容: 隐私策略
     */
    public static final int PRIVACY_POLICY = 0x01;

    /**
     * Expected to be USER_AGREEMENT or PRIVACY_POLICY; any other value leaves fileName null, so
     * the content stays empty while the title falls back to the privacy policy title.
     */
    private int type;

    public static AgreementDialog create(Activity activity, int protocolContent) {
        return new AgreementDialog(activity, protocolContent);
    }

    private AgreementDialog(Context context, int protocolContent) {
        super(context, R.style.AgreementDialogTheme);
        this.type = protocolContent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        TextView title, content;
        title = findViewById(R.id.agreement_title);
        content = findViewById(R.id.agreement_content);
        findViewById(R.id.agreement_close).setOnClickListener(new DismissClickListener(this));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        String fileName = null;
        switch (type) {
            case USER_AGREEMENT: { // 用户协议
                fileName = "elmeto/document/user_agreement.txt";
                break;
            }
            case PRIVACY_POLICY: { // 隐私条款
                fileName = "elmeto/document/privacy_policy.txt";
                break;
            }
        }
        String text = null;
        if (!TextUtils.isEmpty(fileName)) {
            // 读取文件内容
            text = AssetReader.readAsset(fileName, getContext());
            if (!TextUtils.isEmpty(text)) {
                // replaceAll treats the placeholder resource as a regular expression, so any regex
                // metacharacters in it change what is matched.
                text = text.replaceAll(getContext().getString(R.string.agreement_placeholder), getContext().getString(R.string.agreement_replacement));
            }
        }
        content.setText(text);
        title.setText(type == USER_AGREEMENT ? R.string.user_agreement_title : R.string.privacy_policy_title);
    }

    @Override
    public final void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        // Sizes are truncated to ints: on a 1080x1920 screen the window becomes 972x1440.
        getWindow().setLayout((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.75));
    }
}
