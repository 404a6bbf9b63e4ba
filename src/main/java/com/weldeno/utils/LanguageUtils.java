/*
 * Builds a context whose resources use the SDK's language, which is picked from the SDK_Language
 * meta-data read through MetaDataUtil. attachBaseContext copies the current configuration, sets
 * that locale on the copy and asks the context for a matching one. A missing key reads as "" and
 * so falls to Vietnamese.
 */
package com.weldeno.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Function:sdk语言, from the SDK_Language meta-data: "th" Thai, anything else Vietnamese
 */
public class LanguageUtils {

    private static Locale getLocale(Context context) {
        if (TextUtils.equals("th", MetaDataUtil.getKey(context, "SDK_Language"))) {
            return new Locale("th");
        }
        return new Locale("vi");
    }

    /**
     * 返回使用sdk语言的上下文
     */
    public static Context attachBaseContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(context));
        return context.createConfigurationContext(configuration);
    }
}
