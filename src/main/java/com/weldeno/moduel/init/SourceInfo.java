package com.weldeno.moduel.init;

/**
 * Function:游戏配置, as the server's init configuration gives it
 */
public class SourceInfo {
    public String gvCheck; // 充值地址开关 "0"/"1"
    public String light; // "0" 隐藏充值入口
    public String versionName; // 最新版本名
    public int versionCode; // 最新版本号
    public String updateUrl; // 更新地址
    public String updateContent; // 更新内容
}
