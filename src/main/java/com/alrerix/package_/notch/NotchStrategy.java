/*
 * Base for per-manufacturer notch handling: create picks a subclass using the ROM detector, and
 * each subclass supplies getNotchInsets as a four-int array. getSafeArea combines that array with
 * the decor view's visible display frame to produce a rectangle at origin zero. The other helpers
 * read window state, convert dp to pixels and read application meta-data for the subclasses. Every
 * call goes through the stored activity, so its window must already exist.
 */
package com.alrerix.package_.notch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

//刘海屏适配主类
public abstract class NotchStrategy {
    /**
     * Set by the constructor; the helpers read the window, system services and package information
     * from it.
     */
    public Activity activity;

	public NotchStrategy(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Four ints in slots 0 to 3; getSafeArea subtracts slot 0 from the width, adds slot 1 to it,
	 * subtracts slot 2 from the height and adds slot 3 to it.
	 */
	public abstract int[] getNotchInsets();
	
	//获取显示区域(排除了刘海区)
	public Rect getSafeArea() {
		Rect safeArea = new Rect();
		
		Window window = activity.getWindow();
		View windowDecorView = window.getDecorView();
		windowDecorView.getWindowVisibleDisplayFrame(safeArea);

		int[] notchInset = getNotchInsets();
		int leftMargin = notchInset[0];
		int topMargin = notchInset[1];
		int rightMargin = notchInset[2];
		int bottomMargin = notchInset[3];
		// Example: a frame 1080 wide with slot 0 at 80 gives right 1000; the strategies store -80
		// in slot 1 for ROTATION_270, so the width also shrinks by 80.
		int rightEdge = safeArea.right - safeArea.left + topMargin - leftMargin;
		int bottomEdge = safeArea.bottom - safeArea.top + bottomMargin - rightMargin;
		// The rectangle is moved to origin 0,0; getWindowOrigin returns the frame's original
		// offset.
		safeArea.left = 0;
		safeArea.right = rightEdge;
		safeArea.top = 0;
		safeArea.bottom = bottomEdge;
		return safeArea;
	}
	
	//状态栏是否可见
	public boolean isStatusBarVisible() {
	    Window window = activity.getWindow();
	    View windowDecorView = window.getDecorView();
	    // The status bar counts as visible unless SYSTEM_UI_FLAG_FULLSCREEN is set in the decor
	    // view's flags.
	    int statusBarFlag = windowDecorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN;
	    return statusBarFlag != View.SYSTEM_UI_FLAG_FULLSCREEN;
	}

	//获取当前窗口可见区域的左上角坐标
	public int[] getWindowOrigin() {
		int[] outResult = new int[2];
		Rect frame = new Rect();
		Window window = activity.getWindow();
		View windowDecorView = window.getDecorView();
		windowDecorView.getWindowVisibleDisplayFrame(frame);
		outResult[0] = frame.left;
		outResult[1] = frame.top;
		return outResult;
	}
	
	//获取刘海屏厂商适配信息
	public static NotchStrategy create(Activity activity) {
		// The first matching detector wins, and a device that matches none gets the all-zero
		// DefaultNotch.
		if (DeviceRomDetector.isHuawei()) {
			return new HuaweiNotch(activity);
		}
		if (DeviceRomDetector.isOppo()) {
			return new OppoNotch(activity);
		}
		if (DeviceRomDetector.isVivo()) {
			return new VivoNotch(activity);
		}
		if (DeviceRomDetector.isXiaomi()) {
			return new XiaomiNotch(activity);
		}
		return new DefaultNotch(activity);
	}
	
	//dp转px
	public int dpToPx(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel using the system density; for
		// example, 27dp at density 3.0 gives 81.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
	}
	
	//读取应用 meta-data 中的值
	public <T> T getMetaDataValue(Context context, String key, T defValue) {
		// A null context or an empty key skips the lookup and returns defValue.
		if (context != null && !TextUtils.isEmpty(key)) {
			try {
		            PackageManager packageManager = context.getPackageManager();
		            if (packageManager == null) {
		                return defValue;
		            } else {
		                ApplicationInfo appInfo = packageManager.getApplicationInfo(
		                    context.getPackageName(),
		                    PackageManager.GET_META_DATA);
		                if (appInfo == null) {
		                    return defValue;
		                } else {
		                    Bundle metaData = appInfo.metaData;
		                    if (metaData == null) {
		                        return defValue;
		                    } else {
		                        T value;
		                        if (metaData != null && metaData.containsKey(key)) {
		                            // Unchecked cast: the value keeps whatever type the bundle
		                            // holds, so a mismatch only shows up at the caller's cast.
		                            value = (T) metaData.get(key);
		                        } else {
		                            value = defValue;
		                        }
		                        return value;
		                    }
		                }
		            }
		        } catch (Exception e) {
		            // Any lookup failure, including a package that is not found, is printed and
		            // falls through to defValue.
		            e.printStackTrace();
		    }
		}
		return defValue;
	}
}
