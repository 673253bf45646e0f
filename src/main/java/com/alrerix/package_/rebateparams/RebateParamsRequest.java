/*
 * Requests rebate parameters at the base URL plus ct=info&ac=rebateParams, sending the inherited
 * parameters.
 */
package com.alrerix.package_.rebateparams;

import android.app.Activity;
import android.view.View;

import com.alrerix.package_.network.BaseRequest;

public class RebateParamsRequest extends BaseRequest {

    public RebateParamsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public String getUrl() {
        return getBaseUrl().concat("ct=info&ac=rebateParams");
    }

    /**
     * Subclasses must implement load; attachView does nothing unless overridden.
     */
    public abstract static class LegacyBase {

        public abstract void load();

        public void attachView(View view) {

        }
    }
}
