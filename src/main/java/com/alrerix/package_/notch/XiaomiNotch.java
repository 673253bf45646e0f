/*
 * Handles the notch using the system property ro.miui.notch, read by reflection, with a fixed
 * height of 89 pixels. Each orientation's inset is applied only when the application meta-data
 * notch.config contains portrait or landscape, so an app without that entry gets all-zero insets.
 * When upright, the height goes into slot 2, and only while the status bar is hidden.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

//小米刘海屏适配信息
public class XiaomiNotch extends NotchStrategy {
	public XiaomiNotch(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getNotchInsets() {
		int[] notchInsets = new int[]{0, 0, 0, 0};
		if (hasMiuiNotch()) {
			WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display mainDisplay = windowManager.getDefaultDisplay();
			int rotation = mainDisplay.getRotation();
			int notchHeight = getNotchHeight();
			switch (rotation) {
			case Surface.ROTATION_0:
				// Both conditions must hold: the meta-data must mention portrait and the
				// fullscreen flag must be set.
				if (hasPortraitNotch() && !isStatusBarVisible()) {
					notchInsets[2] = notchHeight;
				}
				break;
			case Surface.ROTATION_90:
				if (hasLandscapeNotch()) {
					notchInsets[0] = notchHeight;
				}
				break;
			case Surface.ROTATION_270:
				if (hasLandscapeNotch()) {
					// Negative in slot 1, as in the other strategies, so getSafeArea narrows the
					// width by 89 here too.
					notchInsets[1] = -notchHeight;
				}
				break;
			default:
				break;
			}
		}
		return notchInsets;
	}
	
	//手机是否是小米，是否有刘海屏
	public boolean hasMiuiNotch() {
		// A property value of 1 means notched; a missing property or a failed reflective call
		// gives the default of 0.
		return getSystemPropertyInt(activity, "ro.miui.notch", 0).intValue() == 1;
	}

	//通过反射读取系统属性的整数值，失败时返回默认值
	public final Integer getSystemPropertyInt(Context context, String key, int defValue) {
		Integer ret;
		try {
			ClassLoader classLoader = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class systemPropertiesClass = classLoader.loadClass("android.os.SystemProperties");
			Method getInt = systemPropertiesClass.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
			ret = (Integer) getInt.invoke(systemPropertiesClass, new Object[]{new String(key), Integer.valueOf(defValue)});
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e2) {
			ret = Integer.valueOf(defValue);
		}
		return ret;
	}

	//判断竖屏是否适配刘海区域
	public boolean hasPortraitNotch() {
		return isPortraitNotchConfig(activity);
	}
	
	//判断 meta-data 中竖向是否配置了刘海适配
	public boolean isPortraitNotchConfig(Context context) {
		// Reads application-level meta-data only, and the default "none" contains neither word;
		// the check is a substring match, so "portrait|landscape" enables both orientations.
		String config = (String) getMetaDataValue(context, "notch.config", "none");
		return config.contains("portrait");
	}

	//判断横屏是否适配刘海区域
	public boolean hasLandscapeNotch() {
		return isLandscapeNotchConfig(activity);
	}

	//判断 meta-data 中横向是否配置了刘海适配
	public boolean isLandscapeNotchConfig(Context context) {
		String config = (String) getMetaDataValue(context, "notch.config", "none");
		return config.contains("landscape");
	}

	/**
	 * Fixed pixel height that is not scaled by screen density.
	 */
	public int getNotchHeight() {
		return 89;
	}
}
