/*
 * Wraps a SWPayEntity together with the calling context, and most getters read straight from the
 * entity. Only the channel is copied out at construction, and it can then be changed without
 * touching the entity.
 */
package com.alrerix.clogic.out;

import android.content.Context;

import com.alrerix.sdk.entity.SWPayEntity;

/**
 * The order being paid, made from the game's SWPayEntity and the activity that asked for it.
 */
public class SWPay {
    private final Context context;
    private final SWPayEntity entity;
    private String channel;

    public SWPay(Context context, SWPayEntity entity) {
        this.context = context;
        this.entity = entity;
        // The channel is copied once here, and setChannel changes only this copy, so the entity
        // keeps its original channel.
        this.channel = entity.getChannel();
    }

    public Context getContext() {
        return context;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderId() {
        // The order id is the entity's gamecno field.
        return entity.getGamecno();
    }

    public String getProductId() {
        return entity.getProductId();
    }

    public String getProductName() {
        return entity.getProductName();
    }

    public String getExtraData() {
        return entity.getExtraData();
    }

    public String getServerId() {
        return entity.getServerId();
    }

    public String getServerName() {
        return entity.getServerName();
    }

    public String getRoleId() {
        return entity.getRoleId();
    }

    public String getRoleName() {
        return entity.getRoleName();
    }

    public String getLevel() {
        return entity.getRoleLevel();
    }

    public String getVip() {
        return entity.getVipLevel();
    }

    @Override
    public String toString() {
        // Lists only some fields: product name and channel are included, but role name, level, VIP
        // and extra data are left out.
        return "SWPay{orderId=" + getOrderId() + ", productId=" + getProductId() + ", productName=" + getProductName()
                + ", channel=" + channel + ", serverId=" + getServerId() + ", roleId=" + getRoleId() + "}";
    }
}
