/*
 * Request for the game configuration, appending the info/gameConfig action to the base URL and
 * sending the base params unchanged.
 */
package com.alrerix.core.questionnaire;

import android.content.Context;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

/**
 * Description: 游戏配置请求
 */
public class GameConfigRequest extends BaseRequest {
    public GameConfigRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=gameConfig");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }
}
