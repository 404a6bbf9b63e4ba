/*
 * Callback for a tapped mall item, passing the item and position.
 */
package com.weldeno.listener;

import com.weldeno.moduel.account.bean.PointMallBean;

/**
 * Function:积分商城商品点击
 */
public interface OnPointMallItemListener {
    void onItemClick(PointMallBean bean, int position);
}
