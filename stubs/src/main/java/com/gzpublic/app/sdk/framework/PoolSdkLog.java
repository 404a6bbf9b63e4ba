/*
 * Stand-in for the gzpublic "PoolSDK" channel SDK's logger (not served by a public registry):
 * writes to logcat once logging is switched on.
 */
package com.gzpublic.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {
    private static final String TAG = "PoolSdk";
    private static boolean isShowLog = false;

    public static void setIsShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public static void logInfo(String msg) {
        if (isShowLog) {
            Log.i(TAG, msg);
        }
    }
}
