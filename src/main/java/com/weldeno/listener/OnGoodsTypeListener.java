/*
 * Callback for a tap on a goods type, given its position.
 */
package com.weldeno.listener;

/**
 * Function:积分商城分类点击
 */
public interface OnGoodsTypeListener {
    void onTypeClick(int position);
}
