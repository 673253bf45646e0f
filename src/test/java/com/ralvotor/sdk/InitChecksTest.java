/*
 * Tests the SDK's checks around init and login, each through a fresh GameSession. A test first
 * sets server answers with server.set where it needs them, then inits through InitLoginTest.init.
 * It then plays the screens by clicking, typing and handing links to the page's client. Results
 * are read from the dialog on top, toasts, the requests the server recorded and the messages the
 * game heard. INSTRUMENTATION_TEST looper mode keeps the main looper on a thread of its own, apart
 * from the test thread, which waits on it through GameSession.
 */
package com.ralvotor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import com.alrerix.package_.dialog2.ConfirmDialog;
import com.alrerix.package_.dialog2.WebDialog;
import com.alrerix.package_.dialog3.DeviceDialog;
import com.alrerix.package_.floatwindow.FloatWindowManager;
import com.alrerix.package_.realname.RealNameDialog;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;

import sdkserver.SdkServerStub;

/**
 * The real-name check at login, and the phone permission, force update, notice and age
 * badge steps of init.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class InitChecksTest {
    /**
     * Built fresh in setUp, and its server is stopped in tearDown.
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

    /**
     * Registers the user without server.verify and sends a callback JSON with no adult or age
     * field, unlike InitLoginTest.loginOnPage. That is what brings up RealNameDialog.
     */
    @Test
    public void unverifiedUserPassesTheRealNameDialogBeforeTheGameHearsOfTheLogin() throws Exception {
        InitLoginTest.init(game);
        SdkServerStub.User user = game.server.registerUser("minnie");
        game.call(game.unity::login);
        String json = "{\"rid\":\"" + user.rid + "\",\"username\":\"minnie\",\"token\":\"" + user.token + "\"}";
        game.link("suwanclient:loginCallback?" + URLEncoder.encode(json, "UTF-8"));
        assertTrue(game.dialog() instanceof RealNameDialog);
        // The 1001 login message is held back while the real-name dialog is open.
        assertTrue(game.messages().stream().noneMatch(m -> m.contains("1001")));

        // Fields are checked in order, name first and then ID number. Each missing one gives its
        // own toast, and nothing reaches user/realName until both are filled.
        game.click("认证");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        game.type(0, "张三");
        game.click("认证");
        assertEquals("请输入身份证", ShadowToast.getTextOfLatestToast());
        assertTrue(game.server.received("user/realName").isEmpty());

        // Field indexes follow view order as GameSession.type collects them: 0 is the name field
        // and 1 is the ID field.
        game.type(1, "110101199001011234");
        game.click("认证");
        assertEquals("张三", game.server.received("user/realName").get(0).get("cname"));
        // Once the server accepts the ID, the controller reports an adult and the held 1001
        // success message finally reaches the game.
        assertTrue(SdkController.getInstance().isAdult());
        assertTrue(game.last().startsWith("{\"Id\":1001,\"Code\":1,"));
    }

    /**
     * SDK_INT 28 takes the path for Android versions below 10. DeviceDialog explains the phone
     * permission, then READ_PHONE_STATE is asked, then WRITE_EXTERNAL_STORAGE. system/init only
     * goes out after the last answer, and a denied storage permission still ends in init success.
     */
    @Test
    public void phonePermissionIsExplainedAndAskedBeforeInitBelowAndroid10() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            InitLoginTest.init(game);
            assertTrue(game.dialog() instanceof DeviceDialog);
            game.click("确定");
            // The request sits on the top activity; answerPermission then returns the chosen
            // result to it through receiveResult.
            assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game.top()).getLastRequestedPermission().requestedPermissions[0]);
            game.answerPermission(Manifest.permission.READ_PHONE_STATE, true);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game.top()).getLastRequestedPermission().requestedPermissions[0]);
            assertTrue(game.server.received("system/init").isEmpty());
            game.answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
            assertEquals("{\"Id\":1000,\"Code\":1,\"Msg\":\"success\"}", game.last());
        } finally {
            // SDK_INT is a static field shared by later tests in the same runtime, so it is set
            // back to 35 even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /**
     * With isforceupdate 1, init stops at a ConfirmDialog showing the server's content. "立即更新"
     * sends the url as an intent with no component, which GameSession.settle files in outside. No
     * message reaches the game.
     */
    @Test
    public void forcedUpdateHoldsInitAtTheUpdatePrompt() throws Exception {
        game.server.set("info/forceUpdate", "isforceupdate", "1", "content", "请更新到 1.0.8", "url", "https://example.org/app.apk");
        InitLoginTest.init(game);
        assertTrue(game.dialog() instanceof ConfirmDialog);
        assertTrue(game.texts().contains("请更新到 1.0.8"));
        game.click("立即更新");
        assertEquals("https://example.org/app.apk", game.outside.get(0).getDataString());
        assertTrue(game.messages().isEmpty());
    }

    @Test
    public void noticeShowsAndInitGoesOnWhenItCloses() throws Exception {
        // The '&', space and '#' check that the saved username reaches the notice page unchanged
        // inside the JSON of the param query parameter.
        SpPrefs.saveUsername(game.top(), "A&B #1");
        game.server.set("info/richnotice", "hasnotice", "1", "content", "维护公告");
        InitLoginTest.init(game);
        assertTrue(game.dialog() instanceof WebDialog);
        assertEquals("A&B #1", new JSONObject(Uri.parse(game.pageUrl()).getQueryParameter("param")).getString("username"));
        // a broken image on the page keeps the notice open
        final WebDialog notice = (WebDialog) game.dialog();
        // The proxy answers isForMainFrame with false and every other method with null, so the
        // error looks like it came from a sub-resource and not from the page itself.
        final WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? false : null);
        // The dialog's client is called directly with a null response.
        game.call(() -> notice.client.onReceivedHttpError(notice.webView, image, null));
        assertTrue(game.dialog() instanceof WebDialog);
        assertTrue(game.messages().isEmpty());
        // The client handles noticeEnsure itself (returns true), and init then goes on to its
        // success message.
        assertTrue(game.link("suwanclient:noticeEnsure?"));
        assertEquals("{\"Id\":1000,\"Code\":1,\"Msg\":\"success\"}", game.last());
    }

    /**
     * agetype 2 is kept as the controller's extra info. Tapping the float view shows the age
     * notice with the server's gameurl text, and "不再提示" removes the view, leaving
     * FloatWindowManager.floatView null.
     */
    @Test
    public void ageBadgeShowsItsNoticeAndCanBeDismissedForGood() throws Exception {
        game.server.set("system/gameExtends", "agetype", "2", "gameurl", "本游戏适合12岁以上的玩家");
        InitLoginTest.init(game);
        assertEquals("2", SdkController.getInstance().getExtraInfo());
        game.tap(FloatWindowManager.floatView);
        assertTrue(game.texts().contains("适龄提示"));
        assertTrue(game.texts().contains("本游戏适合12岁以上的玩家"));
        game.click("不再提示");
        assertNull(FloatWindowManager.floatView);
    }
}
