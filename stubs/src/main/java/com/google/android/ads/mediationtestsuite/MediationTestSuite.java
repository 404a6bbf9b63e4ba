/*
 * Stand-in for the Google Mobile Ads Mediation Test Suite (com.google.android.ads:mediation-test-suite;
 * the real suite, which needs Google Play services and the network, is not part of this build).
 * The real launch opens the suite's own screens; here there are none, so each launch is logged and
 * counted.
 */
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

public class MediationTestSuite {
    private static final String TAG = "MediationTestSuite";
    private static int launchCount = 0;

    public static void launch(Context context) {
        launchCount++;
        Log.i(TAG, "launch over " + context.getClass().getSimpleName() + " (" + launchCount + ")");
    }

    // how many times launch was called
    public static int getLaunchCount() {
        return launchCount;
    }
}
