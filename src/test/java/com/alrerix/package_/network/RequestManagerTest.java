/*
 * Drives RequestManager.requestWithLoading with IntroRequest against the local server stub and
 * checks what reaches the callback. Each request starts on the main thread through
 * TestSupport.onMain. Result.await then idles the main looper until the callback has run. Stub
 * settings shape each reply: a field value, a bad sign, a refusal message or an HTTP status.
 */
package com.alrerix.package_.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.alrerix.TestSupport;
import com.alrerix.clogic.in.widget.loading.CustomLoadingView;
import com.alrerix.netparams.IntroRequest;
import com.alrerix.netparams.NetParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import sdkserver.SdkServerStub;

/**
 * Requests reach the server and come back judged on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class RequestManagerTest {
    private SdkServerStub server;
    private Activity activity;

    /**
     * startServer must run first. It clears singletons left by earlier tests and points
     * BaseRequest at this stub before any request is built.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = TestSupport.onMain(() -> Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Stops the stub so that the next test's server starts fresh.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts one intro request with its loading dialog. It then blocks until onPositive or
     * onNegative has run, and fails after ten seconds.
     */
    private TestSupport.Result<String> intro() throws Exception {
        TestSupport.Result<String> result = new TestSupport.Result<>();
        TestSupport.onMain(() -> {
            RequestManager.requestWithLoading(new IntroRequest(activity), result);
            return null;
        });
        return result.await();
    }

    @Test
    public void signedReplyReachesOnPositiveOnMainThread() throws Exception {
        server.set("info/intro", "nativepay", "1");
        TestSupport.Result<String> result = intro();
        assertNull(result.failure);
        assertTrue(result.onMainThread);
        // The reply body reaches the callback whole as a string, so it parses both as NetParams
        // and as raw JSON.
        NetParams params = RequestManager.gson.fromJson(result.value, NetParams.class);
        assertEquals("1", params.getNativePay());
        assertEquals("success", new JSONObject(result.value).getString("msg"));
        Map<String, String> sent = server.received("info/intro").get(0);
        assertEquals("suwan", sent.get("platform"));
        assertEquals("1001", sent.get("gameid"));
        assertEquals("2001", sent.get("adid"));
        assertFalse(sent.get("sign").isEmpty());
        // The dialog is already closed by the time the callback is seen.
        assertFalse(RequestManager.loadingDialog.isShowing());
    }

    @Test
    public void overlappingRequestsEachCloseTheirOwnLoadingDialog() throws Exception {
        TestSupport.Result<String> first = new TestSupport.Result<>();
        TestSupport.Result<String> second = new TestSupport.Result<>();
        // the server answers neither until both have started
        synchronized (server) {
            // Both requests start inside one main-thread task, so the second opens its dialog
            // while the first one's is still up.
            TestSupport.onMain(() -> {
                RequestManager.requestWithLoading(new IntroRequest(activity), first);
                RequestManager.requestWithLoading(new IntroRequest(activity), second);
                return null;
            });
        }
        first.await();
        second.await();
        // Checks every dialog that was shown, not only the one RequestManager.loadingDialog last
        // points at.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
            // its spinner stops with it
            ViewGroup content = dialog.findViewById(android.R.id.content);
            assertFalse(((CustomLoadingView) content.getChildAt(0)).animator.isRunning());
        }
    }

    @Test
    public void badSignRefusalAndHttpErrorReachOnNegative() throws Exception {
        server.badSigns.add("info/intro");
        assertTrue(intro().failure.getString("errorMessage").startsWith("数据验证失败"));
        // Each setting is cleared before the next case, so only one fault shapes each reply.
        server.badSigns.clear();

        server.refusals.put("info/intro", "游戏已下架");
        TestSupport.Result<String> refused = intro();
        assertEquals("游戏已下架", refused.failure.getString("errorMessage"));
        // A server refusal passes its own message through unchanged and reports state 0.
        assertEquals(0, refused.failure.getInt("state"));
        server.refusals.clear();

        server.httpErrors.put("info/intro", 500);
        assertEquals("请求500失败，请稍后再试", intro().failure.getString("errorMessage"));
    }
}
