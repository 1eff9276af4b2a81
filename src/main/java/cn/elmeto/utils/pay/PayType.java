package cn.elmeto.utils.pay;

public final class PayType {

    protected PayType() {
        // hidden constructor
    }

    /**
     * Pay type codes; PayRequest assigns TYPE_FIRST to every new request.
     */
    public final static int TYPE_FIRST = 1;
    public final static int TYPE_SECOND = 2;

    private final static int[] VALUES = new int[]{TYPE_FIRST, TYPE_SECOND};
}
