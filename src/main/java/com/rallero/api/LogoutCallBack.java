/*
 * Single callback telling the game that a logout succeeded.
 */
package com.rallero.api;

/**
 * Function:退出登录回调
 */
public interface LogoutCallBack {
    void LogoutSuccess();
}
