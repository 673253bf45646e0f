/*
 * Tests game-facing features end to end in a GameSession that setUp initialises but does not log
 * in; tests that need a user log in on the page themselves. Game calls go through game.unity, and
 * page actions arrive as suwanclient: deep links through game.link. Results are read from the
 * stub's received requests, the top activity, the open dialog, outside intents and the game's
 * messages.
 */
package com.ralvotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.sdknet.opengame.SWGameActivity;
import com.alrerix.package_.dialog2.ExitDialog;
import com.alrerix.package_.floatview.SupportHelper;
import com.alrerix.package_.util.SdkController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Map;

/**
 * Role report, exit and the mini game, customer service, agreements, the
 * float ball and the user centre.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GameFeaturesTest {
    /**
     * Base role event from which the tests derive others by string replacement. This works because
     * each replaced text, such as "3" for roleLevel, occurs only once.
     */
    static final String ROLE = "{\"eventType\":\"roleCreate\",\"gold\":\"5\",\"roleID\":\"r1\",\"roleName\":\"hero\","
            + "\"serverID\":\"s1\",\"serverName\":\"one\",\"roleLevel\":\"3\",\"vip\":\"1\",\"power\":\"99\",\"roleCTime\":\"1700000000\"}";
    private GameSession game;

    @Before
    public void setUp() throws Exception {
        game = new GameSession();
        InitLoginTest.init(game);
    }

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void roleEventsReachTheServerAndAMissingKeySendsNothing() throws Exception {
        InitLoginTest.loginOnPage(game, "roler");
        game.call(() -> game.unity.extEventFunc(ROLE));
        // Replacing every quoted "3" changes only roleLevel, the one field holding that value, so
        // the roleUp event carries level 4.
        game.call(() -> game.unity.extEventFunc(ROLE.replace("roleCreate", "roleUp").replace("\"3\"", "\"4\"")));
        Map<String, String> created = game.server.received("role/create").get(0);
        assertEquals("hero", created.get("rolename"));
        assertEquals("s1", created.get("serverid"));
        assertEquals("4", game.server.received("role/level").get(0).get("rolelevel"));
        // The controller's cached role follows the level-up as well as the server does.
        assertEquals("4", SdkController.getInstance().getRoleEntity().getRoleLevel());

        // Renaming the power key to pow leaves the event without a key it needs, and no role/login
        // request is sent.
        game.call(() -> game.unity.extEventFunc(ROLE.replace("roleCreate", "roleLogin").replace("\"power\"", "\"pow\"")));
        assertTrue(game.server.received("role/login").isEmpty());
    }

    @Test
    public void exitShowsTheExitPageAndConfirmEndsTheGame() throws Exception {
        // The answer comes back as the string "true", not a boolean.
        assertEquals("true", game.unity.extFunctionSupport(2001, ""));
        game.call(game.unity::exitSDK);
        assertEquals("0", game.server.received("info/minigameList").get(0).get("check"));
        assertTrue(game.dialog() instanceof ExitDialog);
        // link returns true when a handler took the link; cancel closes the exit dialog.
        assertTrue(game.link("suwanclient:cancel?"));
        assertNull(game.dialog());

        game.call(game.unity::exitSDK);
        game.link("suwanclient:exit?");
        // Confirming exit finishes every activity the session tracks.
        assertTrue(game.activities.isEmpty());
    }

    @Test
    public void exitFallsBackToTheNativePromptWhenThePageFails() throws Exception {
        game.call(game.unity::exitSDK);
        final ExitDialog dialog = (ExitDialog) game.dialog();
        // Calls the WebView client's HTTP error callback directly, with a null request and
        // response, as if the exit page had failed to load.
        game.call(() -> dialog.client.onReceivedHttpError(dialog.webView, null, null));
        assertTrue(game.texts().contains("是否退出游戏？"));
        // The button label has a space between its two characters, so the click must match that
        // exact text.
        game.click("确 定");
        assertTrue(game.activities.isEmpty());
    }

    @Test
    public void miniGameShowsBeforeTheExitDialogWhenTheServerSaysSo() throws Exception {
        // Setting both flags to 1 makes exit open the mini game page before the exit dialog.
        game.server.set("info/minigameList", "minigamestatus", "1", "minigameshow", "1");
        // before any login or role report
        game.call(game.unity::exitSDK);
        assertTrue(game.top() instanceof SWGameActivity);
        game.link("suwanclient:close?");
        game.link("suwanclient:cancel?");

        InitLoginTest.loginOnPage(game, "player");
        // A role name containing & and # tests encoding: the page URL's param must decode back to
        // the exact name. A raw & would split the query, and a raw # would start a fragment.
        game.call(() -> game.unity.extEventFunc(ROLE.replace("roleCreate", "roleLogin").replace("hero", "A&B #1")));
        game.call(game.unity::exitSDK);
        assertTrue(game.top() instanceof SWGameActivity);
        String param = Uri.parse(game.pageUrl()).getQueryParameter("param");
        assertEquals("A&B #1", new JSONObject(param).getString("rolename"));
        assertTrue(game.link("suwanclient:close?"));
        // Closing the mini game returns to the game activity with the exit dialog already open.
        assertTrue(game.top() instanceof YQActivity);
        assertTrue(game.dialog() instanceof ExitDialog);
    }

    @Test
    public void customerServiceOpensTheQqGroup() throws Exception {
        InitLoginTest.loginOnPage(game, "asker");
        game.server.set("info/customerService", "info", "{\"QQGroupKey\":\"abc123\"}");
        game.call(() -> game.unity.extFuncInterface(1011, ""));
        game.call(() -> game.unity.extFuncInterface(3001, ""));
        // The two calls leave two outside intents; the second carries the QQ group key,
        // URL-encoded as k%3Dabc123.
        assertEquals(2, game.outside.size());
        assertTrue(game.outside.get(0).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        assertTrue(game.outside.get(1).getDataString().endsWith("k%3Dabc123"));
    }

    @Test
    public void agreementsReplyWithTheManifestLinks() throws Exception {
        game.call(() -> game.unity.extFuncInterface(1026, ""));
        // The reply uses Id 1006 and echoes the request code in Code; slashes in Data arrive
        // escaped as \/.
        assertEquals("{\"Id\":1006,\"Code\":1026,\"Result\":true,\"Data\":\"https:\\/\\/sdk.vendor.example\\/UserAgreement.html\"}", game.last());
        game.call(() -> game.unity.extFuncInterface(1027, ""));
        assertTrue(game.last().contains("PrivacyPolicy.html"));
    }

    @Test
    public void floatBallShowsItsRedDotAndOpensTheUserCentre() throws Exception {
        // A non-empty gift list makes the float ball show its red dot after login.
        game.server.set("gift/userGift", "giftlist", "[{\"id\":1}]");
        InitLoginTest.loginOnPage(game, "baller");
        assertTrue(SupportHelper.isFloatViewShown());
        assertEquals(View.VISIBLE, SupportHelper.floatView.redPointView.getVisibility());

        game.tapBall();
        assertTrue(game.top() instanceof SdkNetActivity);
        // Tapping the ball opens the centre page, pageType 1, on the stub's base URL.
        assertEquals(1, SdkNetActivity.pageType);
        assertTrue(game.pageUrl().startsWith(game.server.baseUrl() + "page=center&param="));
        game.link("suwanclient:copyClick?{\"content\":\"GIFT-1\",\"toastMsg\":\"copied\"}");
        ClipboardManager clipboard = (ClipboardManager) game.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        game.link("suwanclient:openUrl?{\"url\":\"https://example.org/gift\"}");
        // In this test, the first outside intent is the one that openUrl launched.
        assertEquals("https://example.org/gift", game.outside.get(0).getDataString());
        game.link("suwanclient:close?");
        assertFalse(game.top() instanceof SdkNetActivity);

        game.call(game.unity::logout);
        // Logout removes the float ball.
        assertFalse(SupportHelper.isFloatViewShown());
    }
}
