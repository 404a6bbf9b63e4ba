/*
 * Stores and reads strings, ints and booleans in one private SharedPreferences file named
 * muu_sdk_sp. Each reader returns the given default when the key is absent. Each writer uses
 * apply, so the value can be read back at once while the write to disk finishes in the background.
 */
package com.weldeno.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Function:sdk本地存储
 */
public class SpUtil {
    private static final String SP_NAME = "muu_sdk_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return getSp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return getSp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getSp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
