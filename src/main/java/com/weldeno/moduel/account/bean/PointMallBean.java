/*
 * Holds one point-mall item. All values are fixed by the constructor and read through getters,
 * since there are no setters. The remaining stock is worked out on each call rather than stored.
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one point-mall goods. payType 1 costs points only, 2 points plus amount in cash.
 */
public class PointMallBean {
    private String goodsId;
    private String goodsImgUrl;
    private String goodsName;
    private String goodsContent;
    private int goodsPoint;
    private int isVirtual;
    private int goodsUsed;
    private int goodsTotal;
    private int limit;
    private int userLimit;
    private int singleLimit;
    private int dailyLimit;
    private int payType;
    private String amount;

    /**
     * Arguments map one to one onto the fields, in declaration order. amount stays the String it
     * was given, with no parsing or checking.
     */
    public PointMallBean(String goodsId, String goodsImgUrl, String goodsName, String goodsContent, int goodsPoint,
                         int isVirtual, int goodsUsed, int goodsTotal, int limit, int userLimit, int singleLimit,
                         int dailyLimit, int payType, String amount) {
        this.goodsId = goodsId;
        this.goodsImgUrl = goodsImgUrl;
        this.goodsName = goodsName;
        this.goodsContent = goodsContent;
        this.goodsPoint = goodsPoint;
        this.isVirtual = isVirtual;
        this.goodsUsed = goodsUsed;
        this.goodsTotal = goodsTotal;
        this.limit = limit;
        this.userLimit = userLimit;
        this.singleLimit = singleLimit;
        this.dailyLimit = dailyLimit;
        this.payType = payType;
        this.amount = amount;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsContent() {
        return goodsContent;
    }

    public int getGoodsPoint() {
        return goodsPoint;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }

    /**
     * What is left of the total.
     */
    public int getGoodsSurplus() {
        // With goodsTotal 100 and goodsUsed 30 this returns 70. Nothing clamps the result, so
        // goodsUsed above goodsTotal gives a negative count.
        return goodsTotal - goodsUsed;
    }

    public int getPayType() {
        return payType;
    }

    public String getAmount() {
        return amount;
    }
}
