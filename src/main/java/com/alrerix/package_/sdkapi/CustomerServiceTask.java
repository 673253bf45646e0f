/*
 * Runnable that sends a CustomerServiceRequest for the held activity through
 * RequestManager.requestWithLoading; QqGroupRunnableCallback handles the reply and uses this
 * task's activity for toasts and the intent.
 */
package com.alrerix.package_.sdkapi;

import android.app.Activity;

import com.alrerix.core.customer.CustomerServiceRequest;
import com.alrerix.package_.network.RequestManager;

public class CustomerServiceTask implements Runnable {
    public final Activity activity;

    public CustomerServiceTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RequestManager.requestWithLoading(new CustomerServiceRequest(this.activity), new QqGroupRunnableCallback(this), false);
    }
}
