/*
 * Holds one platform-coin record as three strings filled through setters. The coin count stays as
 * text, so it is shown unchanged.
 */
package com.weldeno.moduel.account.bean;

/**
 * Function: one platform-coin record: when, how many coins and from which channel.
 */
public class PlatformCoinBean {
    private String time;
    private String coinNumber;
    private String channel;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(String coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
