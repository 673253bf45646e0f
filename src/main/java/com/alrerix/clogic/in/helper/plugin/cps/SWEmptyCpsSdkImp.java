/*
 * Every method of this ActivityCallback implementation only writes a debug log line under the same
 * tag, so it keeps no state and needs no particular call order. The role, payment and order hooks
 * add their entity's toString() to the line, while the other hooks ignore their arguments.
 */
package com.alrerix.clogic.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.package_.entry.ActivityCallback;
import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * Each lifecycle, account, role and payment hook is answered with a single Log.d call and nothing
 * else.
 */
public class SWEmptyCpsSdkImp implements ActivityCallback {

    @Override
    public void onStart(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onStart: ");
    }

    @Override
    public void onApplicationCreate(Object application) {
        Log.d("SWEmptyCpsSdkImp", "Application onCreate: ");
    }

    @Override
    public void login(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "login: ");
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onBackPressed: ");
    }

    @Override
    public void register(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "register: ");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onResume: ");
    }

    @Override
    public void init(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "init: ");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onStop: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onDestroy: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("SWEmptyCpsSdkImp", "onRequestPermissionsResult: ");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onRestart: ");
    }

    @Override
    public void attachBaseContext(Object application, Context context) {
        Log.d("SWEmptyCpsSdkImp", "Application attachBaseContext: ");
    }

    @Override
    public void enterGame(Activity activity, SWRoleEntity roleEntity) {
        // roleEntity is dereferenced directly, so a null role entity throws NullPointerException
        // instead of being logged.
        Log.d("SWEmptyCpsSdkImp", "sendRoleLoginData: " + roleEntity.toString());
    }

    @Override
    public void updateRoleLevel(Activity activity, SWRoleEntity roleEntity) {
        // The log text says "sendRoleLevelUpdateData" although the hook is updateRoleLevel, so
        // search logs by that text.
        Log.d("SWEmptyCpsSdkImp", "sendRoleLevelUpdateData: " + roleEntity.toString());
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d("SWEmptyCpsSdkImp", "onCreate: ");
    }

    @Override
    public void startPay(Context context, SWPay pay, String orderId, String price, String payTime) {
        // The order id, price and pay time are neither logged nor used. Only the SWPay entity is
        // printed.
        Log.d("SWEmptyCpsSdkImp", "pay: " + pay.toString());
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("SWEmptyCpsSdkImp", "onPause: ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("SWEmptyCpsSdkImp", "onNewIntent: ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SWEmptyCpsSdkImp", "onActivityResult: ");
    }

    @Override
    public void createRole(Activity activity, SWRoleEntity roleEntity) {
        // Same pattern as enterGame: a null roleEntity throws before anything is logged.
        Log.d("SWEmptyCpsSdkImp", "sendRoleCreateData: " + roleEntity.toString());
    }

    @Override
    public void createOrder(Context context, SWPay pay, String orderId, String price, String payTime) {
        // This mirrors startPay but uses the "order:" prefix, and orderId, price and payTime are
        // ignored here as well.
        Log.d("SWEmptyCpsSdkImp", "order: " + pay.toString());
    }
}
