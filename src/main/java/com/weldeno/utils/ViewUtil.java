package com.weldeno.utils;

import android.content.Context;

/**
 * Function:按名称查找资源
 */
public class ViewUtil {
    // taps closer together than this are ignored
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private static int getRs(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getRs(context, name, "string"));
    }

    public static int getDrawableRs(Context context, String name) {
        return getRs(context, name, "drawable");
    }

    public static int getIdRs(Context context, String name) {
        return getRs(context, name, "id");
    }

    // a style's R name uses "_" where its resource name has "."
    public static int getStyleRs(Context context, String name) {
        return getRs(context, name.replace('_', '.'), "style");
    }

    public static int getLayoutRs(Context context, String name) {
        return getRs(context, name, "layout");
    }

    /**
     * 防止重复点击, true when this tap follows the last one too quickly
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
