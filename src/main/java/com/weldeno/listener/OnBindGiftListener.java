/*
 * Reports a gift claim's success, or failure with code and message.
 */
package com.weldeno.listener;

/**
 * Function:绑定奖励领取回调
 */
public interface OnBindGiftListener {
    void GiftReceiveSuccess();

    void GiftReceiveFailed(int failedCode, String msg);
}
