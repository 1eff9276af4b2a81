/*
 * Reusable non-cancelable message dialog with a confirm button and an optional cancel button. Each
 * public show method funnels into showDialog, which stores the Runnables that
 * DialogConfirmListener and DialogCancelListener run after dismissing, adjusts the button layout
 * and shows the dialog. Because the same views are reused, the title and button texts are
 * overwritten only when a non-empty value is passed; otherwise whatever the layout or an earlier
 * call set stays.
 */
package cn.elmeto.auth.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elmeto.res.AppResources;
import cn.elmeto.auth.util.AuthUtils;

/**
 * 显示提示、确认、带确认/取消对话框
 */
public final class MessageDialog extends Dialog {
    private Context context;

    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;

    Runnable confirmAction;
    Runnable cancelAction;

    public MessageDialog(Context context) {
        super(context, AppResources.Style.dialog);
        this.context = context;

        setContentView(AppResources.Layout.messageDialog);

        titleView = (TextView) findViewById(AppResources.Id.messageTitle);
        messageView = (TextView) findViewById(AppResources.Id.messageText);
        confirmButton = (Button) findViewById(AppResources.Id.messageConfirm);
        cancelButton = (Button) findViewById(AppResources.Id.messageCancel);

        View.OnClickListener confirmListener = new DialogConfirmListener(this);
        confirmButton.setOnClickListener(confirmListener);

        View.OnClickListener cancelListener = new DialogCancelListener(this);
        cancelButton.setOnClickListener(cancelListener);

        setCancelable(false);
    }

    private void showDialog(String title, String message,
                            Runnable confirmAction, Runnable cancelAction,
                            String confirmButtonText, String cancelButtonText,
                            boolean hasCancelItem)
    {
        // As in IdInputDialog, nothing is shown or stored unless the context is an Activity that
        // is not finishing.
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }



        // Cancel is set GONE for one button and VISIBLE again for two.
        if (!hasCancelItem) { // 仅一个确定按钮的情况
            cancelButton.setVisibility(View.GONE);

            // Single-button mode widens confirm to singleButtonWidth; the cast needs the button's
            // parent to be a LinearLayout.
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
            ll.width = (int) AuthUtils.singleButtonWidth(getContext());
            confirmButton.setLayoutParams(ll);
            confirmButton.setBackgroundResource(AppResources.DrawableResources.singleButtonBackground);
        } else {
            // cancelAction is replaced only in two-button mode; a null here makes cancel just
            // close the dialog.
            this.cancelAction = cancelAction;
            cancelButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cancelButtonText)) { // 更改为自定义的文案
                cancelButton.setText(cancelButtonText);
            }
        }

        this.confirmAction = confirmAction;

        if (!TextUtils.isEmpty(title)) { // 更改为自定义的标题
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(confirmButtonText)) { // 更改为自定义的文案
            confirmButton.setText(confirmButtonText);
        }

        // The message is always set, unlike the title and button texts, so a null message clears
        // the previous one.
        messageView.setText(message);

        show();
    }

    /**
     * 显示提示对话框（仅有确定按钮）
     */
    public final void showMessage(String title, String message) {
        showDialog(title, message, null, null, null, null, false);
    }

    /**
     * 显示提示对话框（仅有确定按钮)，并在用户确定后执行指定的动作
     */
    public final void showMessageWithAction(String message, Runnable actionPerform) {
        // The title stays as the layout or last call left it, since null skips the title update.
        showDialog(null, message, actionPerform, null, null, null, false);
    }

    /**
     * 显示确定对话框
     */
    public final void showConfirm(String title, String message,
                                  Runnable actionPerform,
                                  String confirmText, String cancelText)
    {
        // No cancel action is passed, so cancel only dismisses, yet the two-button layout and
        // cancelText are used.
        showDialog(title, message, actionPerform, null, confirmText, cancelText, true);
    }

    /**
     * 显示确认取消对话框
     */
    public final void showConfirmWithCancel(String title, String message,
                                            Runnable confirmAction, Runnable cancelAction,
                                            String confirmText, String cancelText)
    {
        showDialog(title, message, confirmAction, cancelAction, confirmText, cancelText, true);
    }

}
