/*
 * Gson-mapped "content" string held on a RequestExecutor subclass and exposed through getContent.
 */
package com.alrerix.core.questionnaire;

import com.google.gson.annotations.SerializedName;

import com.alrerix.package_.log.RequestExecutor;

public class ContentInfo extends RequestExecutor {
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
