package cn.elmeto.utils.pay;

import android.app.Activity;

import cn.elmeto.utils.pay.order.PayStateListener;

import java.lang.ref.WeakReference;

public final class PayRequest {
    private WeakReference<Activity> activity;
	private String productName;
	private String productId;
    private String orderNo;
    private int payType;
    private String payload;
    private String signature;
   
    /**
     * Weak, so the request alone does not keep the listener reachable.
     */
    private WeakReference<PayStateListener> callback;

    /**
     * 事件有优先处理权，优先回调
     *
     * @return boolean true 表示消耗此事件
     */
    public final boolean dispatchEvent(String event) {
        PayStateListener listener = getCallback();
        boolean intercepted = false;
        if (listener != null) {
            // The listener's canHandle answer becomes the return value; with no listener the event
            // is never consumed.
            intercepted = listener.canHandle(event);
        }
        return intercepted;
    }

    public final Activity getActivity() {
        return activity.get();
    }

	public final String getProductName() {
		return this.productName;
	}

	public final String getOrderNo() {
		return this.orderNo;
	}

	public final int getPayType() {
		return payType;
	}

	public final PayStateListener getCallback() {
		return callback.get();
	}

	public PayRequest(Activity activity, String productName, String orderNo, PayStateListener callback) {
		this.activity = new WeakReference<>(activity);
		this.productName = productName;
		this.orderNo = orderNo;
		// Every request starts as TYPE_FIRST, and nothing in this class changes it.
		this.payType = PayType.TYPE_FIRST;
        this.callback = new WeakReference<>(callback);
	}

    public final void setProductId(String productId){
    	this.productId=productId;
    };

    public final String getProductId(){
    	return this.productId;
    };

     public final String getPayload() {
		return payload;
	}

	public final void setPayload(String payload) {
		this.payload = payload;
	}

	public final String getSignature() {
		return signature;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

}
