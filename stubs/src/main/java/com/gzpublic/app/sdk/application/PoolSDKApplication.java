/*
 * Stand-in for the gzpublic "PoolSDK" channel SDK's Application (not served by a public registry).
 * Like the channel SDK it keeps track of the activity in front, which its own dialogs (the exit
 * confirmation of PoolSdkHelper) are shown over.
 */
package com.gzpublic.app.sdk.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class PoolSDKApplication extends Application {
    private static Activity topActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    // the last resumed activity that is not destroyed yet
    public static Activity getTopActivity() {
        return topActivity;
    }
}
