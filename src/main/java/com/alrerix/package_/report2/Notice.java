/*
 * Holds a notice: a has-notice flag kept as a String and the content text, both bound to JSON keys
 * by Gson annotations.
 */
package com.alrerix.package_.report2;

import com.google.gson.annotations.SerializedName;

/**
 * 公告信息
 */

public class Notice {

    @SerializedName("hasnotice")
    public String hasNotice;
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public String getHasNotice() {
        return hasNotice;
    }
}
