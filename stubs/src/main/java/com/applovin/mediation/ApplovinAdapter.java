/*
 * Stand-in for the AdMob AppLovin mediation adapter (com.google.ads.mediation:applovin, not part of
 * this build): the adapter that takes AppLovin's network extras.
 */
package com.applovin.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class ApplovinAdapter implements MediationExtrasReceiver {
}
