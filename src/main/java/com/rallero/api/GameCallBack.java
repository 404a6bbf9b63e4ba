/*
 * Callbacks for a role level report: success, or failure with message.
 */
package com.rallero.api;

/**
 * Function:角色等级上报回调
 */
public interface GameCallBack {
    void success();

    void failed(String msg);
}
