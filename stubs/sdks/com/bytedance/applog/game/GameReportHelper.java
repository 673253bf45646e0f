// Stand-in for the TouTiao (bytedance) AppLog SDK's game events (see AppLog).
package com.bytedance.applog.game;

import sdkstub.Calls;

public class GameReportHelper {
    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        Calls.record("GameReportHelper.onEventPurchase " + amount + " " + currency);
    }

    public static void onEventRegister(String method, boolean success) {
        Calls.record("GameReportHelper.onEventRegister " + method);
    }
}
