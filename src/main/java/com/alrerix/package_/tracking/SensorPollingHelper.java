/*
 * Periodically samples the rotation-vector sensor and reports heading, tilt and roll through
 * LogsTimePointRequest. startPolling reads the interval in seconds from the SDK config, clears any
 * previous run, registers the sensor and schedules PollTask on a Timer. On each tick,
 * reportSensorValue installs a callback that sends the request, and registers the sensor if
 * needed. The listener converts each event to degrees and runs the callback once per registration,
 * and the request's success or failure unregisters the sensor again. The single shared instance
 * holds the context, sensor objects, current readings and flags.
 */
package com.alrerix.package_.tracking;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.core.init.InitResponse;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.SdkController;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 传感器轮询上报辅助类
 *
 */

public class SensorPollingHelper {

    public final Context context;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    //传感器值采集
    public String heading = "0", tilt = "0", roll = "0";
    public Timer timer;
    /**
     * Both are created afresh after stopPolling, because a cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    public PollTask pollTask;

    public class PollTask extends TimerTask {
        @Override
        public void run() {
            try {
                // Exceptions are caught so that one failing report does not end the Timer thread,
                // which would stop every later tick.
                reportSensorValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public SensorPollingHelper(Activity activity) {
        // the application's context: the single instance keeps no activity alive
        this.context = activity.getApplicationContext();
    }

    /**
     * 停止上报
     */
    public void stopPolling() {
        Log.i("SwPilingHelper", "stopPolling: ........");
        // Unregistering also clears callbackFired and sensorRegistered, so the next registration
        // can fire a callback again.
        unregisterSensor(context);
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 启动上报定时器
     */
    public void startPolling() {
        Log.i("SwPilingHelper", "startPolling: ........");

        InitResponse config = SdkController.getInstance().getSdkConfig();
        if (config == null) {
            return;
        }

        //上报间隔（秒）
        final String timePointString = config.getTimePoint();
        // Null, empty or "0" disables polling. A non-numeric value makes parseInt throw
        // NumberFormatException out of startPolling.
        if (TextUtils.isEmpty(timePointString) || "0".equals(timePointString)) {
            //初始化接口返回定时采样间隔为0，不需要轮询上报
            return;
        }

        // Converts seconds to milliseconds; for example, "30" gives 30000.
        long timeGap = 1000L * Integer.parseInt(timePointString);

        // Cancels any earlier timer and task first, so calling startPolling twice leaves a single
        // schedule.
        stopPolling();
        try {
            registerSensor(context);
            if (timer == null) {
                timer = new Timer();
            }
            if (pollTask == null) {
                pollTask = new PollTask();
            }
            // A delay of 0 runs the first report at once, then again every timeGap ms with
            // fixed-delay timing.
            timer.schedule(pollTask, 0, timeGap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static SensorPollingHelper instance;
    public boolean sensorRegistered;
    public Runnable callback;
    public boolean callbackFired = false;

    /**
     * The first caller's activity supplies the application context, and the arguments of later
     * calls are ignored.
     */
    public static SensorPollingHelper getInstance(Activity activity) {

        if (instance == null) {
            synchronized (SensorPollingHelper.class) {
                if (instance == null) {
                    instance = new SensorPollingHelper(activity);

                }
            }
        }

        return instance;
    }

    /**
     * 传感器数据打点
     */
    public void reportSensorValue() {
        if (context == null) {
            return;
        }
        // Replaces the previous tick's callback. It reads heading, tilt and roll only when it
        // runs, so the request carries the readings from the event that fired it.
        setCallback(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("listenSensorValue  run ... ");

                //发起传感器数据打点
                final LogsTimePointRequest request = new LogsTimePointRequest(context,
                        "online", heading, tilt, roll);
                // The false suppresses the dialog, but requestWithLoading still uses the fixed
                // pool. Both outcomes unregister the sensor, which ends listening until the next
                // tick.
                RequestManager.requestWithLoading(request, new ICallback<String>() {
                    @Override
                    public void onPositive(String result) {
                        Log.i("SwPilingHelper", "onPositive: 打点成功");
                        Log.i("SwPilingHelper", "onPositive: 打点数据 = " + request.toString());
                        Logger.logDebug("onPositive: 打点成功");
                        unregisterSensor(context);
                    }

                    @Override
                    public void onNegative(Bundle args) {
                        Log.i("SwPilingHelper", "onPositive: 打点失败");
                        Logger.logDebug("onPositive: 打点失败");
                        unregisterSensor(context);
                    }
                }, false);
            }
        });
        // If the sensor is still registered from an earlier tick, only the callback is swapped.
        // The new callback then fires only if the earlier one had not fired yet.
        if (!sensorRegistered) {
            registerSensor(context);
        }
    }


    /**
     * 取消对传感器值的监听
     *
     * @param context
     */
    public final void unregisterSensor(Context context) {
        callbackFired = false;
        sensorRegistered = false;
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    public final void registerSensor(Context context) {

        // The manager is looked up once and cached. With no sensor service or no rotation-vector
        // sensor, the callback runs at once with the current readings (initially "0") and nothing
        // is registered, so each tick reports immediately.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationSensor == null) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        if (sensorListener == null) {
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    //监听
                    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                        // The rotation vector becomes a 3x3 rotation matrix, and getOrientation
                        // yields three angles in radians that are stored as degree strings; for
                        // example, π/2 becomes "90.0".
                        float[] matrix = new float[9];
                        SensorManager.getRotationMatrixFromVector(matrix, event.values);
                        float[] values = new float[3];
                        SensorManager.getOrientation(matrix, values);
                        heading = String.valueOf(Math.toDegrees(values[0]));
                        tilt = String.valueOf(Math.toDegrees(values[1]));
                        roll = String.valueOf(Math.toDegrees(values[2]));
                    }

                    // Fires the callback only on the first event after registration. Later events
                    // keep refreshing the readings until unregisterSensor clears the flag.
                    if (callback != null && !callbackFired) {
                        callbackFired = true;
                        callback.run();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }
        sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorRegistered = true;
    }

    public final void setCallback(Runnable callback) {
        Logger.logDebug("listenSensorValue ========== ");
        this.callback = callback;
    }

}
