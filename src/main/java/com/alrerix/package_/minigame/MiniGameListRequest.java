/*
 * Builds a request for the mini-game list. It sends a user id and a check flag on top of the
 * inherited parameters. The flag's value depends on whether the request was made with isExit set.
 */
package com.alrerix.package_.minigame;

import android.app.Activity;

import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

/**
 * 查询小程序列表
 */

public class MiniGameListRequest extends BaseRequest {

    /**
     * Final and set once in the constructor; it decides the check value sent by getParams.
     */
    public final boolean isExit;

    public MiniGameListRequest(Activity context, boolean isExit) {
        super(context);
        this.isExit = isExit;
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=minigameList");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        SWUser user = SdkController.getInstance().getCurrentUser();
        // Starts from the stored user id, so a value is still sent when no user is currently
        // signed in.
        String rid = SpPrefs.getUserId(context);
        // A present current user takes priority. For example, if the stored id is A and the
        // current user's id is B, rid becomes B.
        if (user != null)
            rid = user.getUserId();
        params.addParam("rid", rid);
        // The flag is inverted: isExit true sends check=0, false sends check=1.
        params.addParam("check", isExit ? "0" : "1");
        return params;
    }

}
