/*
 * Non-cancelable dialog collecting a name and an ID card number. The confirm button runs whatever
 * Runnable the last show call stored in confirmAction and does not close the dialog, so closing is
 * left to that action or, in the two-button form, to the cancel button, which dismisses and then
 * runs its own action. getValues reads and checks both fields on demand and returns them as a
 * pair.
 */
package cn.elmeto.auth.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Pattern;

import cn.elmeto.res.AppResources;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.auth.util.IdCardUtils;

/**
 * 姓名/身份证号输入对话框
 */
public final class IdInputDialog extends Dialog {
    private Context context;

    private Button confirmButton;
    private EditText nameInput;
    private EditText idInput;

    Runnable confirmAction;

    public IdInputDialog(Context context) {
        super(context, AppResources.Style.dialog);
        this.context = context;

        setContentView(AppResources.Layout.idInputDialog);

        nameInput = (EditText) findViewById(AppResources.Id.nameInput);
        idInput = (EditText) findViewById(AppResources.Id.idCardInput);

        setCancelable(false);

        confirmButton = (Button) findViewById(AppResources.Id.idInputConfirm);
        View.OnClickListener listener = new ConfirmClickListener(this);
        confirmButton.setOnClickListener(listener);
    }

    /**
     * 校验用户输入，有效时返回[姓名, 身份证号]，否则返回null
     */
    public final String[] getValues() {

        String name = nameInput.getText().toString();
        String code = idInput.getText().toString();

        // 名字不能为空，也不能含有数字
        boolean isValidName = !TextUtils.isEmpty(name) && !Pattern.compile("\\d+").matcher(name).find();

        // Only the invalid field is cleared and a toast shown; the name is checked first, so a bad
        // name hides a bad ID until the next try.
        if (!isValidName) {
            AuthUtils.showToast(getContext(), "无效的名字！");
            nameInput.setText("");
            return null;
        }

        boolean isValidCode = !TextUtils.isEmpty(code) && IdCardUtils.isValidIdCard(code);
        if (!isValidCode) {
            AuthUtils.showToast(getContext(), "无效的身份证号！");
            idInput.setText("");
            return null;
        }

        return new String[] { name, code };
    }

    public final void showWithConfirm(Runnable doAction) {
        // Showing needs a live Activity; for any other context or a finishing Activity the call
        // returns silently and no action is stored.
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        confirmAction = doAction;
        View cancelButton = findViewById(AppResources.Id.idInputCancel);
        // Single-button mode: cancel is hidden and confirm gets the single-button background.
        cancelButton.setVisibility(View.GONE);
        confirmButton.setBackgroundResource(AppResources.DrawableResources.singleButtonBackground);

        show();
    }

    // 显示带[确定, 取消]两个按钮的对话框
    public final void showWithConfirmAndCancel(Runnable confirmAction,
                                               Runnable cancelAction) {
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        this.confirmAction = confirmAction;
        View cancelButton = findViewById(AppResources.Id.idInputCancel);
        cancelButton.setOnClickListener(new DismissRunListener(this, cancelAction));

        show();
    }

}
