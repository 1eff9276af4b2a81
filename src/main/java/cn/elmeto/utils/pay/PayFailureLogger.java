package cn.elmeto.utils.pay;

final class PayFailureLogger implements com.huawei.c.a.OnFailureListener {
    final HwPayChannel channel;

    PayFailureLogger(HwPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onFailure(Exception e) {
        // A null message is logged as "ex:null".
        channel.showLog("ex:" + e.getMessage());
    }
}
