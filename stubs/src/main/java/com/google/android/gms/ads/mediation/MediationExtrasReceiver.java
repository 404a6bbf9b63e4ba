/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, 20.x API; the real SDK,
 * which needs Google Play services and the network, is not part of this build): marks the
 * mediation adapters that take network extras in AdRequest.Builder.addNetworkExtrasBundle.
 */
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
