/*
 * Gson model with one string field, content, read from the JSON key content.
 */
package com.alrerix.package_.sdkcontent;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class SdkContentResponse extends BaseBean {

    @SerializedName("content")
    public String content;
    public String getContent() {
        return content;
    }

}
