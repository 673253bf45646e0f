/*
 * A plain mutable holder of login fields; each is null or 0 until it is set.
 */
package com.alrerix.clogic.out;

/**
 * The logged-in user, as the login pages and TokenLoginRequest return it.
 */
public class SWUser {
    private String userId;
    private String userName;
    private String token;
    private String time;
    /**
     * isNew is held as text, not as a boolean.
     */
    private String isNew;
    private String clientstatus;
    private String sign;
    /**
     * adult and age are ints, so they read as 0 until they are set.
     */
    private int adult;
    private int age;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setClientstatus(String clientstatus) {
        this.clientstatus = clientstatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
