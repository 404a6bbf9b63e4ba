/*
 * Holds one gift-centre entry as strings filled through setters. Status and remaining share are
 * kept as text, so any code or number comparison is up to the reader, for example matching
 * giftStatus against "0" or "1".
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one gift of the gift centre. giftStatus "0" not received, "1" received;
 * surplusQuantity is the remaining share in percent.
 */
public class GiftBean {
    private String giftId;
    private String giftName;
    private String startTime;
    private String endTime;
    private String giftDescription;
    private String getCondition;
    /**
     * A percentage kept as text, so "35" means 35 percent is left; anyone who needs a number must
     * parse it.
     */
    private String surplusQuantity;
    /**
     * Compared as text: only "0" and "1" have a stated meaning, and any other value is stored
     * unchanged.
     */
    private String giftStatus;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGiftDescription() {
        return giftDescription;
    }

    public void setGiftDescription(String giftDescription) {
        this.giftDescription = giftDescription;
    }

    public void setGetCondition(String getCondition) {
        this.getCondition = getCondition;
    }

    public String getSurplusQuantity() {
        return surplusQuantity;
    }

    public void setSurplusQuantity(String surplusQuantity) {
        this.surplusQuantity = surplusQuantity;
    }

    public String getGiftStatus() {
        return giftStatus;
    }

    public void setGiftStatus(String giftStatus) {
        this.giftStatus = giftStatus;
    }
}
