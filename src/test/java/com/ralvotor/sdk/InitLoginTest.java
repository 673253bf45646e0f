/*
 * Tests init, login, logout and switch account as the game calls them on UnityInterface. The
 * static helpers init and loginOnPage are also used by the other test classes. Each test reads the
 * outcome from the JSON messages the game receives: Id 1000 for init, 1001 for login, 1002 for
 * logout and 1003 for switch. It also checks SdkController's state and the requests the server
 * recorded.
 */
package com.ralvotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.package_.util.SdkController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.URLDecoder;
import java.net.URLEncoder;

import sdkserver.SdkServerStub;

/**
 * Init, login, logout and switch account, as the game calls them on UnityInterface.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class InitLoginTest {
    /**
     * A new session per test, whose server tearDown stops.
     */
    private GameSession game;

    @Before
    public void setUp() throws Exception {
        game = new GameSession();
    }

    @After
    public void tearDown() {
        game.stop();
    }

    /** Init, agreeing to the privacy policy on screen. */
    static void init(GameSession game) throws Exception {
        // The session must show the consent screen after init. click throws, listing the on-screen
        // texts, when no view shows "同意".
        game.call(game.unity::init);
        game.click("同意");
    }

    /** The login page hands the user it signed in back through loginCallback. */
    static SdkServerStub.User loginOnPage(GameSession game, String name) throws Exception {
        SdkServerStub.User user = game.server.registerUser(name);
        // The user is verified on the server with 20, and the callback carries adult 1 and age 20.
        // A user left unverified gets the real-name dialog instead, as InitChecksTest shows.
        game.server.verify(user.rid, 20);
        game.call(game.unity::login);
        // The whole JSON is URL-encoded after the query marker, as the page's script hands it to
        // the client.
        String json = "{\"rid\":\"" + user.rid + "\",\"username\":\"" + name + "\",\"token\":\"" + user.token
                + "\",\"time\":\"1700000000\",\"vsign\":\"v" + user.rid + "\",\"isnew\":\"0\",\"adult\":1,\"age\":\"20\"}";
        game.link("suwanclient:loginCallback?" + URLEncoder.encode(json, "UTF-8"));
        return user;
    }

    @Test
    public void initAsksConsentThenReportsSuccess() throws Exception {
        // Before consent the screen shows "同意" and the game has heard nothing.
        game.call(game.unity::init);
        assertTrue(game.texts().contains("同意"));
        assertTrue(game.messages().isEmpty());
        game.click("同意");
        // After consent, exactly one system/init request goes out, the config is set and the game
        // hears Code 1.
        assertEquals("{\"Id\":1000,\"Code\":1,\"Msg\":\"success\"}", game.last());
        assertNotNull(SdkController.getInstance().getSdkConfig());
        assertEquals(1, game.server.received("system/init").size());
    }

    @Test
    public void declinedConsentOrServerRefusalFailsInit() throws Exception {
        // "暂不使用" fails init with Code 0 before any request is sent.
        game.call(game.unity::init);
        game.click("暂不使用");
        assertTrue(game.last().startsWith("{\"Id\":1000,\"Code\":0,"));
        assertTrue(game.server.received("system/init").isEmpty());

        // A refusal text is registered for system/init; the failed init's Msg below is that same
        // text.
        game.server.refusals.put("system/init", "游戏维护中");
        init(game);
        assertEquals("{\"Id\":1000,\"Code\":0,\"Msg\":\"游戏维护中\"}", game.last());
    }

    @Test
    public void loginThroughThePageReachesTheGame() throws Exception {
        init(game);
        SdkServerStub.User user = loginOnPage(game, "alice");
        assertTrue(game.last().startsWith("{\"Id\":1001,\"Code\":1,"));
        // The login message nests the user data as an escaped JSON string, hence the backslashed
        // quotes around uID.
        assertTrue(game.last().contains("\\\"uID\\\":\\\"" + user.rid + "\\\""));
        assertEquals(user.rid, SdkController.getInstance().getCurrentUser().getUserId());
        assertEquals(user.token, SdkController.getInstance().getCurrentUser().getToken());
    }

    @Test
    public void loginAskedDuringInitRunsOnceInitCompletes() throws Exception {
        // A login asked before consent is held, so no message arrives. Once consent is given, the
        // login page opens by itself. After it is closed, a second init call must not open it
        // again.
        game.call(game.unity::init);
        game.call(game.unity::login);
        assertTrue(game.messages().isEmpty());
        game.click("同意");
        assertTrue(game.top() instanceof SdkNetActivity);
        game.link("suwanclient:close?");
        game.call(game.unity::init);
        assertFalse(game.top() instanceof SdkNetActivity);
    }

    @Test
    public void savedAccountLogsInThroughTheCardOrFails() throws Exception {
        init(game);
        SdkServerStub.User user = loginOnPage(game, "bob");
        // With a saved account, a second login shows a card naming bob and then logs in by token.
        // Sleeping 2200 ms in real time and settling lets that delayed login run, giving two 1001
        // messages and one user/tokenLogin request.
        game.call(game.unity::login);
        assertTrue(game.texts().toString(), game.texts().toString().contains("bob"));
        Thread.sleep(2200);
        game.settle();
        assertTrue(game.last().startsWith("{\"Id\":1001,\"Code\":1,"));
        assertEquals(2, game.messages().stream().filter(m -> m.contains("\"Id\":1001")).count());
        assertEquals(1, game.server.received("user/tokenLogin").size());

        // Dropping the token on the server makes the next token login fail with Code 0 and the
        // expired-login text.
        game.server.usersByToken.remove(user.token);
        game.call(game.unity::login);
        Thread.sleep(2200);
        game.settle();
        assertEquals("{\"Id\":1001,\"Code\":0,\"Msg\":\"登录已失效，请重新登录\"}", game.last());
    }

    @Test
    public void logoutFromTheGameOrTheUserCentreClearsTheUser() throws Exception {
        init(game);
        loginOnPage(game, "carol");
        game.call(game.unity::logout);
        assertEquals("{\"Id\":1002}", game.last());
        assertNull(SdkController.getInstance().getCurrentUser());

        loginOnPage(game, "dave");
        // Logout is also tested from the page SdkNetActivity opens: its client handles the logout
        // link (true), sends Id 1002 and clears the current user, just like the game's own logout
        // call.
        game.call(() -> SdkNetActivity.start(game.top(), 1, null));
        assertTrue(game.link("suwanclient:logout?"));
        assertEquals("{\"Id\":1002}", game.last());
        assertNull(SdkController.getInstance().getCurrentUser());
    }

    @Test
    public void rebateStateFromLoginGoesWithRequestsAndPagesUntilLogout() throws Exception {
        // info/rebateParams gives rebatestatus 1 and hid h42. After login there is no
        // gift/userGift request, role/create carries the hid, and the float ball's page address
        // holds ptbRebate true once URL-decoded.
        game.server.set("info/rebateParams", "rebatestatus", "1", "hid", "h42");
        init(game);
        loginOnPage(game, "gina");
        assertTrue(game.server.received("gift/userGift").isEmpty());
        game.call(() -> game.unity.extEventFunc(GameFeaturesTest.ROLE));
        assertEquals("h42", game.server.received("role/create").get(0).get("hid"));
        game.tapBall();
        assertTrue(game.pageUrl(), URLDecoder.decode(game.pageUrl(), "UTF-8").contains("\"ptbRebate\":\"true\""));
        game.link("suwanclient:close?");

        game.call(game.unity::logout);
        game.call(game.unity::init);
        // get(1) is the second init's request; after logout it carries no hid.
        assertNull(game.server.received("system/init").get(1).get("hid"));
    }

    @Test
    public void switchAccountLogsOutAndInAgain() throws Exception {
        init(game);
        loginOnPage(game, "erin");
        SdkServerStub.User frank = game.server.registerUser("frank");
        game.server.verify(frank.rid, 30);
        // switchAccount logs out and waits for the next login. The game then hears Id 1003 with
        // the new rid as Msg, even though the callback's age is an empty string.
        game.call(game.unity::switchAccount);
        // a page that sends an empty age
        String json = "{\"rid\":\"" + frank.rid + "\",\"username\":\"frank\",\"token\":\"" + frank.token + "\",\"age\":\"\"}";
        game.link("suwanclient:loginCallback?" + URLEncoder.encode(json, "UTF-8"));
        assertEquals("{\"Id\":1003,\"Msg\":\"" + frank.rid + "\"}", game.last());
    }
}
