/*
 * Holds a force-update result: a flag, a content text and a URL, each mapped from a JSON key
 * through a Gson annotation.
 */
package com.alrerix.package_.forceupdate;

import com.google.gson.annotations.SerializedName;

/**
 * 强制更新结果解析类
 */

public class ForceUpdate {

    /**
     * Parsed as an int, unlike the String status fields elsewhere here, so callers compare it as a
     * number.
     */
    @SerializedName("isforceupdate")
    public int isForceUpdate;
    @SerializedName("content")
    public String content;
    @SerializedName("url")
    public String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }
}
