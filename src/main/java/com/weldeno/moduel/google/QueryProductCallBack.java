/*
 * The outcome of a product lookup: Play's product details, or a failure code and message.
 */
package com.weldeno.moduel.google;

import com.android.billingclient.api.SkuDetails;

/**
 * Function:谷歌商品信息查询回调
 */
public interface QueryProductCallBack {
    void success(SkuDetails skuDetailsInfo);

    void failed(int code, String withdrawMsg);
}
