package com.weldeno.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.weldeno.moduel.web.WebActivity;

/**
 * Function:打开网页, in the system browser or in the sdk's WebActivity
 */
public class WebviewUtils {

    public static void isOpenByBrowser(Activity activity, boolean byBrowser, String url) {
        if (byBrowser) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            } catch (ActivityNotFoundException e) {
                // no browser on the device
                LogUtil.errorLog("no browser: " + e.getMessage());
            }
        }
        WebActivity.openByBrowser(activity, url);
    }
}
