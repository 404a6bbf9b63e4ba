/*
 * Stand-in for the AdMob AdColony mediation adapter (com.google.ads.mediation:adcolony, discontinued
 * upstream and not part of this build): the AdColony options the app may change before a request.
 */
package com.google.ads.mediation.adcolony;

import android.os.Bundle;

public class AdColonyMediationAdapter {
    private static final Bundle appOptions = new Bundle();

    public static Bundle getAppOptions() {
        return appOptions;
    }
}
