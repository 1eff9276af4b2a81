/*
 * Defines one payment status constant, STATUS_PROCESSING, valued 1.
 */
package cn.elmeto.utils.pay;

/**
 * 支付状态
 */
public final class PayState {
    public static final int STATUS_PROCESSING = 1;
}
