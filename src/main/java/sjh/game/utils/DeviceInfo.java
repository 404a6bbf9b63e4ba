/*
 * Reports the network type name and the device maker and model for the login payload. The network
 * check uses the application context kept in SdkSession.
 */
package sjh.game.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.weldeno.local.SdkSession;

/**
 * Function:设备信息 for the login payload
 */
public class DeviceInfo {

    /**
     * 网络类型: WIFI, MOBILE, ... or NONE
     */
    public static String getNetWorkInfo() {
        Context context = SdkSession.getInstance().getAppContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns "NONE" when there is no active network or it is not connected. Otherwise it
        // returns the system's type name, such as WIFI or MOBILE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    /**
     * 手机型号
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
