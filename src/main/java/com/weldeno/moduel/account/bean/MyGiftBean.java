/*
 * Holds one gift the player has already received as strings filled through setters. Unlike a
 * gift-centre entry it carries the gift code and has no status or remaining share.
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one gift the player has received, with its gift code.
 */
public class MyGiftBean {
    private String giftId;
    private String giftName;
    private String startTime;
    private String endTime;
    private String giftDescription;
    /**
     * The code the player redeems for this gift, stored as text exactly as it arrives.
     */
    private String giftCode;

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

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }
}
