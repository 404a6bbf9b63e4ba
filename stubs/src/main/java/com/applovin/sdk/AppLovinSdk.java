/*
 * Stand-in for the AppLovin SDK (com.applovin:applovin-sdk; the real SDK, which needs the network,
 * is not part of this build): one instance per SDK key, initialised once.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static final Map<String, AppLovinSdk> instances = new HashMap<String, AppLovinSdk>();

    private final String sdkKey;
    private boolean initialized = false;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public void initializeSdk() {
        if (!initialized) {
            initialized = true;
            Log.i(TAG, "initialized with key " + sdkKey);
        }
    }
}
