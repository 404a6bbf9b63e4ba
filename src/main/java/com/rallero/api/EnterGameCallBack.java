/*
 * Callbacks telling the caller the role entered, or exited, the game.
 */
package com.rallero.api;

/**
 * Function:角色进入游戏回调
 */
public interface EnterGameCallBack {
    void success();

    void exit();
}
