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
        // Success goes on to the startup video check and then the original callback. Failure goes
        // straight to the original callback.
        Log.i("xqx-test", "SdkDispatcher: init  onPositive");
        InitCallback prev = InitCallbackProxy.this.initCallback;
        SdkDispatcher.continueInit(prev.dispatcher, result, prev.callback);
    }

    @Override
    public void onNegative(Bundle bundle) {
        Log.i("xqx-test", "SdkDispatcher: init  onNegative");
        InitCallbackProxy.this.initCallback.callback.onNegative(bundle);
    }
}
