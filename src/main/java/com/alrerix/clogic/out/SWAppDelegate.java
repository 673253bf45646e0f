package com.alrerix.clogic.out;

import android.app.Application;

import com.alrerix.order.DbManager;
import com.alrerix.package_.sdkapi.SdkDispatcher;
import com.alrerix.package_.util.Logger;

/**
 * The SDK's application setup for a host whose application is not SWApplication. Under
 * SWApplication it does nothing, since SWApplication sets itself up.
 */
public class SWAppDelegate {

    public static void onCreate(Application application) {
        if (application instanceof SWApplication) {
            return;
        }
        SWApplication.context = application;
        Logger.initDebugFlag(application);
        DbManager.getInstance().initDatabase(application);
        SWApplication.sdkDispatcher = new SdkDispatcher(application);
    }
}
