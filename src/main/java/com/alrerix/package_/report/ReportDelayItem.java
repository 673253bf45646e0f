/*
 * One element of the list that PayReportInfo decodes from its report string. Gson maps money and
 * delay into it, and toString prints both quoted, for example ReportDelay{money='6', delay='30'}.
 */
package com.alrerix.package_.report;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class ReportDelayItem extends BaseBean {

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
