/*
 * Hands the application object to the SDK's app delegate when the process creates it.
 */
package com.ralvotor.sdk;

import android.app.Application;

import com.alrerix.clogic.out.SWAppDelegate;

public class YQApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SWAppDelegate.onCreate(this);
    }
}
