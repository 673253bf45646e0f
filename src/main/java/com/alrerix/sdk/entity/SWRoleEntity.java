/*
 * Mutable holder for one game role, filled through setters. All eleven fields are Strings with no
 * defaults or checks, so unset ones stay null. Levels, power and creation time stay as the text
 * the game sent.
 */
package com.alrerix.sdk.entity;

/**
 * A game role as the game reports it.
 */
public class SWRoleEntity {
    /**
     * userId, balance and currency have setters but no getters, so toString is the only member
     * that exposes them.
     */
    private String userId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String balance;
    private String currency;
    /**
     * Kept as text, so a power value larger than any int is stored without overflow.
     */
    private String power;
    private String roleCreateTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    /**
     * Joins all eleven fields in declaration order for logging. String concatenation prints an
     * unset field as null: a role with only roleId r1 set gives roleId=r1, and every other value
     * prints as null.
     */
    @Override
    public String toString() {
        return "SWRoleEntity{userId=" + userId + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel + ", balance=" + balance + ", currency=" + currency + ", power=" + power + ", roleCreateTime=" + roleCreateTime + "}";
    }
}
