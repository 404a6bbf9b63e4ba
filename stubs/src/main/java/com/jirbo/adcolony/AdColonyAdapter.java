/*
 * Stand-in for the AdMob AdColony mediation adapter (com.jirbo.adcolony, discontinued upstream and
 * not part of this build): the adapter that takes AdColony's network extras.
 */
package com.jirbo.adcolony;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdColonyAdapter implements MediationExtrasReceiver {
}
