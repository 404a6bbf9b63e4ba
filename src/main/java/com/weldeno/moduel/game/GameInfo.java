package com.weldeno.moduel.game;

/**
 * Function:当前游戏角色信息, the role the game last reported
 */
public class GameInfo {
    public String serverNo; // 区服id
    public String serverName; // 区服名
    public String roleId; // 角色id
    public String roleName; // 角色名
    public String roleLevel; // 角色等级
}
