/*
 * A dialog whose only content is a 60dp square CustomLoadingView on a transparent window
 * background.
 */
package com.alrerix.package_.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;
import android.view.ViewGroup;

import com.alrerix.clogic.in.widget.loading.CustomLoadingView;

/**
 * Modal spinner shown over an activity while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        // The back key and outside taps cannot dismiss it, so whoever shows it must call dismiss.
        setCancelable(false);
        CustomLoadingView loadingView = new CustomLoadingView(activity, null);
        int size = (int) loadingView.dpToPx(60);
        setContentView(loadingView, new ViewGroup.LayoutParams(size, size));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
