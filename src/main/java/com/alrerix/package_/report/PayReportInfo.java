/*
 * Holds a payment status reply parsed by Gson, where report arrives as a JSON string rather than a
 * nested array. On each call, getReportList parses that string into ReportDelayItem objects using
 * RequestManager's shared Gson instance.
 */
package com.alrerix.package_.report;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrerix.package_.bean.BaseBean;
import com.alrerix.package_.network.RequestManager;

import java.lang.reflect.Type;
import java.util.List;

public class PayReportInfo extends BaseBean {

    @SerializedName("report")
    public String report;
    @SerializedName("paytime")
    public String payTime;
    @SerializedName("price")
    public String price;
    @SerializedName("paytype")
    public String payType;
    @SerializedName("status")
    public int status;

    public String getPayTime() {
        return payTime;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public List<ReportDelayItem> getReportList() {
        // A null or empty report gives null, not an empty list, so callers must check the result
        // before iterating.
        if (TextUtils.isEmpty(report)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs in
        // order to build ReportDelayItem objects rather than untyped maps.
        Type type = new TypeToken<List<ReportDelayItem>>() {
        }.getType();
        List<ReportDelayItem> reportList = RequestManager.gson.fromJson(report, type);
        return reportList;
    }

    public int getStatus() {
        return status;
    }

}
