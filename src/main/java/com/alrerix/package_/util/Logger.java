package com.alrerix.package_.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具类
 */
public class Logger {
	/**
	 * 是否使用调式模式
	 */
	public static boolean debugEnabled = true;

	/**
	 * 初始化调试标志
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static void initDebugFlag(Context ctx) {
		// Until this runs, debugEnabled stays true and every message is logged.
		debugEnabled = MetaDataReader.isDebug(ctx);
	}

	/**
	 * 错误日志
	 * 
	 * @param msg
	 *            错误消息
	 */
	public static void logError(String msg) {
		if (debugEnabled) {
			Log.e("sw_sdk_cn", msg);
		}
	}

	/**
	 * 调试日志
	 * 
	 * @param msg
	 *            调试消息
	 */
	public static void logDebug(String msg) {
		if (debugEnabled) {
			Log.d("sw_sdk_cn", msg);
		}
	}

}
