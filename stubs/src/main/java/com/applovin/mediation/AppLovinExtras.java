/*
 * Stand-in for the AdMob AppLovin mediation adapter (com.google.ads.mediation:applovin, not part of
 * this build): builds AppLovin's network extras.
 */
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtras {

    public static class Builder {
        private boolean muteAudio = false;

        public Builder setMuteAudio(boolean muteAudio) {
            this.muteAudio = muteAudio;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("mute_audio", muteAudio);
            return bundle;
        }
    }
}
