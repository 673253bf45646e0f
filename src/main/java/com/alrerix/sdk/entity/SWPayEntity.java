/*
 * Mutable holder for one order request, filled field by field through setters before it is passed
 * on. Every field is a String with no default, check or conversion. Any field never set reads as
 * null, and numbers such as the balance or the levels stay in whatever text form the game sent.
 */
package com.alrerix.sdk.entity;

/**
 * An order as the game asks for it.
 */
public class SWPayEntity {
    /**
     * Like productDesc, balance and currency, uid has a setter but no getter, so only code inside
     * this class can read it back.
     */
    private String uid;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The amount is kept as text, so "6.00" and "6" are stored unchanged and remain different
     * values.
     */
    private String balance;
    private String currency;
    private String gamecno;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;
    private String vipLevel;
    /**
     * Opaque text carried with the order; nothing in this class parses it or limits its length.
     */
    private String extraData;
    private String channel;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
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

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
