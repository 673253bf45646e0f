/*
 * Holds the parsed real-name status reply: Gson fills the three int fields from the annotated JSON
 * keys, and any key that is missing leaves its field at 0.
 */
package com.alrerix.package_.model;

import com.google.gson.annotations.SerializedName;
import com.alrerix.package_.bean.BaseBean;

public class RealNameState extends BaseBean {

    @SerializedName("state")
    public int state;
    @SerializedName("adult")
    public int adult;
    @SerializedName("age")
    public int age;

    public int getState() {
        return state;
    }

    public int getAdult() {
        return adult;
    }

    public int getAge() {
        return age;
    }
}
