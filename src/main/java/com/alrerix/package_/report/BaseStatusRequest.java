/*
 * Reuses the payment status request with a null order number; getDefaultPadding always returns
 * four zeros.
 */
package com.alrerix.package_.report;

import android.app.Activity;

public class BaseStatusRequest extends PayStatusRequest {

    public BaseStatusRequest(Activity activity) {
        super(activity, null);
    }

    public int[] getDefaultPadding() {
        return new int[]{0, 0, 0, 0};
    }
}
