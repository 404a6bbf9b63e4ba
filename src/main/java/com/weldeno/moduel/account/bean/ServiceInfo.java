package com.weldeno.moduel.account.bean;

import java.util.List;

/**
 * Function: one game server with the player's roles on it; the role list stays null when the
 * server has none.
 */
public class ServiceInfo {
    private String serviceId;
    private String serviceName;
    private List<RoleInfo> roleList;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public List<RoleInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleInfo> roleList) {
        this.roleList = roleList;
    }
}
