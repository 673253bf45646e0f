// Stand-in for the CY CPS SDK's role log (see CyCpsSdk).
package com.cy.cpssdk.bean;

public class CyCpsSdkGameLogBean {
    public String playerId;
    public String playerName;
    public String serverId;
    public String serverName;
    public String vipLevel;
    public String openId;
    public String level;
    public int power;
    public int firstAmount;
    public int totalAmount;
    public long playerTime;
    public int type;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setFirstAmount(int firstAmount) {
        this.firstAmount = firstAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPlayerTime(long playerTime) {
        this.playerTime = playerTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
