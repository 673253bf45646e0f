// Stand-in for the CY CPS SDK's order and payment log (see CyCpsSdk).
package com.cy.cpssdk.bean;

public class CyCpsSdkPayLogBean {
    public String openId;
    public String goodsName;
    public String goodsId;
    public String playerId;
    public String playerName;
    public String serverId;
    public String serverName;
    public String level;
    public String vipLevel;
    public String orderId;
    public long paySuccessTime;
    public int payType;
    public int amount;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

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

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaySuccessTime(long paySuccessTime) {
        this.paySuccessTime = paySuccessTime;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
