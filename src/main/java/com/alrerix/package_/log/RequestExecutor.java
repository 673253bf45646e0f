/*
 * Runs LogRequests in the background on one shared pool. Each task sends its request through
 * HttpHelper.send and only logs the reply, so callers get nothing back. The pool and the static
 * initializer run when the class is first initialized, which includes the first creation of a
 * subclass such as NetParamsData.
 */
package com.alrerix.package_.log;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.package_.adapter.BigDecimalAdapter;
import com.alrerix.package_.adapter.BooleanAdapter;
import com.alrerix.package_.adapter.DoubleAdapter;
import com.alrerix.package_.adapter.FloatAdapter;
import com.alrerix.package_.adapter.IntegerAdapter;
import com.alrerix.package_.adapter.LongAdapter;
import com.alrerix.package_.adapter.StringAdapter;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor {
    /**
     * Five threads at most. Further tasks wait in the pool's unbounded queue, and the default
     * thread factory makes non-daemon threads.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(5);

    static {
        new GsonBuilder().registerTypeAdapterFactory(TypeAdapters.newFactory(Boolean.TYPE, Boolean.class, new BooleanAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(Integer.TYPE, Integer.class, new IntegerAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(Long.TYPE, Long.class, new LongAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(Float.TYPE, Float.class, new FloatAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(Double.TYPE, Double.class, new DoubleAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
                .create();
    }

    public static void submit(final LogRequest request) {
        // Returns at once, and the request runs later on a pool thread.
        submitWithLog(0, request);
    }

    public static void submitWithLog(int mode, final LogRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The reply, including any "Exception:" text, ends up only in the log under tag
                // "dev-test".
                Log.i("dev-test", "cps-return: " + "请求返回数据：" + HttpHelper.send(request));
            }
        });
    }
}
