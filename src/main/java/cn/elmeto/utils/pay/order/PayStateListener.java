package cn.elmeto.utils.pay.order;

import android.os.Message;

public interface PayStateListener {

    public boolean isEnabled();

    public boolean canHandle(String msg);

    public boolean isAllowed(String msg);

    public void onStart();
    public void onFinish();

    public void onMessage(Message msg);

    public void release();
}
