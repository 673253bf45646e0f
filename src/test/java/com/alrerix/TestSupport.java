package com.alrerix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alrerix.ad.AdLoader;
import com.alrerix.clogic.in.helper.plugin.mdid.DeviceIdentifierHelper;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.entry.OrderReporter;
import com.alrerix.package_.floatview.SupportHelper;
import com.alrerix.package_.floatwindow.FloatWindowManager;
import com.alrerix.package_.misc.TimerHolder;
import com.alrerix.package_.tracking.SensorPollingHelper;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.package_.network.BaseRequest;

import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServerStub;

/**
 * Starts the SDK server stand-in and points the requests at it; waits while the main looper runs.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Clears the SDK's singletons, which outlive the application Robolectric makes for each test,
     * starts the server stand-in and points the requests at it.
     */
    public static SdkServerStub startServer() throws Exception {
        SpPrefs.sp = null;
        SdkController.instance = null;
        SensorPollingHelper.instance = null;
        TimerHolder.instance = null;
        SupportHelper.floatView = null;
        SupportHelper.windowManager = null;
        FloatWindowManager.floatView = null;
        FloatWindowManager.windowManager = null;
        AdLoader.adCache.clear();
        DeviceIdentifierHelper.hadRegister = false;
        ReflectionHelpers.setStaticField(OrderReporter.class, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName("com.github.gzuliyujiang.oaid.DeviceIdentifier"), "registered", false);
        SdkServerStub server = new SdkServerStub();
        BaseRequest.baseUrl = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the work on the main thread, as the app's own code runs, and returns its result. */
    public static <T> T onMain(final Callable<T> work) throws Exception {
        return onMain(work, true);
    }

    /**
     * With idle false the main looper is left to run the work by itself: needed where the work
     * posts the crash guard, whose nested loop would never let an idle() return.
     */
    public static <T> T onMain(final Callable<T> work, boolean idle) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        final boolean[] done = new boolean[1];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = work.call();
                } catch (Exception e) {
                    error[0] = e;
                }
                done[0] = true;
            }
        });
        if (idle) {
            await(() -> done[0]);
        } else {
            for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
        }
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** Records a request's outcome and the thread it arrived on. */
    public static class Result<T> implements ICallback<T> {
        public volatile T value;
        public volatile Bundle failure;
        public volatile boolean onMainThread;
        public volatile boolean done;

        @Override
        public void onPositive(T result) {
            value = result;
            finish();
        }

        @Override
        public void onNegative(Bundle bundle) {
            failure = bundle;
            finish();
        }

        private void finish() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        public Result<T> await() throws Exception {
            TestSupport.await(() -> done);
            return this;
        }
    }
}
