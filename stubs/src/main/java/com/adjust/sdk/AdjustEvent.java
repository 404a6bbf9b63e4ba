/*
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android; the real SDK, which sends to
 * Adjust's servers, is not part of this build): one event, named by
 * the token made for it in the Adjust dashboard.
 */
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
