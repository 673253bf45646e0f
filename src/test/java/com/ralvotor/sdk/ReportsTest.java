/*
 * Tests the SDK's reports and its side integrations. Each test builds its own GameSession, because
 * some need manifest meta-data set before the app starts, such as SW_CPS_SDK naming a CPS
 * implementation or SW_VIDEO_PATH. Calls.all lists what the SDK did to outside libraries. The
 * server's received lists what it reported, and SpPrefs holds the saved OAID.
 */
package com.ralvotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.package_.log.LogRequest;
import com.alrerix.package_.sdkapi.CrashReporter;
import com.alrerix.package_.util.SpPrefs;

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
 * Start-up video, crash upload, heartbeat, device activation, register and
 * activate-login reports, CPS, OAID.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ReportsTest {
    private GameSession game;

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Collects the eventtype of each system/adReport whose adtype is cycps, sorted so the check
     * does not depend on the order of arrival.
     */
    private List<String> cpsReports() {
        List<String> reports = new ArrayList<>();
        for (Map<String, String> r : game.server.received("system/adReport")) {
            if ("cycps".equals(r.get("adtype"))) {
                reports.add(r.get("eventtype"));
            }
        }
        java.util.Collections.sort(reports);
        return reports;
    }

    @Test
    public void cpsSdkGetsLifecycleLoginRoleOrderAndPay() throws Exception {
        // The meta-data names the CPS implementation class. GameSession restarts the app so
        // SWApplication loads it.
        game = new GameSession("SW_CPS_SDK", "com.alrerix.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp");
        InitLoginTest.init(game);
        SdkServerStub.User user = InitLoginTest.loginOnPage(game, "cpsuser");
        game.call(() -> game.unity.extEventFunc(GameFeaturesTest.ROLE));
        game.call(() -> game.unity.pay(PayTest.PAY));
        SdkServerStub.Order order = game.server.placeOrder(user.rid, "6", "alipay");
        game.link("suwanclient:order?" + URLEncoder.encode("{\"cno\":\"" + order.cno + "\",\"price\":\"6\",\"payType\":\"alipay\"}", "UTF-8"));
        game.server.markPaid(order.cno);
        game.link("suwanclient:closePayCenter?" + URLEncoder.encode("{\"goPaySuccess\":\"1\",\"cno\":\"" + order.cno + "\"}", "UTF-8"));
        game.waitFor(31);
        List<String> calls = Calls.all();
        // Calls.all records each CPS call with its arguments as one string. The role event appears
        // as gameLog type 3, and the order and payment both carry the cno and amount 6.
        assertTrue(calls.toString(), calls.contains("CyCpsSdk.appCreate"));
        assertTrue(calls.contains("CyCpsSdk.activityCreate"));
        assertTrue(calls.contains("CyCpsSdk.loginLog " + user.rid));
        assertTrue(calls.contains("CyCpsSdk.gameLog type=3 player=r1 level=3"));
        assertTrue(calls.contains("CyCpsSdk.orderLog " + order.cno + " amount=6"));
        assertTrue(calls.contains("CyCpsSdk.payLog " + order.cno + " amount=6"));
        // The flow sends three cycps reports, with event types 2, 3 and 4.
        assertEquals("[2, 3, 4]", cpsReports().toString());
        // the log API's time is in seconds
        long time = Long.parseLong(new LogRequest(game.top(), "login", user.rid).buildParams().get("time"));
        assertEquals(System.currentTimeMillis() / 1000, time, 60);
    }

    @Test
    public void hostActivityLifecycleResultsIntentsAndBackReachTheSdk() throws Exception {
        game = new GameSession("SW_CPS_SDK", "com.alrerix.clogic.in.helper.plugin.cps.cy.SWCyCpsSdkImp");
        // The host is driven through pause, stop, restart, resume, a new intent, a result with
        // request code 7, back and destroy. The expected list shows the CPS SDK hearing each step
        // in order, with no entry for back.
        game.call(() -> game.host.pause().stop().restart().resume());
        game.call(() -> game.host.newIntent(new android.content.Intent("game.NEW_INTENT")));
        game.call(() -> game.host.get().onActivityResult(7, android.app.Activity.RESULT_OK, null));
        game.call(() -> game.top().onBackPressed());
        game.call(() -> game.host.pause().stop().destroy());
        assertEquals("[CyCpsSdk.activityCreate, CyCpsSdk.onStart, CyCpsSdk.onResume, CyCpsSdk.onPause, CyCpsSdk.onStop, "
                + "CyCpsSdk.onRestart, CyCpsSdk.onStart, CyCpsSdk.onResume, CyCpsSdk.onNewIntent, CyCpsSdk.onActivityResult 7, "
                + "CyCpsSdk.onPause, CyCpsSdk.onStop, CyCpsSdk.onDestroy]", cpsCalls().toString());
    }

    /**
     * Keeps the CyCpsSdk calls except appCreate, which the application makes and not the host
     * activity.
     */
    private List<String> cpsCalls() {
        List<String> calls = new ArrayList<>();
        for (String call : Calls.all()) {
            if (call.startsWith("CyCpsSdk.") && !call.startsWith("CyCpsSdk.appCreate")) {
                calls.add(call);
            }
        }
        return calls;
    }

    @Test
    public void oaidIsSavedAndTheDeviceActivatedOnceItsConfigArrives() throws Exception {
        game = new GameSession();
        // The device's OAID is saved at start. system/activate goes out once, at the first init,
        // and not again when a second init sends system/init.
        assertEquals(Calls.deviceOaid, SpPrefs.getOaid(game.top()));
        assertTrue(game.server.received("system/activate").isEmpty());
        InitLoginTest.init(game);
        assertEquals(1, game.server.received("system/activate").size());
        game.call(game.unity::init);
        assertEquals(2, game.server.received("system/init").size());
        assertEquals(1, game.server.received("system/activate").size());

        // a device that gives no OAID saves none
        String oaid = Calls.deviceOaid;
        try {
            Calls.deviceOaid = null;
            SpPrefs.saveOaid(game.top(), null);
            // With no OAID from the device and the saved one cleared, recreating the top activity
            // saves an empty string.
            game.call(() -> game.top().recreate());
            assertEquals("", SpPrefs.getOaid(game.top()));
        } finally {
            Calls.deviceOaid = oaid;
        }
    }

    @Test
    public void oaidLibraryIsRegisteredAtInitAndAnswersOnTheNextStart() throws Exception {
        // With the TouTiao ad SDK meta-data, no OAID is saved at start. Init registers
        // DeviceIdentifier, and the OAID is saved only after the top activity is recreated.
        game = new GameSession("SW_ADSDK_NAME", "_SWTouTiaoActionSDK", "SW_TOU_TIAO_APP_ID", "_tt1");
        assertTrue(SpPrefs.getOaid(game.top()).isEmpty());
        InitLoginTest.init(game);
        assertTrue(Calls.all().contains("DeviceIdentifier.register"));
        game.call(() -> game.top().recreate());
        assertEquals(Calls.deviceOaid, SpPrefs.getOaid(game.top()));
    }

    @Test
    public void registerAndActivateLoginReportsGoOutOncePerUserAndGame() throws Exception {
        game = new GameSession();
        InitLoginTest.init(game);
        SdkServerStub.User user = InitLoginTest.loginOnPage(game, "fresh");
        String json = "{\"rid\":\"" + user.rid + "\",\"username\":\"fresh\",\"isnew\":\"1\",\"token\":\"" + user.token + "\"}";
        // The page sends isNewAccountLogin twice, yet only one user/registerReport goes out. A
        // later login as another user leaves system/activateLogin at one request.
        game.call(() -> com.alrerix.clogic.in.sdknet.SdkNetActivity.start(game.top(), 1, null));
        game.link("suwanclient:isNewAccountLogin?" + URLEncoder.encode(json, "UTF-8"));
        game.link("suwanclient:isNewAccountLogin?" + URLEncoder.encode(json, "UTF-8"));
        assertEquals(1, game.server.received("user/registerReport").size());
        InitLoginTest.loginOnPage(game, "again");
        assertEquals(1, game.server.received("system/activateLogin").size());
    }

    @Test
    public void crashBecomesACrashRequest() throws Exception {
        game = new GameSession();
        // The exception's class and message appear in the message field of the system/crash
        // request.
        game.call(() -> CrashReporter.reportCrash(new IllegalStateException("boom in the game")));
        String message = game.server.received("system/crash").get(0).get("message");
        assertTrue(message, message.contains("java.lang.IllegalStateException: boom in the game"));
    }

    @Test
    public void heartbeatRunsEveryTimepointAfterLoginAndStopsOnLogout() throws Exception {
        game = new GameSession();
        // timepoint 1 in system/init's answer sets the beat. No beat goes out before login, and at
        // least two arrive within 2.3 real seconds after it, the first with point online.
        game.server.set("system/init", "timepoint", "1");
        InitLoginTest.init(game);
        assertTrue(game.server.received("message/logsTimePoint").isEmpty());
        InitLoginTest.loginOnPage(game, "beater");
        Thread.sleep(2300);
        int beats = game.server.received("message/logsTimePoint").size();
        assertTrue("beats " + beats, beats >= 2);
        assertEquals("online", game.server.received("message/logsTimePoint").get(0).get("point"));
        game.call(game.unity::logout);
        int atLogout = game.server.received("message/logsTimePoint").size();
        // No further beat may arrive in the 1.5 seconds after logout.
        Thread.sleep(1500);
        assertEquals(atLogout, game.server.received("message/logsTimePoint").size());
    }

    @Test
    public void startupVideoPlaysBeforeInitCompletes() throws Exception {
        // SW_VIDEO_PATH makes init open SWVideoActivity. Init success reaches the game only after
        // "跳过" skips the video.
        game = new GameSession("SW_VIDEO_PATH", "android.resource://com.zaltalia.ldbb_suwan/raw/intro");
        InitLoginTest.init(game);
        assertTrue(game.top() instanceof SWVideoActivity);
        assertTrue(game.messages().isEmpty());
        game.click("跳过");
        assertEquals("{\"Id\":1000,\"Code\":1,\"Msg\":\"success\"}", game.last());
    }
}
