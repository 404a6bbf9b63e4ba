/*
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android; the real SDK, which sends to
 * Adjust's servers, is not part of this build). Events tracked
 * after onCreate are logged and kept in order (getTrackedEvents gives their tokens); an event
 * tracked before onCreate is dropped with an error, as the real SDK does.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static final List<String> trackedEvents = new CopyOnWriteArrayList<String>();

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "started, app token " + config.appToken + ", environment " + config.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "Adjust not initialized correctly, event " + event.eventToken + " dropped");
            return;
        }
        Log.i(TAG, "event " + event.eventToken);
        trackedEvents.add(event.eventToken);
    }

    // the tokens of the tracked events, oldest first
    public static List<String> getTrackedEvents() {
        return trackedEvents;
    }
}
