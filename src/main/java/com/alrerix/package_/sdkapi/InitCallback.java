package com.alrerix.package_.sdkapi;

import android.app.Activity;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;

// 渠道SDK初始化成功后，再初始化速玩SDK
public class InitCallback implements ICallback<Void> {
    public final ICallback callback;
    public final SdkDispatcher dispatcher;
    public final Activity activity;

    public InitCallback(SdkDispatcher sdkDispatcher, Activity activity, ICallback iCallback) {
        dispatcher = sdkDispatcher;
        this.activity = activity;
        this.callback = iCallback;
    }

    @Override
    public void onPositive(Void result) {
        // Ready is set before the built-in init runs. Its success continues through
        // InitCallbackProxy to the startup video and then the caller.
        SdkDispatcher.setSdkReady(dispatcher, true);
        SdkDispatcher.suwanSdkOf(dispatcher).init(activity, new InitCallbackProxy(this));
    }

    @Override
    public void onNegative(Bundle bundle) {
        this.callback.onNegative(bundle);
    }

}
