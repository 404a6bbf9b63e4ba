/*
 * Checks for an active, connected network. It also fills a request's parameter map with the common
 * fields from SdkSession, adding a timestamp from DeviceUtil and a signature made with
 * CryptionUtil.
 */
package com.weldeno.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.weldeno.local.SdkSession;

import java.util.Map;

/**
 * Function:网络工具
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 请求公共参数, added to the given map, which is returned. sign = md5(app_id + timestamp + appKey);
     * user_id and token only while logged in.
     */
    public static Map<String, String> getBodyParameter(Map<String, String> params) {
        SdkSession session = SdkSession.getInstance();
        String appId = String.valueOf(session.getAppId());
        // The one timestamp goes into both the timestamp field and the sign, so the receiver can
        // rebuild the signature from the values that were sent.
        String timestamp = DeviceUtil.getUnixTimestamp();
        params.put("app_id", appId);
        params.put("device_no", session.getDeviceNo());
        params.put("sdk_version", session.getSdkVersion());
        params.put("platform_id", String.valueOf(session.getPlatformId()));
        params.put("timestamp", timestamp);
        params.put("sign", CryptionUtil.encodeMd5(appId + timestamp + session.getAppKey()));
        // A null or empty token means no user is logged in. In that case user_id and token are not
        // put, and any values the map already held under those keys stay in it.
        if (!TextUtils.isEmpty(session.getToken())) {
            params.put("user_id", session.getCurrentUserId());
            params.put("token", session.getToken());
        }
        return params;
    }
}
