/*
 * Mutable holder for one recharge task and its nested coupon, created empty and filled through
 * setters. The coupon's amounts stay Strings, and its type decides whether giveCoin or reduceAmt
 * applies.
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one recharge task of the news page, with the coupon it gives.
 */
public class TaskBean {
    private String title;
    private String describe;
    /**
     * A plain int whose unit is not fixed here; it is 0 until setLimitTime runs.
     */
    private int limitTime;
    /**
     * Stays null until setCouponInfo is called, so a task without a coupon returns null from
     * getCouponInfo.
     */
    private CouponInfo couponInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * The task's coupon: type "1" gives giveCoin more, type "3" takes reduceAmt off.
     */
    public static class CouponInfo {
        /**
         * Kept as a String code rather than an enum, so the types named above are compared as
         * text.
         */
        private String type;
        private String orderCoin;
        private String giveCoin;
        private String reduceAmt;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getReduceAmt() {
            return reduceAmt;
        }

        public void setReduceAmt(String reduceAmt) {
            this.reduceAmt = reduceAmt;
        }
    }
}
