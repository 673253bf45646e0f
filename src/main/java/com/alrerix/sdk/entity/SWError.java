/*
 * Immutable failure result: an integer code and its message, which is what SWCallback.onFail
 * receives.
 */
package com.alrerix.sdk.entity;

public class SWError {
    private final int code;
    private final String msg;

    public SWError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
