/*
 * Stand-in for the AppLovin SDK (com.applovin:applovin-sdk; the real SDK, which needs the network,
 * is not part of this build): the user's consent, kept for the SDK's requests.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent = false;

    public static void setHasUserConsent(boolean consent, Context context) {
        if (hasUserConsent != consent) {
            Log.i("AppLovinSdk", "user consent: " + consent);
        }
        hasUserConsent = consent;
    }
}
