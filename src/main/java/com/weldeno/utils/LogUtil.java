/*
 * Writes debug and error lines to logcat under the fixed tag "weldeno", except for the debug
 * overload that takes its own tag.
 */
package com.weldeno.utils;

import android.util.Log;

/**
 * Function:日志输出
 */
public class LogUtil {
    private static final String TAG = "weldeno";

    public static void debugLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void errorLog(String msg) {
        Log.e(TAG, msg);
    }
}
