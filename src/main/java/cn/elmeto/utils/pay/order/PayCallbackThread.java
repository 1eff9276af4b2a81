/*
 * Runs PayResultHandler.onPayRequest on a new thread with the two strings and a fixed result code
 * of 1; PayResultHandler.startCallbackThread creates and starts it.
 */
package cn.elmeto.utils.pay.order;

final class PayCallbackThread extends Thread {
    final PayResultHandler owner;
    final String arg2;
    final int resultCode = 1;
    final String arg1;

    PayCallbackThread(PayResultHandler payResultHandler, String arg1, String arg2) {
        super();
        owner = payResultHandler;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public final void run() {
        owner.onPayRequest(arg1, arg2, resultCode);
    }
}
