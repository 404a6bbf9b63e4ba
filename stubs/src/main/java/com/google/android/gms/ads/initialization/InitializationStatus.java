/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, 20.x API; the real SDK,
 * which needs Google Play services and the network, is not part of this build): the state of the
 * adapters once MobileAds.initialize has finished.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
