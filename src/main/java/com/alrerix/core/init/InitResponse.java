/*
 * Gson model of the init response. Each JSON key fills a public string field with a matching
 * getter: the H5 login link, the init status code and message, the anti-addiction flag and time
 * point, and the timer switch. Every value stays a string, so callers compare text such as "1"
 * rather than numbers.
 */
package com.alrerix.core.init;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.bean.BaseBean;

public class InitResponse extends BaseBean {
    /**
     * h5登陆地址
     */
    @SerializedName("h5LoginLink")
    public String h5LoginLink;

    /**
     * 初始化状态码
     */
    @SerializedName("initstatus")
    public String initStatus;

    /**
     * 初始化状态信息
     */
    @SerializedName("initstatusmsg")
    public String initStatusMsg;

    /**
     * 是否开启防沉迷
     */
    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    /**
     * 防沉迷时间
     */
    @SerializedName("timepoint")
    public String timePoint;

    /**
     * 定时器开关，"1" 为开
     */
    @SerializedName("timerswitch")
    public String timerSwitch;

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public String getTimerSwitch() {
        return timerSwitch;
    }

    /**
     * Only onCancel must be implemented, since onConfirm does nothing unless overridden.
     */
    public abstract static class Callback {
        public void onConfirm(View v) {}

        public abstract void onCancel(View v);
    }
}
