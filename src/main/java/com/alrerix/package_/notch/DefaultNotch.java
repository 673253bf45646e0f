/*
 * Fallback strategy for devices matched by no manufacturer check: it reports no notch, so every
 * inset is zero in every rotation.
 */
package com.alrerix.package_.notch;

import android.app.Activity;

//默认刘海显示适配信息
public class DefaultNotch extends NotchStrategy {
	public DefaultNotch(Activity activity) {
		super(activity);
	}

	@Override
	public int[] getNotchInsets() {
		return new int[]{0, 0, 0, 0};
	}
}
