/*
 * Gson model holding the JSON keys site and content as strings; toString prints both, quoted, for
 * logging.
 */
package com.alrerix.package_.sdkcontent;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class SdkContentInnerData extends BaseBean {

    @SerializedName("site")
    public String site;

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public String getSite() {
        return site;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes.
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
