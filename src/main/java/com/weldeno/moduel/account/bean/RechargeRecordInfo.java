/*
 * Mutable holder for one recharge order, created empty and filled through setters. All four
 * values, including the money and the time, are kept as unparsed Strings.
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one recharge order of the player.
 */
public class RechargeRecordInfo {
    private String orderNumber;
    /**
     * Money is a String, so any number formatting is left to whoever reads it.
     */
    private String orderMoney;
    private String orderStatus;
    private String rechargeTime;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }

    public void setRechargeTime(String rechargeTime) {
        this.rechargeTime = rechargeTime;
    }
}
