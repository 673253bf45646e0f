package com.alrerix.order;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "SWPayTable")
public class PayEntity {

    /**
     * Leaving id at 0 lets insert assign a new key; a nonzero id makes insert replace that row.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String userId;
    public String orderId;
    public String price;
    public String payType;

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Null fields print quoted, for example userId='null', so a missing value reads the same
        // as the text null.
        return "SWPayEntity{" + "id=" + id + ", userId='" + userId + '\'' + ", orderId='" + orderId + '\'' + ", price='" + price + '\'' + ", payType='" + payType + '\'' + '}';
    }
}
