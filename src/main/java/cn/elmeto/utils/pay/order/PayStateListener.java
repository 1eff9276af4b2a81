/*
 * Callbacks a payment listener implements: an enabled check, per-message checks, pay start and
 * finish events, message delivery and release.
 */
package cn.elmeto.utils.pay.order;

import android.os.Message;

public interface PayStateListener {

    public boolean isEnabled();

    public boolean canHandle(String msg);

    public boolean isAllowed(String msg);

    public void onPayStart();
    public void onPayFinish();

    public void onMessage(Message msg);

    public void release();
}
