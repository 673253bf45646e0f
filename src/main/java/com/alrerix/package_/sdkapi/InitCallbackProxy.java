/*
 * Second stage of channel-build init: once the built-in SDK's init succeeds, showVideoAdThenInit
 * may play the startup video before the caller's callback runs, while failure goes straight to the
 * caller's onNegative.
 */
package com.alrerix.package_.sdkapi;

import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;

public class InitCallbackProxy implements ICallback<Void> {
    public final InitCallback initCallback;

    public InitCallbackProxy(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void onPositive(Void result) {
        Log.i("xqx-test", "SdkDispatcher: init  onPositive");
        initCallback.dispatcher.showVideoAdThenInit(result, initCallback.callback);
    }

    @Override
    public void onNegative(Bundle bundle) {
        Log.i("xqx-test", "SdkDispatcher: init  onNegative");
        initCallback.callback.onNegative(bundle);
    }
}
