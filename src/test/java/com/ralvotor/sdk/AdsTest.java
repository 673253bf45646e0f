/*
 * Runs full game sessions to test two things. Rewarded ads play through each ad plugin class named
 * in the metadata; the ad messages the game receives are reduced to "Id:Msg" strings and compared
 * in order. Each attribution adapter is checked by registering a new user, logging in and paying
 * 6.00. The test then reads the adReport requests the stub received and the calls recorded by
 * Calls.
 */
package com.ralvotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServerStub;
import sdkstub.Calls;

/**
 * Rewarded ads through each ad plugin, and each attribution adapter's events.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AdsTest {
    private GameSession game;

    @After
    public void tearDown() {
        game.stop();
    }

    /** The messages about ads the game received, as "Id:Msg". */
    private List<String> adMessages() {
        // The filter on "Id":104 matches any id starting with 104, such as 1040 and 1042. The
        // regex keeps the id digits and the Msg word, so {"Id":1042,...,"Msg":"33"} becomes
        // 1042:33. A message with no Msg field is not rewritten and is kept whole.
        List<String> ads = new ArrayList<>();
        for (String m : game.messages()) {
            if (m.contains("\"Id\":104")) {
                ads.add(m.replaceAll(".*\"Id\":(\\d+).*\"Msg\":\"(\\w+)\".*", "$1:$2"));
            }
        }
        return ads;
    }

    /**
     * Shared scenario for one ad plugin: load c1, tap play twice, try an unknown code, log out,
     * then try c1 again. The whole message sequence is checked once at the end.
     */
    private void playRewardedAd(String plugin) throws Exception {
        game = new GameSession("SW_AD_SDK", plugin);
        // Gives the plugin an app id and key plus one ad code, c1, bound to placement unit-1.
        // adThatFailsToLoadReportsFailure omits the id and key and gets a failed load.
        game.server.set("info/advParams", "app_id", "a100", "app_key", "k100",
                "list", "[{\"code\":\"c1\",\"part\":\"1\",\"config\":\"unit-1\"}]");
        InitLoginTest.init(game);
        InitLoginTest.loginOnPage(game, "viewer");
        game.call(() -> game.unity.extFuncInterface(1040, "{\"adCodeId\":\"c1\"}"));
        // a second tap while the ad still loads plays it once
        game.call(() -> {
            game.unity.extFuncInterface(1042, "{\"adCodeId\":\"c1\"}");
            game.unity.extFuncInterface(1042, "{\"adCodeId\":\"c1\"}");
        });
        assertNull(game.dialog());
        game.call(() -> game.unity.extFuncInterface(1042, "{\"adCodeId\":\"nope\"}"));
        game.call(game.unity::logout);
        game.call(() -> game.unity.extFuncInterface(1042, "{\"adCodeId\":\"c1\"}"));
        // The list must match exactly and in order, so an extra, missing or reordered message
        // fails both plugin tests.
        assertEquals("[1040:load, 1040:load, 1042:33, 1042:35, 1042:34, 1042:32, 1042:31, 1042:31]", adMessages().toString());
    }

    @Test
    public void topOnPlaysARewardedAdAndRefusesUnknownCodesAndNoUser() throws Exception {
        playRewardedAd("com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp");
    }

    @Test
    public void taKuPlaysARewardedAdAndRefusesUnknownCodesAndNoUser() throws Exception {
        playRewardedAd("com.alrerix.clogic.in.helper.plugin.ad.taku.SWTaKuAdImp");
    }

    /**
     * Here advParams has the ad list but no app id or key, and play is called without an earlier
     * load. The only ad message is 1042:31, and the first timePoint report names the failure
     * callback.
     */
    @Test
    public void adThatFailsToLoadReportsFailure() throws Exception {
        game = new GameSession("SW_AD_SDK", "com.alrerix.clogic.in.helper.plugin.ad.topon.SWTopOnAdImp");
        game.server.set("info/advParams", "list", "[{\"code\":\"c1\",\"part\":\"1\",\"config\":\"unit-1\"}]");
        InitLoginTest.init(game);
        InitLoginTest.loginOnPage(game, "viewer");
        game.call(() -> game.unity.extFuncInterface(1042, "{\"adCodeId\":\"c1\"}"));
        assertEquals("[1042:31]", adMessages().toString());
        assertTrue(game.server.received("message/timePoint").get(0).get("ext").startsWith("onRewardedVideoAdFailed"));
    }

    /** A new user logs in and pays; returns the attribution reports the server received. */
    private List<String> registerLoginAndPay(String... meta) throws Exception {
        game = new GameSession(meta);
        InitLoginTest.init(game);
        SdkServerStub.User user = game.server.registerUser("newbie");
        game.server.verify(user.rid, 20);
        game.call(game.unity::login);
        String json = "{\"rid\":\"" + user.rid + "\",\"username\":\"newbie\",\"token\":\"" + user.token + "\",\"isnew\":\"1\"}";
        game.link("suwanclient:loginCallback?" + URLEncoder.encode(json, "UTF-8"));
        game.call(() -> game.unity.pay(PayTest.PAY));
        SdkServerStub.Order order = game.server.placeOrder(user.rid, "6.00", "alipay");
        game.link("suwanclient:order?" + URLEncoder.encode("{\"cno\":\"" + order.cno + "\",\"price\":\"6.00\",\"payType\":\"alipay\"}", "UTF-8"));
        game.server.markPaid(order.cno);
        game.link("suwanclient:closePayCenter?" + URLEncoder.encode("{\"goPaySuccess\":\"1\",\"cno\":\"" + order.cno + "\"}", "UTF-8"));
        game.waitFor(31);
        List<String> reports = new ArrayList<>();
        for (Map<String, String> r : game.server.received("system/adReport")) {
            reports.add(r.get("adtype") + ":" + r.get("eventtype"));
        }
        // requests go out on a pool, so they may arrive in any order
        java.util.Collections.sort(reports);
        return reports;
    }

    /** The adapter's start, register and purchase reports reach the server, its calls the SDK. */
    private void assertAttribution(String adType, String[] calls, String... meta) throws Exception {
        List<String> reports = registerLoginAndPay(meta);
        assertEquals("[" + adType + ":0, " + adType + ":1, " + adType + ":2]", reports.toString());
        for (String call : calls) {
            assertTrue(Calls.all().toString(), Calls.all().contains(call));
        }
    }

    @Test
    public void baiduAdapterReportsStartRegisterAndPurchase() throws Exception {
        // Metadata values carry a leading underscore that the calls do not show: _12345 reaches
        // BaiduAction.init as 12345. The 6.00 order is logged as purchase_money 600, the price
        // times 100.
        assertAttribution("baidufeed", new String[]{"BaiduAction.init 12345", "BaiduAction.logAction LOGIN",
                "BaiduAction.logAction PURCHASE {\"purchase_money\":600}"},
                "SW_ADSDK_NAME", "_SWBaiDuActionSDK", "SW_BAIDU_ACTION_SET_ID", "_12345", "SW_BAIDU_SECRET_KEY", "_secret");
    }

    @Test
    public void gdtAdapterReportsStartRegisterAndPurchase() throws Exception {
        assertAttribution("tencent", new String[]{"GDTAction.init 777", "GDTAction.logAction START_APP"},
                "SW_ADSDK_NAME", "_SWGDTActionSDK", "SW_GDT_USER_ACTION_SET_ID", "_777", "SW_GDT_APP_SECRET_KEY", "_gdtkey");
    }

    @Test
    public void kuaiShouAdapterReportsStartRegisterAndPurchase() throws Exception {
        // The same 6.00 order reaches TurboAgent.onPay as 6.0 rather than Baidu's 600.
        assertAttribution("kuaishou", new String[]{"TurboAgent.init ks1 2001", "TurboAgent.onPay 6.0"},
                "SW_ADSDK_NAME", "_SWKuaiShouActionSDK", "SW_KS_APP_ID", "_ks1", "SW_KS_APP_NAME", "_game");
    }

    @Test
    public void touTiaoAdapterReportsStartRegisterAndPurchase() throws Exception {
        // The purchase event gets the price as 6 with the ¥ sign. AppLog.init receives tt1 and
        // 2001 with a suwan_ prefix.
        assertAttribution("jrtt", new String[]{"AppLog.init tt1 suwan_2001", "GameReportHelper.onEventPurchase 6 ¥"},
                "SW_ADSDK_NAME", "_SWTouTiaoActionSDK", "SW_TOU_TIAO_APP_ID", "_tt1");
    }

    @Test
    public void ucAdapterReportsStartRegisterAndPurchase() throws Exception {
        assertAttribution("uc", new String[]{"GismSDK.init uc1 2001", "GismSDK.onEvent pay 6.0 2001 true"},
                "SW_ADSDK_NAME", "_SWUCActionSDK", "SW_UC_AD_APP_ID", "_uc1", "SW_UC_AD_APP_NAME", "_game");
    }
}
