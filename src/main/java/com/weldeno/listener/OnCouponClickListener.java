package com.weldeno.listener;

/**
 * Function:优惠券列表点击, use or receive
 */
public interface OnCouponClickListener {
    void UseCoupon();

    void Receive(String couponId);
}
