/*
 * Holds one coupon as strings filled through setters. The adapters put each number after a label
 * as plain text, so nothing here is parsed or checked.
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one coupon, claimable or the player's own. type "1" gives extra coins, "3" reduces
 * the amount to pay.
 */
public class CouponBean {
    private String title;
    /**
     * The id that the claimable list passes to the listener's Receive call.
     */
    private String couponId;
    private String type;
    /**
     * The order amount needed before the coupon applies, shown as the coupon's condition.
     */
    private String orderCoin;
    /**
     * Read only for type "1" coupons; a type "3" coupon shows reduceCoin instead.
     */
    private String giveCoin;
    private String reduceCoin;
    private String usageNum;
    /**
     * Shown after a label unchanged, so it carries whatever format the data gives it.
     */
    private String limitTime;
    private String userCouponId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderCoin() {
        return orderCoin;
    }

    public void setOrderCoin(String orderCoin) {
        this.orderCoin = orderCoin;
    }

    public String getGiveCoin() {
        return giveCoin;
    }

    public void setGiveCoin(String giveCoin) {
        this.giveCoin = giveCoin;
    }

    public String getReduceCoin() {
        return reduceCoin;
    }

    public void setReduceCoin(String reduceCoin) {
        this.reduceCoin = reduceCoin;
    }

    public void setUsageNum(String usageNum) {
        this.usageNum = usageNum;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }
}
