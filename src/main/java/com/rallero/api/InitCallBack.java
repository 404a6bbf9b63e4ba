/*
 * Callbacks for SDK init finishing with its outcome, and update dialog closing.
 */
package com.rallero.api;

/**
 * Function:sdk初始化回调
 */
public interface InitCallBack {
    void initFinished(boolean success);

    void updateDialogClosed();
}
