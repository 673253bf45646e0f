/*
 * Shows short toasts but drops any toast requested within 1000 ms of the last one shown, with the
 * time kept in a static field.
 */
package com.alrerix.package_.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast工具类
 * 
 */
public class ToastUtil {

	public static long lastToastTime;

	/**
	 * 弹出Toast提示，1秒内只弹出一次
	 * 
	 * @param ctx
	 *            上下文
	 * @param msg
	 *            提示信息
	 */
	public static void showToast(Context ctx, String msg) {
		if (ctx != null && !TextUtils.isEmpty(msg)) {
			// A value of 0 means no toast has been shown yet.
			if (lastToastTime > 0) {
				long now = System.currentTimeMillis();
				// For a toast shown at 5000, requests at 5800 are dropped and one at 6001 is
				// shown; dropped requests don't reset the timer.
				if (now - lastToastTime > 1000) {
					lastToastTime = System.currentTimeMillis();
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				lastToastTime = System.currentTimeMillis();
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
