/*
 * Stand-in for the AdMob AdColony mediation adapter (com.jirbo.adcolony, discontinued upstream and
 * not part of this build): builds AdColony's network extras from the options set before.
 */
package com.jirbo.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {
    private static boolean showPostPopup = false;

    public static void setShowPostPopup(boolean show) {
        showPostPopup = show;
    }

    public static Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_post_popup", showPostPopup);
        return bundle;
    }
}
