/*
 * Handles the notch on devices that report the system feature
 * com.oppo.feature.screen.heteromorphism, using a fixed 80-pixel notch size. In landscape it
 * places the size in slot 0, or as a negative value in slot 1, and either way getSafeArea narrows
 * the width. When upright on such a device, the status bar is always reported as visible.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Display;
import android.view.WindowManager;

//OPPO刘海屏适配信息
public class OppoNotch extends NotchStrategy {
	public OppoNotch(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getNotchInsets() {
		int[] notchInsets = new int[]{0, 0, 0, 0};
		if (hasOppoNotch()) {
			WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display mainDisplay = windowManager.getDefaultDisplay();
			int rotation = mainDisplay.getRotation();
			// Fixed pixel value that is not scaled by screen density.
			int notchHeight = 80;
			switch (rotation) {
			case 1: // Surface.ROTATION_90
				notchInsets[0] = notchHeight;
				break;
			case 3: // Surface.ROTATION_270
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
		// Upright on a notched device this returns true without checking the fullscreen flag; in
		// every other case the base flag check decides.
		return rotation == 0 && hasOppoNotch() ? true : super.isStatusBarVisible();
	}
	
	//判断是否存在刘海屏
	public boolean hasOppoNotch() {
		PackageManager pm = activity.getPackageManager();
		return pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
}
