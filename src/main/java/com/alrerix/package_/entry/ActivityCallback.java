/*
 * Contract for an implementation that receives forwarded Activity and Application events plus game
 * calls. Application hooks take the application as a plain Object, so an implementation must cast
 * it. Payment hooks take the order id, price and pay time all as strings.
 */
package com.alrerix.package_.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * Hooks forwarded from the host Activity's lifecycle and from game-side login, role reporting,
 * payment calls.
 */
public interface ActivityCallback {
    void init(Activity activity);

    void onCreate(Activity activity, Bundle bundle);

    void onNewIntent(Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    /**
     * Mirrors Activity.onRequestPermissionsResult and, below, Activity.onActivityResult, taking
     * their arguments as Android delivers them.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void enterGame(Activity activity, SWRoleEntity roleEntity);
    void createRole(Activity activity, SWRoleEntity roleEntity);
    void updateRoleLevel(Activity activity, SWRoleEntity roleEntity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void login(Activity activity);

    void register(Activity activity);

    void onApplicationCreate(Object application);
    /**
     * Named after Application.attachBaseContext, which Android calls before Application.onCreate.
     */
    void attachBaseContext(Object application, Context context);

    void createOrder(Context context, SWPay pay, String orderId, String price, String payTime);

    void startPay(Context context, SWPay pay, String orderId, String price, String payTime);
}
