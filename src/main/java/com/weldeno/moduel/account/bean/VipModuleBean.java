package com.weldeno.moduel.account.bean;

import android.graphics.drawable.Drawable;

/**
 * Function: one VIP privilege tile: its icon, name and the VIP level the tiles are shown for.
 */
public class VipModuleBean {
    private Drawable vipModuleIcon;
    private String vipModuleName;
    private int currentVipLv;

    public VipModuleBean(Drawable vipModuleIcon, String vipModuleName, int currentVipLv) {
        this.vipModuleIcon = vipModuleIcon;
        this.vipModuleName = vipModuleName;
        this.currentVipLv = currentVipLv;
    }

    public Drawable getVipModuleIcon() {
        return vipModuleIcon;
    }

    public String getVipModuleName() {
        return vipModuleName;
    }

    public int getCurrentVipLv() {
        return currentVipLv;
    }
}
