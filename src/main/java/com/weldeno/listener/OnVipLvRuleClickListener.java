/*
 * Argument-free callback for a tap on the VIP level rule.
 */
package com.weldeno.listener;

/**
 * Function:vip等级规则点击
 */
public interface OnVipLvRuleClickListener {
    void vipLvRuleClick();
}
