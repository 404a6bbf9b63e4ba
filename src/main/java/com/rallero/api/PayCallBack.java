/*
 * Payment outcome callbacks: failure with state and message, or success with order id.
 */
package com.rallero.api;

/**
 * Function:支付回调
 */
public interface PayCallBack {
    void failed(int state, String message);

    void success(String sdkOrderId);
}
