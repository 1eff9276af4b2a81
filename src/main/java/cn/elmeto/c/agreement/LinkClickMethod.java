/*
 * Turns taps on links in the policy dialog's HTML text into opening the matching agreement dialog.
 * The touch point is mapped to a character offset, and the URL of any URLSpan there, UserAgreement
 * or PrivacyPolicy, selects what PolicyDialog shows.
 */
package cn.elmeto.c.agreement;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

final class LinkClickMethod extends LinkMovementMethod {
    final PolicyDialog dialog;

    LinkClickMethod(PolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        // Takes the character nearest x on the touched line, so the span lookup below checks a
        // zero-length range at that offset.
        int offset = layout.getOffsetForHorizontal(line, x);
        Log.e("lq", "line:" + line + ", off:" + offset);
        try {
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links != null && links.length > 0) {
                // 点击到了 <a href="xx">
                String url = links[0].getURL();
                Log.e("lq", "url:" + String.valueOf(url));
                long millis = System.currentTimeMillis();
                long elapsed = millis - dialog.lastClickTime;
                // The action type is not checked, so a tap's press and release both arrive here;
                // this 800 ms window keeps one tap from opening two dialogs, and the first tap
                // always passes since lastClickTime starts at -1.
                if (elapsed >= 800) {
                    dialog.lastClickTime = millis;
                    switch (url) {
                        case "UserAgreement": { // 用户协议
                            dialog.showAgreement(AgreementDialog.USER_AGREEMENT);
                            break;
                        }
                        case "PrivacyPolicy": { // 隐私条款
                            dialog.showAgreement(AgreementDialog.PRIVACY_POLICY);
                            break;
                        }
                    }
                }
                return true;
            }

        } catch (Exception e) {
            // ignore
        }

        // Touches off any link, or that throw, get LinkMovementMethod's default handling.
        return super.onTouchEvent(widget, buffer, event);
    }
}
