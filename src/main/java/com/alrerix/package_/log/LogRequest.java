/*
 * Builds the parameters for a POST log event sent to a fixed endpoint. The parameters are a
 * signature computed from the app id, the current Unix time and a second constant, fixed game and
 * channel fields, device identifiers and stored ids, and extra fields chosen by type. The type
 * "init" adds a first flag, and "pay" adds the order, money, server and player fields that only
 * the long constructor sets. toJson serializes the same parameter set.
 */
package com.alrerix.package_.log;

import android.content.Context;

import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.DeviceInfo;
import com.alrerix.package_.util.HashUtils;
import com.alrerix.package_.util.SpPrefs;

import java.util.Date;

import org.json.JSONObject;

public class LogRequest {
    public Context context;
    public final String type;
    public String orderId = "";
    public String money = "";
    public String serverId = "";
    public String playerId = "";
    public String playerName = "";

    /**
     * With this constructor the pay fields keep their empty-string defaults.
     */
    public LogRequest(Context context, String type, String uid) {
        this.context = context;
        this.type = type;
    }
    public LogRequest(Context context, String type, String uid, String orderId, String money, String serverId, String playerId, String playerName) {
        this.context = context;
        this.type = type;

        this.orderId = orderId;
        this.money = money;
        this.serverId = serverId;
        this.playerId = playerId;
        this.playerName = playerName;
    }

    public String getMethod() {
        return "POST";
    }

    public String getUrl() {
        return "https://sdk.example/api";
    }

    public RequestParams buildParams() {
        RequestParams params = new RequestParams();
        // Milliseconds divided by 1000 give whole Unix seconds; the same value feeds both the
        // signature and the time parameter, so they agree.
        int time = (int) (new Date().getTime() / 1000);

        // %s%s%s joins the three parts with no separator before hashing.
        String sign = HashUtils.md5String(String.format("%s%s%s", "YOUR_APP_ID", time, "YOUR_APP_SECRET"));

        params.put("act", "log");
        params.put("appid", "YOUR_APP_ID");
        params.put("time", "" + time);
        params.put("sign", sign);


        params.put("type", type);
        params.put("device_type", "1");
        params.put("sdk_type", "1");

        params.put("game_id", "9");
        params.put("channel_id", "1");

        params.put("aid", "1");
        params.put("tgid", "2");
        params.put("tcid", "1");

        params.put("device_id", DeviceInfo.getImei(context));
        params.put("android_id", DeviceInfo.getAndroidId(context));
        params.put("mac", DeviceInfo.getMacAddress(context));
        params.put("oaid", SpPrefs.getOaid(context));
        params.put("openid", SpPrefs.getUserId(context));

        // A null type throws NullPointerException here; types other than init and pay add no extra
        // fields.
        if(type.equals("init")){
            params.put("first", "1");
        }else if(type.equals("pay")){
            params.put("order_id", orderId);
            params.put("money", money);
            params.put("server_id", serverId);
            params.put("player_id", playerId);
            params.put("player_name", playerName);
        }

        return params;
    }


    public String toJson() {
        // If building or serializing the params throws, the literal string "null" is returned
        // instead.
        String json = "null";
        try {
            json = new JSONObject(buildParams()).toString();
        } catch (Exception e) {

        }

        return json;
    }

}
