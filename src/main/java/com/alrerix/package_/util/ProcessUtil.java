/*
 * Shuts the whole app down. It gathers the pids of running processes named exactly after the
 * package or after the package plus a ":" suffix. It finishes the context if it is an Activity
 * that is not already finishing, kills each gathered pid, and then calls System.exit(0). Any
 * exception along the way is caught and printed, and the method returns without exiting.
 */
package com.alrerix.package_.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtil {

    /**
     * 杀死APP的所有进程
     *
     * @param ctx 上下文
     */
    public static void killAppProcesses(Context ctx) {
        try {
            ArrayList<Integer> pids = new ArrayList<>();
            // 查找进程列表中的pid
            Iterator<ActivityManager.RunningAppProcessInfo> it = getRunningProcesses(ctx);
            // A null iterator leaves the pid list empty, but the Activity is still finished and
            // the VM still exits.
            if (it != null) {
                String pkgName = ctx.getPackageName();
                ActivityManager.RunningAppProcessInfo ai = null;
                while (it.hasNext()) {
                    ai = it.next();
                    // The process named as the package, and those named with a ":" suffix.
                    if (ai.processName.equals(pkgName) || ai.processName.startsWith(pkgName + ":")) {
                        pids.add(ai.pid);
                    }
                }
            }
            // 若为Activity，则先关闭Activity
            if (ctx instanceof Activity) {
                Activity act = (Activity) ctx;
                if (!act.isFinishing()) {
                    // The Activity is finished before any kill, because the current process is in
                    // the pid list and its kill can end this code.
                    act.finish();
                }
            }
            // 杀死所有该APP的进程
            for (Integer pid : pids) {
                // A pid of 0 is skipped.
                if (pid != 0) {
                    // Killing this app's own process can end execution here; System.exit below
                    // covers the case where nothing was killed.
                    Process.killProcess(pid);
                }
            }
            // 退出虚拟机
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取运行进程迭代器
     *
     * @param ctx 任意上下文
     * @return 迭代器对象，无运行进程时为null
     */
    public static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs != null && !procs.isEmpty()) {
            return procs.iterator();
        }
        // Null rather than an empty iterator, so callers must check for null.
        return null;
    }
}
