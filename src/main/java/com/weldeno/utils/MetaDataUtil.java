/*
 * Reads one application meta-data value from the package manager and returns it through
 * String.valueOf, so numbers and booleans come back as their text form. A missing bundle, a
 * missing key or a failed package lookup all give an empty string.
 */
package com.weldeno.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Function:读取AndroidManifest中的meta-data, as text; "" when the key is missing
 */
public class MetaDataUtil {

    public static String getKey(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.errorLog("meta-data " + key + ": " + e.getMessage());
        }
        return "";
    }
}
