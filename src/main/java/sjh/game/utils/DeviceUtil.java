package sjh.game.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Function:IMEI for the login payload; "" where the system does not give it out
 * (no READ_PHONE_STATE permission, or Android 10 and later)
 */
public class DeviceUtil {

    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
