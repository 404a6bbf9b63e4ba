/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, 20.x API; the real SDK,
 * which needs Google Play services and the network, is not part of this build): why an ad did not
 * load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
