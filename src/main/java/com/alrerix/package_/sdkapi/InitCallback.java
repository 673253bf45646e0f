package com.alrerix.package_.sdkapi;

import android.app.Activity;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

// 渠道SDK初始化成功后，再初始化速玩SDK
public class InitCallback implements ICallback<Void> {
    public final ICallback<Void> callback;
    public final SdkDispatcher dispatcher;
    public final Activity activity;

    public InitCallback(SdkDispatcher dispatcher, Activity activity, ICallback<Void> callback) {
        this.dispatcher = dispatcher;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPositive(Void result) {
        // Ready is set before the built-in init runs. Its success continues through
        // InitCallbackProxy to the startup video and then the caller.
        dispatcher.sdkReady = true;
        dispatcher.getSuwanSdk().init(activity, new InitCallbackProxy(this));
    }

    @Override
    public void onNegative(Bundle bundle) {
        this.callback.onNegative(bundle);
    }

}
