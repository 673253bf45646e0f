// Stand-in for the UC (Gism) attribution SDK's OAID callback (see GismSDK).
package com.gism.sdk.callback;

public interface onOaidGetCallback {
    void onOaidGet(String oaid);
}
