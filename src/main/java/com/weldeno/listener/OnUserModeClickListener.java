/*
 * Callback for a tapped user module, passing its module type number.
 */
package com.weldeno.listener;

/**
 * Function:用户模块点击
 */
public interface OnUserModeClickListener {
    void UserModelClick(int modelType);
}
