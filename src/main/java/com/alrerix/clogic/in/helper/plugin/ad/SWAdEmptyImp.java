/*
 * Stands in as the ad plugin when no real one is set: init and playAd only log, the callback
 * passed in is dropped, and playAd shows a toast only when the platform read from metadata
 * contains "suwan".
 */
package com.alrerix.clogic.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.ad.AdPlugin;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.ToastUtil;

/**
 * 空实现：未配置广告实现类时使用，平台标识包含 suwan 时提示检查母包打包参数中的广告配置
 */
public class SWAdEmptyImp implements AdPlugin {

    public static final String TAG = "SWAdEmptyImp";

    @Override
    public void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init ");
    }

    @Override
    public void setAdCallback(IAdCallback callback) {

    }

    @Override
    public void playAd(Activity activity, String adCode) {
        Log.d(TAG, "show ");
        String platform = MetaDataReader.getPlatform(activity);
        // A null or empty platform skips the toast, so the call then ends with only the log line.
        if (!TextUtils.isEmpty(platform) && platform.contains("suwan")) {
            ToastUtil.showToast(activity, "未配置广告实现类，请检查母包的打包参数(params)中是否配置了广告参数");
        }

    }
}
