package com.alrerix.package_.params;

import android.view.ViewGroup;

/**
 * Layout params with a fixed width and height in px (or WRAP_CONTENT / MATCH_PARENT).
 */
public class FixedLayoutParams extends ViewGroup.LayoutParams {
    public FixedLayoutParams(int width, int height) {
        super(width, height);
    }
}
