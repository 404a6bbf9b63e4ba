/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, 20.x API; the real SDK,
 * which needs Google Play services and the network, is not part of this build): events of a shown
 * full-screen ad.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
