package com.weldeno.moduel.login;

import android.app.Activity;

import com.rallero.api.LoginCallBack;
import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.local.UserDBHelper;
import com.weldeno.ui.widget.CHToast;

/**
 * Function:登录入口. With auto-login and a saved token the newest user logs in without the
 * dialog; otherwise, or when that fails, the login choice dialog is shown.
 */
public class LoginHelper {

    public static void doLogin(final Activity activity, LoginCallBack callBack, boolean autoLogin) {
        SdkSession session = SdkSession.getInstance();
        session.saveUserList(UserDBHelper.getUsers(activity));

        final AllLoginDialog dialog = new AllLoginDialog(activity, callBack);
        if (autoLogin && session.canAutoLogin()) {
            LoginUserInfo user = session.getUserList().get(0);
            // 自动登录, the dialog is the listener of a login but is shown only if it fails
            LoginRequestApi.autoLogin(user.userId, user.autoToken, new IRequestListener<String>() {
                @Override
                public void success(String data) {
                    dialog.success(data);
                }

                @Override
                public void failed(int code, String msg) {
                    CHToast.show(activity, msg);
                    dialog.show();
                }
            });
        } else {
            dialog.show();
        }
    }
}
