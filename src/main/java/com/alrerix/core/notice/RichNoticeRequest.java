/*
 * Request for the rich notice, appending the info/richnotice action to the base URL and sending
 * only the base params. The nested Listener is an abstract pair of confirm and cancel handlers,
 * and an implementer must override both.
 */
package com.alrerix.core.notice;

import android.app.Activity;
import android.view.View;

import com.alrerix.package_.network.BaseRequest;
import com.alrerix.package_.network.RequestParams;

public class RichNoticeRequest extends BaseRequest {
    public RichNoticeRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=richnotice");
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }

    public abstract static class Listener {
        public abstract void onConfirm(View view);
        public abstract void onCancel(View view);
    }
}
