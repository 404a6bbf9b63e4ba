/*
 * Callback for a tapped VIP privilege module, passing its position.
 */
package com.weldeno.listener;

/**
 * Function:vip特权模块点击
 */
public interface OnVipModuleClickListener {
    void onClick(int postion);
}
