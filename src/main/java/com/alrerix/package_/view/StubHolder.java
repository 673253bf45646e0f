/*
 * Every call to notImplemented fails: throw null raises a NullPointerException.
 */
package com.alrerix.package_.view;

public class StubHolder {
    public void notImplemented() {
        throw null;
    }
}
