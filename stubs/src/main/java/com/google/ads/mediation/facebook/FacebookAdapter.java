/*
 * Stand-in for the AdMob Meta Audience Network mediation adapter (com.google.ads.mediation:facebook,
 * not part of this build): the adapter that takes Meta's network extras.
 */
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class FacebookAdapter implements MediationExtrasReceiver {
}
