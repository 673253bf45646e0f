/*
 * Holds a money and delay pair parsed by Gson. toString labels it ReportDelay and quotes both
 * values, so a delay of 5 prints as delay='5'.
 */
package com.alrerix.package_.product;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class ProductDelayInfo extends BaseBean {

    @SerializedName("money")
    public String money;
    @SerializedName("delay")
    public int delay;

    public int getDelay() {
        return delay;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "ReportDelay{" +
            "money='" + money + '\'' +
            ", delay='" + delay + '\'' +
            '}';
    }

}
