/*
 * Request for the game's extension fields, appending the system/gameExtends action to the base
 * URL. getParams hands the base params to SdkController.setParamMap before returning them.
 */
package com.alrerix.core.extension;

import android.app.Activity;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;
import com.alrerix.package_.util.SdkController;

/**
 * Description: 获取游戏扩展字段
 */
public class GameExtendsRequest extends BaseRequest {
    public GameExtendsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=system&ac=gameExtends");
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = super.getParams();
        // setParamMap gets the same map object that is returned, so anything it puts in travels
        // with the request.
        SdkController.getInstance().setParamMap(params);
        return params;
    }
}
