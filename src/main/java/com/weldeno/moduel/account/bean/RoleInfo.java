package com.weldeno.moduel.account.bean;

/**
 * Function: one game role the player reported on a server.
 */
public class RoleInfo {
    private String roleId;
    private String roleName;

    public RoleInfo(String roleId, String roleName) {
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
