package com.alrerix.sdk.entity.response;

/**
 * What the game receives on login: the user id, the login sign and its time.
 */
public class ResponseLoginData {
    private final String uid;
    private final String vsign;
    private final String time;

    public ResponseLoginData(String uid, String vsign, String time) {
        this.uid = uid;
        this.vsign = vsign;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public String getVsign() {
        return vsign;
    }

    public String getTime() {
        return time;
    }
}
