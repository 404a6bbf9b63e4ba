package com.rallero.api;

/**
 * Function:登录回调, failed("Canceled") when the player cancels
 */
public interface LoginCallBack {
    void failed(String msg);

    void success(String userName, String openId, String extdata, boolean isShow);

    void exit();

    void accountLogout();
}
