/*
 * Init options; holds only a debug flag, which stays false until setDebug is called.
 */
package com.alrerix.sdk.entity;

public class SWInitEntity {
    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
