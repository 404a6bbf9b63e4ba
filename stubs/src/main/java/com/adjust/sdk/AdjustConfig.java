/*
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android; the real SDK, which sends to
 * Adjust's servers, is not part of this build): the app token and
 * environment the SDK starts with.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }
}
