// Stand-in for the CY CPS SDK's reply (see CyCpsSdk): code 0 is success.
package com.cy.cpssdk.bean;

public class HttpResBean {
    private final int code;
    private final String msg;

    public HttpResBean(int code, String msg) {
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
