/*
 * Computes notch insets on devices that provide the HwNotchSizeUtil class, which is found and
 * called by reflection. getNotchInsets first asks hasHuaweiNotch, then reads the notch height from
 * getNotchSize. It applies that height only when the application or the current activity declares
 * the boolean meta-data android.notch_support. Where the height goes depends on display rotation
 * and, when upright, on whether the status bar is hidden. Reflection failures are logged and fall
 * back to false or a zero size, so the result becomes all-zero insets.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

//华为刘海屏适配信息
public class HuaweiNotch extends NotchStrategy {
	public HuaweiNotch(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getNotchInsets() {
		int[] notchInsets = new int[]{0, 0, 0, 0};
		if (hasHuaweiNotch()) {
			WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display mainDisplay = windowManager.getDefaultDisplay();
			int rotation = mainDisplay.getRotation();
			// Element 1 of the size array is used as the height; it is 0 when the reflective call
			// failed.
			int notchHeight = getHuaweiNotchHeight();
			if (hasNotchSupport()) {
				switch (rotation) {
				// Upright, slot 2 is set only when the status bar is hidden, and getSafeArea
				// subtracts slot 2 from the height; with a visible status bar every slot stays 0.
				case Surface.ROTATION_0: 
					if (!isStatusBarVisible()) {
						notchInsets[2] = notchHeight;
					}
					break;
				// Rotated 90 degrees, slot 0 is set and getSafeArea subtracts it from the width;
				// every other rotation leaves all zeros.
				case Surface.ROTATION_90: 
					notchInsets[0] = notchHeight;
					break;
				default: 
					break;
				}
			}
		}
		return notchInsets;
	}
	
	//判断应用是否声明支持刘海屏
	public boolean hasNotchSupport() {
		return isNotchSupportedByMetaData(activity);
	}

	// 获取 Manifest 标签信息
	public boolean getActivityMetaDataBoolean(Activity activity, String name) {
		ActivityInfo activityInfo;
		try {
			ComponentName componentName = activity.getComponentName();
			PackageManager packageManager = activity.getPackageManager();
			// 128 is PackageManager.GET_META_DATA, which is needed for activityInfo.metaData to be
			// filled in.
			activityInfo = packageManager.getActivityInfo(componentName, 128);
		} catch (NameNotFoundException nameNotFoundException) {
			// A missing component is logged and treated as having no meta-data, so the method ends
			// up returning false.
			Log.e("getMetaDataBundle", nameNotFoundException.getMessage(), nameNotFoundException);
			activityInfo = null;
		}

		Bundle metaData = null;
		if (activityInfo != null) {
			metaData = activityInfo.metaData;
		}

		boolean rtnVal = false;
		// An absent key gives false explicitly instead of reading it from the bundle.
		if (metaData != null && metaData.containsKey(name)) {
			rtnVal = metaData.getBoolean(name);
		}
		return rtnVal;
	}
	
	//手机是否是华为，是否有刘海屏
	public boolean hasHuaweiNotch() {
		boolean ret = false;
		try {
			try {
				ClassLoader classLoader = activity.getClassLoader();
				// The class is loaded through the activity's class loader; where it does not
				// exist, the first catch handles it.
				Class<?> hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
				// If the call returns null, unboxing throws, and the generic catch leaves ret
				// false.
				ret = (Boolean) get.invoke(hwNotchSizeUtil);
			} catch (ClassNotFoundException e) {
				Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
			} catch (NoSuchMethodException e) {
				Log.e("test", "hasNotchInScreen NoSuchMethodException");
			} catch (Exception e) {
				Log.e("test", "hasNotchInScreen Exception");
			}
		} finally {
			// Returning inside finally discards any Throwable not caught above, so this method
			// never throws and gives false on every failure.
			return ret;
		}
	}

	/**
	 * Returns the array from HwNotchSizeUtil.getNotchSize, or {0, 0} when the class or method is
	 * absent or the call fails.
	 */
	public final int[] getHuaweiNotchSize(Context context) {
		int[] ret = new int[]{0, 0};
		try {
			try {
				ClassLoader classLoader = context.getClassLoader();
				Class<?> hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
				Method get = hwNotchSizeUtil.getMethod("getNotchSize");
				ret = (int[]) get.invoke(hwNotchSizeUtil);
			} catch (ClassNotFoundException e) {
				Log.e("test", "getNotchSize ClassNotFoundException");
			} catch (NoSuchMethodException e) {
				Log.e("test", "getNotchSize NoSuchMethodException");
			} catch (Exception e) {
				Log.e("test", "getNotchSize Exception");
			}
		} finally {
			return ret;
		}
	}
	
	//判断应用或 Activity 的 meta-data 是否声明支持刘海屏
	public boolean isNotchSupportedByMetaData(Activity activity) {
		boolean support = false;
		// Application-level meta-data is checked first, and the activity entry is read only when
		// that is false, so either one declaring true enables support.
		boolean isApplicationNotchSupported = this.getAppMetaDataBoolean(activity, "android.notch_support");
		if (isApplicationNotchSupported) {
			support = true;
		} else {
			boolean isActivityNotchSupported = this.getActivityMetaDataBoolean(activity, "android.notch_support");
			if (isActivityNotchSupported) {
				support = true;
			}
		}
		return support;
	}

	public int getHuaweiNotchHeight() {
		return getHuaweiNotchSize(this.activity)[1];
	}
	
	public boolean getAppMetaDataBoolean(Context context, String name) {
		// The cast expects the bundle to hold a Boolean under this key; a value of another type
		// fails with ClassCastException here.
		return ((Boolean) getMetaDataValue(context, name, Boolean.valueOf(false))).booleanValue();
	}
}
