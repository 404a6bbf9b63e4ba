/*
 * Stand-in for the AppLovin SDK (com.applovin:applovin-sdk; the real SDK, which needs the network,
 * is not part of this build): the settings an AppLovinSdk instance is made with.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}
