/*
 * The outcome of a Google purchase: its order number, or a failure code and message.
 */
package com.weldeno.moduel.google;

/**
 * Function:谷歌支付结果回调
 */
public interface PayListener {
    void paySuccess(String orderNum);

    void payFail(int code, String withdrawMsg);
}
