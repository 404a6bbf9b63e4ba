/*
 * Stand-in for the AdMob Tapjoy mediation adapter (com.google.ads.mediation:tapjoy, discontinued
 * upstream and not part of this build): the adapter that takes Tapjoy's network extras, and their
 * builder.
 */
package com.google.ads.mediation.tapjoy;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class TapjoyAdapter implements MediationExtrasReceiver {

    public static class TapjoyExtrasBundleBuilder {
        private boolean debug = false;

        public TapjoyExtrasBundleBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("enable_debug", debug);
            return bundle;
        }
    }
}
