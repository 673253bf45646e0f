/*
 * Reports a payment amount to the shared ad API. Any fractional part of the amount string is
 * dropped first, and nothing is sent when no API instance is set.
 */
package com.alrerix.package_.util;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.core.CommonAdApi;
import com.alrerix.package_.report.ReportDelayItem;

public class PayEventRunnable implements Runnable {
    public final ReportDelayItem item;

    public PayEventRunnable(ReportDelayItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        String price = item.getMoney();
        // Cuts the string at the first dot instead of rounding, so "12.99" is sent as "12".
        if (price.contains(".")) {
            //不传小数点后
            price = price.substring(0, price.indexOf("."));
        }
        // Reading the static into a local means the null check and the call use the same instance.
        CommonAdApi commonAdApi = SWApplication.commonAdApi;
        if (commonAdApi != null) {
            commonAdApi.payEvent(price);
        }
    }
}
