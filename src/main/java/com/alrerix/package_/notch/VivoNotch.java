/*
 * Handles the notch where detection calls FtFeature.isFeatureSupport(32) by reflection, with a
 * notch size of 27dp converted to pixels. Insets follow the same rotation rules as OppoNotch, and
 * when upright on a notched device the status bar is reported as visible. Any reflection failure
 * is logged and treated as no notch.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

//VIVO刘海屏适配信息
public class VivoNotch extends NotchStrategy {
	public VivoNotch(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getNotchInsets() {
		int[] notchInsets = new int[]{0, 0, 0, 0};
		if (hasVivoNotch()) {
			WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display mainDisplay = windowManager.getDefaultDisplay();
			int rotation = mainDisplay.getRotation();
			// At density 2.0 this is (int)(54 + 0.5), which is 54 pixels.
			int notchHeight = dpToPx(27.0F);
			switch (rotation) {
			case 1: // Surface.ROTATION_90
				notchInsets[0] = notchHeight;
				break;
			case 3: // Surface.ROTATION_270
				// A negative value in slot 1: getSafeArea adds slot 1, so the width still shrinks
				// by notchHeight.
				notchInsets[1] = -notchHeight;
				break;
			default:
				break;
			}
		}
		return notchInsets;
	}

	//状态栏是否可见
	@Override
	public boolean isStatusBarVisible() {
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowManager.getDefaultDisplay().getRotation();
		// Only rotation 0 on a notched device returns true directly; otherwise the decor view's
		// fullscreen flag decides.
		return hasVivoNotch() && rotation == 0 ? true : super.isStatusBarVisible();
	}

	//手机是否是VIVO，是否有刘海屏
	public boolean hasVivoNotch() {
		boolean ret = false;
		try {
			try {
				ClassLoader cl = activity.getClassLoader();
				Class<?> vivoFtFeature = cl.loadClass("com.util.FtFeature");
				Method get = vivoFtFeature.getMethod("isFeatureSupport", int.class);
				// Unboxing a null result throws, and the generic catch below leaves ret false.
				ret = ((Boolean) get.invoke(vivoFtFeature, 32)).booleanValue();
			} catch (ClassNotFoundException e) {
				Log.e("test", "FtFeature ClassNotFoundException");
			} catch (NoSuchMethodException e) {
				Log.e("test", "isFeatureSupport NoSuchMethodException");
			} catch (Exception e) {
				Log.e("test", "isFeatureSupport Exception");
			}
		} finally {
			// Returning inside finally keeps the result false on any failure and stops any
			// exception from escaping.
			return ret;
		}
	}
}
