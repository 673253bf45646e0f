package com.alrerix.package_.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alrerix.package_.util.DeviceInfo;
import com.alrerix.package_.util.HashUtils;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One request to the SDK server. Subclasses give their URL in getUrl and add their parameters
 * in getParams; RequestManager and HttpRequester send what those return.
 */
public class BaseRequest {
    /**
     * The SDK server's address, ending where "ct=…&ac=…" can follow. The system property
     * "sw.base.url" points it elsewhere (a test server, say).
     */
    public static String baseUrl = System.getProperty("sw.base.url", "https://sdk.vendor.example/common/index.php?");

    public Activity activity;
    public Context context;
    public Context app;

    public BaseRequest(Context context) {
        this.context = context;
        this.app = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public BaseRequest(Activity activity) {
        this((Context) activity);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return getBaseUrl();
    }

    /**
     * The fields every request carries: time, platform, gameid, adid, hid when set, and sign,
     * the md5 of these values in key order followed by the sign key.
     */
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("platform", MetaDataReader.getPlatform(context));
        params.put("gameid", MetaDataReader.getGameId(context));
        params.put("adid", MetaDataReader.getAdId(context));
        String hid = SdkController.getInstance().getHid();
        if (!TextUtils.isEmpty(hid)) {
            params.put("hid", hid);
        }
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(params.get(key));
        }
        params.put("sign", HashUtils.md5String(builder + "YOUR_SIGN_KEY"));
        return params;
    }

    /**
     * Adds the user's id and name, for requests made without a role.
     */
    public RequestParams addUserParams(RequestParams params, String userId) {
        params.put("userid", userId);
        params.put("username", SpPrefs.getUsername(context));
        return params;
    }

    public String getPhoneModel() {
        return DeviceInfo.getDeviceModel();
    }

    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }
}
