package com.weldeno.moduel.login;

import android.app.Activity;

import com.rallero.api.LoginCallBack;
import com.weldeno.base.BaseDialog;
import com.weldeno.local.SdkSession;

/**
 * Function:登录弹框基类, holds the session and hands the result to the game's LoginCallBack
 */
public abstract class BaseLoginDialog extends BaseDialog {
    protected SdkSession session;
    protected LoginCallBack callback;

    public BaseLoginDialog(Activity activity, LoginCallBack callback, String layoutName) {
        super(activity, layoutName);
        this.session = SdkSession.getInstance();
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 登录成功回调, the arguments go to LoginCallBack.success in the same order
     */
    protected void callbackSuccess(String userName, String userId, String token, boolean showBindBtn) {
        callback.success(userName, userId, token, showBindBtn);
    }

    /**
     * 登录失败回调
     */
    protected void callbackFailed(String msg) {
        callback.failed(msg);
    }
}
