/*
 * Keeps one shared Timer and one RefreshTask in public fields, reached through a lazily created
 * singleton. cancelTimer stops both and clears the fields.
 */
package com.alrerix.package_.misc;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器管理类
 */

public class TimerHolder {
    public Timer timer;
    public TimerHolder.RefreshTask task;


    public static TimerHolder instance;

    /**
     * Checks for null before and again inside the class lock, so two threads racing here end up
     * creating only one instance.
     */
    public static TimerHolder getInstance() {
        if (instance == null) {
            synchronized (TimerHolder.class) {
                if (instance == null)
                    instance = new TimerHolder();
            }
        }
        return instance;
    }


    /**
     * Cancels the timer first and then the task, setting each field to null so a second call finds
     * nothing to do. Any exception is caught and printed, so callers never see it.
     */
    public void cancelTimer() {
        try {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            if (null != task) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so each RefreshTask is tied to a TimerHolder instance.
     */
    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
        }
    }
}
