package com.alrerix.package_.entry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.package_.util.MetaDataReader;

/**
 * Hands the SDK's events to the CPS implementation named by the "SW_CPS_SDK" meta-data (a class
 * name), or to the empty one when none is set or it cannot be created.
 */
public class OrderReporter {
    public static final String EMPTY_CPS = "com.alrerix.clogic.in.helper.plugin.cps.SWEmptyCpsSdkImp";
    private static OrderReporter instance;
    private ActivityCallback callback;

    public static synchronized OrderReporter getInstance() {
        if (instance == null) {
            instance = new OrderReporter();
        }
        return instance;
    }

    public ActivityCallback getCallback() {
        if (callback == null) {
            String name = MetaDataReader.readMetaData(SWApplication.context, "SW_CPS_SDK");
            try {
                callback = (ActivityCallback) Class.forName(TextUtils.isEmpty(name) ? EMPTY_CPS : name).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    callback = (ActivityCallback) Class.forName(EMPTY_CPS).newInstance();
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return callback;
    }

    public void attachBaseContext(Application application, Context base) {
        getCallback().attachBaseContext(application, base);
    }

    public void init(Application application) {
        getCallback().onApplicationCreate(application);
    }

    /**
     * An empty payTime is an order just placed; otherwise the order is paid.
     */
    public void report(Context context, SWPay pay, String orderId, String price, String payTime) {
        if (TextUtils.isEmpty(payTime)) {
            getCallback().createOrder(context, pay, orderId, price, payTime);
        } else {
            getCallback().startPay(context, pay, orderId, price, payTime);
        }
    }

    public void reportNewAccount(Activity activity) {
        getCallback().register(activity);
    }
}
