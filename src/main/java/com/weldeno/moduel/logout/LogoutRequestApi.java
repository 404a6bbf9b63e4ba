package com.weldeno.moduel.logout;

import android.app.Activity;

import com.weldeno.http.HttpUtil;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.init.MuuFloatClass;
import com.weldeno.moduel.login.FbLogic;

import java.util.HashMap;

/**
 * Function:退出登录
 */
public class LogoutRequestApi {

    /**
     * 服务器注销token; the common fields carry the user id and token, read before exit() clears them
     */
    public static void logout(Activity activity, IRequestListener<String> listener) {
        HttpUtil.post("logout", new HashMap<String, String>(), HttpUtil.STRING, listener);
    }

    /**
     * 清除本地登录信息: the session, the Facebook login and the float window
     */
    public static void exit() {
        SdkSession.clear();
        FbLogic.destory();
        MuuFloatClass.getInstance().removeFloatWindow();
    }
}
