// Stand-in for the TouTiao (bytedance) conversion SDK (see com.bytedance.applog.AppLog).
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.IAppLogInstance;

import sdkstub.Calls;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    /**
     * Only records the call, whereas the real SDK's init sets up conversion tracking.
     */
    public void init(Context context, IAppLogInstance appLog) {
        Calls.record("BDConvert.init");
    }
}
