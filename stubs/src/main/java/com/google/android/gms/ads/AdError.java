/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, 20.x API; the real SDK,
 * which needs Google Play services and the network, is not part of this build): an error code and
 * its message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
