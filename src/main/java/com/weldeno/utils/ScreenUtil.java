/*
 * Rescales the display density of both the application and the activity so that the shorter screen
 * side spans 360dp, and later restores the system values kept in static fields. saveMetrics
 * captures the density, scaled density and dpi only on its first call. modifyDensity and
 * resetMetrics both call it first, so the saved values are the ones from before any change. The
 * other methods read screen sizes and cap the SDK panel's long side at 560dp.
 */
package com.weldeno.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Function:屏幕适配. The SDK pages are laid out for a screen whose shorter side is 360dp:
 * modifyDensity sets the density of the application and the activity to match, resetMetrics
 * puts back the system values saved by saveMetrics (e.g. before a full-screen ad).
 */
public class ScreenUtil {
    private static final float DESIGN_SHORT_SIDE_DP = 360f;
    // longer side of the SDK main panel
    private static final float SDK_MAIN_LONG_SIDE_DP = 560f;

    private static float systemDensity;
    private static float systemScaledDensity;
    private static int systemDensityDpi;

    public static void saveMetrics(Application application, Activity activity) {
        // Zero means nothing has been saved yet. Later calls keep the first values, so a density
        // already changed by modifyDensity does not replace them. The activity argument is not
        // read here.
        if (systemDensity == 0) {
            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            systemDensity = metrics.density;
            systemScaledDensity = metrics.scaledDensity;
            systemDensityDpi = metrics.densityDpi;
        }
    }

    public static void modifyDensity(Application application, Activity activity) {
        saveMetrics(application, activity);
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // Example: a 1080x2340 px screen gives 1080 / 360 = 3.0, so 360dp fills the short side in
        // either orientation.
        float density = Math.min(appMetrics.widthPixels, appMetrics.heightPixels) / DESIGN_SHORT_SIDE_DP;
        // Keeps the user's font scale. With a system density of 2.75 and a scaled density of 3.3
        // (ratio 1.2), a new density of 3.0 gives 3.6.
        float scaledDensity = density * (systemScaledDensity / systemDensity);
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives 480 dpi. The cast drops any fraction.
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        setMetrics(appMetrics, density, scaledDensity, densityDpi);
        // The activity's metrics are set too, because its resources may hold a separate
        // DisplayMetrics object.
        setMetrics(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    public static void resetMetrics(Application application, Activity activity) {
        saveMetrics(application, activity);
        setMetrics(application.getResources().getDisplayMetrics(), systemDensity, systemScaledDensity, systemDensityDpi);
        setMetrics(activity.getResources().getDisplayMetrics(), systemDensity, systemScaledDensity, systemDensityDpi);
    }

    private static void setMetrics(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }

    /**
     * 当前屏幕参数; without an application the system's
     */
    public static DisplayMetrics getMetrics(Application application) {
        if (application == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        return application.getResources().getDisplayMetrics();
    }

    public static float getDeviceWidthPx(Application application) {
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDeviceHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 竖屏sdk主界面高度, at most the screen height
     */
    public static float getSdkMainHeighPx(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // Example: a 2340 px height at density 3.0 is capped at 560 * 3.0 = 1680 px, while a
        // screen shorter than that gives its full height.
        return Math.min(metrics.heightPixels, SDK_MAIN_LONG_SIDE_DP * metrics.density);
    }

    /**
     * 横屏sdk主界面宽度, at most the screen width
     */
    public static float getSdkMainWidthPx(Activity activity, Application application) {
        float density = application.getResources().getDisplayMetrics().density;
        return Math.min(activity.getResources().getDisplayMetrics().widthPixels, SDK_MAIN_LONG_SIDE_DP * density);
    }
}
