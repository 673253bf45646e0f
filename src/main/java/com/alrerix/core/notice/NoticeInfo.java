/*
 * Gson model of a notice, with the "hasnotice" flag and the "content" text as public strings that
 * are read back through the getters.
 */
package com.alrerix.core.notice;

import com.google.gson.annotations.SerializedName;

/**
 * Description: the model of notice info
 */
public class NoticeInfo {
    /**
     * 公告是否有效
     */
    @SerializedName("hasnotice")
    public String hasNotice;

    /**
     * 公告内容
     */
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public String getHasNotice() {
        return hasNotice;
    }
}
