package com.ralvotor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alrerix.TestSupport;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.package_.floatview.SupportHelper;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import sdkserver.SdkServerStub;
import sdkstub.Calls;

/**
 * The game as it runs: SWApplication (created by Robolectric from the manifest), YQActivity, the
 * game's calls on UnityInterface, the SDK server stand-in, and every activity the SDK starts
 * launched in turn. Pages are played by handing their links to the page's WebViewClient.
 */
public class GameSession {
    public final SdkServerStub server;
    public final UnityInterface unity;
    /** Drives the host activity's lifecycle, as Android would. */
    public final ActivityController<YQActivity> host;
    public final List<Activity> activities = new ArrayList<>();
    /** Intents for other apps (QQ, the browser, payment apps), in the order they were sent. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<Activity, Activity> startedBy = new HashMap<>();

    /**
     * Starts the game; meta-data pairs given here are set first, with the app started again so
     * that SWApplication reads them, as a build with that manifest would.
     */
    public GameSession(String... meta) throws Exception {
        server = TestSupport.startServer();
        UnityPlayer.messages.clear();
        Calls.log.clear();
        if (meta.length > 0) {
            for (int i = 0; i + 1 < meta.length; i += 2) {
                meta(meta[i], meta[i + 1]);
            }
            restartApp();
        }
        unity = TestSupport.onMain(UnityInterface::new);
        host = TestSupport.onMain(() -> Robolectric.buildActivity(YQActivity.class).setup());
        activities.add(host.get());
    }

    /** Sets an application meta-data value, as the manifest would. */
    public static void meta(String key, String value) {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        metaData.putString(key, value);
    }

    /** Starts the application again on the same base context, as a new process would. */
    public static void restartApp() throws Exception {
        TestSupport.onMain(() -> {
            SWApplication.commonAdApi = null;
            SWApplication app = new SWApplication();
            app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            app.onCreate();
            return null;
        }, false);
    }

    /** Runs a game call (or any UI work) on the main thread, then lets the SDK settle. */
    public void call(final Runnable work) throws Exception {
        TestSupport.onMain(new Callable<Void>() {
            @Override
            public Void call() {
                work.run();
                return null;
            }
        });
        settle();
    }

    /** Runs the main looper a while, launching each activity the SDK starts. */
    public void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            TestSupport.onMain(() -> {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() == null) {
                        outside.add(next);
                        continue;
                    }
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity started = Robolectric.buildActivity(cls, next).setup().get();
                    startedBy.put(started, top());
                    activities.add(started);
                }
                for (Activity finished : new ArrayList<>(activities)) {
                    if (finished.isFinishing()) {
                        activities.remove(finished);
                        deliverResult(finished);
                    }
                }
                return null;
            });
            Thread.sleep(40);
        }
    }

    /** Hands a finished activity's result to the activity that started it for one. */
    private void deliverResult(Activity finished) {
        Activity caller = startedBy.remove(finished);
        if (caller == null || caller.isFinishing()) {
            return;
        }
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            // startActivity shows up here with request code -1: no result goes back for it
            if (request.requestCode >= 0 && request.intent.filterEquals(finished.getIntent())) {
                shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                return;
            }
        }
    }

    /**
     * Answers the top activity's pending permission request as the system does once the user has
     * chosen: the request ends, then the activity hears the result.
     */
    public void answerPermission(final String permission, final boolean granted) throws Exception {
        call(() -> {
            Intent request = shadowOf(top()).getNextStartedActivityForResult().intent;
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                            new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            int sdkInt = Build.VERSION.SDK_INT; // Robolectric picks the dispatch form by it; the runtime has only its own
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
            shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        });
    }

    /** Lets time pass on the main looper (timers, delayed posts) and in real time. */
    public void waitFor(long seconds) throws Exception {
        TestSupport.onMain(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            return null;
        });
        settle();
    }

    public Activity top() {
        return activities.get(activities.size() - 1);
    }

    /** The dialog showing over the top activity, if any: the last shown of those still showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top()) {
                return dialog;
            }
        }
        return null;
    }

    /** The root view the user sees: the showing dialog's, else the top activity's. */
    public View screen() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Taps the view showing this text. */
    public void click(final String text) throws Exception {
        call(() -> {
            View view = find(screen(), text);
            if (view == null) {
                throw new IllegalStateException("nothing shows \"" + text + "\" on " + texts());
            }
            view.performClick();
        });
    }

    /** Types into the n-th text field on screen (from 0). */
    public void type(final int index, final String text) throws Exception {
        call(() -> {
            List<EditText> fields = new ArrayList<>();
            collectFields(screen(), fields);
            fields.get(index).setText(text);
        });
    }

    private static void collectFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Taps the float ball. */
    public void tapBall() throws Exception {
        tap(SupportHelper.floatView);
    }

    /** A tap on a floating view: down and up on the same spot. */
    public void tap(final View ball) throws Exception {
        call(() -> {
            long now = SystemClock.uptimeMillis();
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        });
    }

    /**
     * The page hands a link to its WebViewClient, as its own script would; true when the client
     * keeps the WebView from loading it.
     */
    public boolean link(final String url) throws Exception {
        final boolean[] handled = new boolean[1];
        call(() -> {
            WebView webView = webView(screen());
            handled[0] = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        });
        return handled[0];
    }

    /** The address the page on screen last loaded, or null when no page shows. */
    public String pageUrl() {
        WebView webView = webView(screen());
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /** The texts on screen, in view order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(screen(), texts);
        return texts;
    }

    /** The last message the game received. */
    public String last() {
        List<String> messages = messages();
        return messages.get(messages.size() - 1);
    }

    /** The messages the game received since the start. */
    public List<String> messages() {
        synchronized (UnityPlayer.messages) {
            return new ArrayList<>(UnityPlayer.messages);
        }
    }

    public void stop() {
        server.stop();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
