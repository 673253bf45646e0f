// Stand-in for the CY CPS SDK (a CPS reporting service, not rebuilt here): the members
// SWCyCpsSdkImp calls, each noted in sdkstub.Calls. A log that lacks the user's open id is
// refused (code 1), as the service needs it to attribute the event; others are accepted (code 0).
package com.cy.cpssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.cpssdk.bean.CyCpsSdkGameLogBean;
import com.cy.cpssdk.bean.CyCpsSdkPayLogBean;
import com.cy.cpssdk.bean.HttpResBean;
import com.cy.cpssdk.utils.CyCpsSdkCallbackListener;

import sdkstub.Calls;

public class CyCpsSdk {
    /**
     * Answers at once on the caller's thread with no network request, unlike the real SDK, which
     * reports to its service.
     */
    private static void answer(String openId, CyCpsSdkCallbackListener listener) {
        listener.onResult(openId == null || openId.isEmpty() ? new HttpResBean(1, "openId required") : new HttpResBean(0, "ok"));
    }

    public static void appCreate(Context context) {
        Calls.record("CyCpsSdk.appCreate");
    }

    public static void activityCreate(Activity activity) {
        Calls.record("CyCpsSdk.activityCreate");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Calls.record("CyCpsSdk.onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Calls.record("CyCpsSdk.onActivityResult " + requestCode);
    }

    public static void onStart(Activity activity) {
        Calls.record("CyCpsSdk.onStart");
    }

    public static void onResume(Activity activity) {
        Calls.record("CyCpsSdk.onResume");
    }

    public static void onPause(Activity activity) {
        Calls.record("CyCpsSdk.onPause");
    }

    public static void onStop(Activity activity) {
        Calls.record("CyCpsSdk.onStop");
    }

    public static void onRestart(Activity activity) {
        Calls.record("CyCpsSdk.onRestart");
    }

    public static void onDestroy(Activity activity) {
        Calls.record("CyCpsSdk.onDestroy");
    }

    public static void loginLog(String openId, CyCpsSdkCallbackListener listener) {
        Calls.record("CyCpsSdk.loginLog " + openId);
        answer(openId, listener);
    }

    public static void gameLog(CyCpsSdkGameLogBean log, CyCpsSdkCallbackListener listener) {
        Calls.record("CyCpsSdk.gameLog type=" + log.type + " player=" + log.playerId + " level=" + log.level);
        answer(log.openId, listener);
    }

    public static void orderLog(CyCpsSdkPayLogBean log, CyCpsSdkCallbackListener listener) {
        Calls.record("CyCpsSdk.orderLog " + log.orderId + " amount=" + log.amount);
        answer(log.openId, listener);
    }

    public static void payLog(CyCpsSdkPayLogBean log, CyCpsSdkCallbackListener listener) {
        Calls.record("CyCpsSdk.payLog " + log.orderId + " amount=" + log.amount);
        answer(log.openId, listener);
    }
}
