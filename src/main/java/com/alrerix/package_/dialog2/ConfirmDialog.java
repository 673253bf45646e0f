/*
 * Shows a two-button confirmation dialog in one of two layouts, normal or big. The constructors
 * store the text and flags and resolve the layout by name. onCreate reads them once to fill in the
 * message, the button labels and an optional title, and to hide the cancel button if asked. Both
 * buttons go through onClick, which dismisses the dialog as the flags say and then reports to the
 * Listener. For the big layout, onStart sizes the window from the screen.
 */
package com.alrerix.package_.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.package_.util.ResourceUtil;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public final Listener listener;
    /**
     * The text fields and flags are read only in onCreate, which Dialog runs once per instance.
     * Changing them after the first show does not update the views.
     */
    public String message;
    public String ensureText;
    public String cancelText;
    public String title;
    // 是否靠左对齐文字
    public boolean leftAlignContent = false;
    // 监听器回调使用过之后关闭弹框
    public boolean dismissOnClick = true;
    // 大弹框UI
    public boolean bigLayout = false;
    // 隐藏取消按钮
    public boolean hideCancel;
    // 确认按钮
    public TextView ensureButton;
    /**
     * Set by setupLayout from a layout name and inflated in onCreate, so every constructor must
     * call setupLayout first.
     */
    public int layoutId;

    /**
     * The big layout is chosen only when useBigLayout holds exactly one element and it is true. No
     * varargs, two or more of them, or false all give the normal layout. Back press and outside
     * touch never cancel this dialog.
     */
    public ConfirmDialog(boolean leftAlignContent, Context context, String message, String ensureText, String cancelText, String title, Listener listener, boolean... useBigLayout) {
        // Uses the Material no-action-bar dialog theme on API 21 and up, and the classic dialog
        // theme below that.
        super(context, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.leftAlignContent = leftAlignContent;
        this.ensureText = ensureText;
        this.cancelText = cancelText;
        this.title = title;
        setupLayout(useBigLayout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Title and cancel text stay null here, so the layout's own title visibility and cancel label
     * are kept. When isCancelable is true, Dialog's defaults apply, and a back press can close the
     * dialog without any Listener call.
     */
    public ConfirmDialog(Context context, String message, String ensureText, boolean hideCancel, Listener listener, boolean isCancelable) {
        super(context, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.ensureText = ensureText;
        this.hideCancel = hideCancel;
        setupLayout(null);
        if (!isCancelable) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Shows a single centered button that never closes the dialog by itself. dismissOnClick is
     * false, so onConfirm must dismiss the dialog when needed. Back press and outside touch are
     * blocked.
     */
    public ConfirmDialog(Context context, String message, String ensureText, Listener listener) {
        super(context, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.ensureText = ensureText;
        this.hideCancel = true;
        this.dismissOnClick = false;
        setupLayout(null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Cancelability is not set here, so Dialog's defaults apply and a back press closes the dialog
     * without reaching the Listener.
     */
    public ConfirmDialog(Context context, String message, String ensureText, String cancelText, boolean dismissOnClick, Listener listener, boolean... useBigLayout) {
        super(context, Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.message = message;
        this.listener = listener;
        this.ensureText = ensureText;
        this.cancelText = cancelText;
        this.dismissOnClick = dismissOnClick;
        setupLayout(useBigLayout);
    }

    /**
     * Runs from the constructors, before onCreate. A null array from the other constructors and an
     * empty varargs array both pick the normal layout. bigLayout is set only here, and onStart
     * later uses it to decide whether to resize the window.
     */
    public final void setupLayout(boolean[] useBigLayout) {
        if (useBigLayout != null && useBigLayout.length == 1 && useBigLayout[0]) {
            bigLayout = true;
            layoutId = ResourceUtil.getLayoutId(context, "sw_dialog_custom_big");
        } else {
            layoutId = ResourceUtil.getLayoutId(context, "sw_dialog_custom");
        }
    }

    @Override
    public void onClick(View v) {
        // The ensure button dismisses only when dismissOnClick is true, and that dismiss runs
        // before onConfirm. Any other view, in practice the cancel button, always dismisses before
        // onCancel.
        if (v == ensureButton) {
            if (dismissOnClick)
                dismiss();
            if (listener != null)
                listener.onConfirm(v);
        } else {
            dismiss();
            if (listener != null)
                listener.onCancel(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setting a transparent window background before super.onCreate and setContentView lets
        // the layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        ensureButton = findViewById(ResourceUtil.getIdResource(context, "sw_id_dialog_custom_ensure"));
        // A null or empty label keeps the text defined in the layout; the same holds for the
        // cancel label below.
        if (!TextUtils.isEmpty(ensureText)) {
            ensureButton.setText(ensureText);
        }
        TextView content = findViewById(ResourceUtil.getIdResource(context, "sw_id_dialog_custom_content"));
        if (leftAlignContent) {
            content.setGravity(Gravity.START);
        }
        ensureButton.setOnClickListener(this);

        TextView cancelButton = findViewById(ResourceUtil.getIdResource(context, "sw_id_dialog_custom_cancel"));
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);

        // A null or empty message falls back to a fixed built-in text, so the content view always
        // shows something.
        if (TextUtils.isEmpty(message)) {
            content.setText("无具体信息提示");
        } else {
            content.setText(message);
        }


        // To center the lone ensure button, the cancel button and the center view are hidden.
        // ALIGN_PARENT_RIGHT is cleared by passing 0, and CENTER_HORIZONTAL is added. The cast
        // requires the ensure button to sit in a RelativeLayout.
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
            findViewById(ResourceUtil.getIdResource(context, "sw_id_dialog_view_center")).setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) (ensureButton.getLayoutParams());
            param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            ensureButton.setLayoutParams(param);
        }
        if (!TextUtils.isEmpty(title)) {
            int id = ResourceUtil.getIdResource(context, "sw_id_dialog_custom_title");
            // An id of -1 is taken to mean the layout has no title view, and the title is skipped.
            // Otherwise the view is made visible before its text is set.
            if (id != -1) {
                findViewById(id).setVisibility(View.VISIBLE);
                ((TextView) findViewById(id)).setText(title);
            }
        }

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    @Override
    public void onStart() {
        super.onStart();
        // size the big dialog from the screen's short and long sides, by orientation
        if (bigLayout) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Configuration configuration = getContext().getResources().getConfiguration();
            int orientation = configuration.orientation;
            // It does not matter which axis is read as width or height, since only the larger and
            // smaller values are used. Example: a 1080 by 2340 screen in portrait gives a window
            // 918 wide by 1287 high; in landscape it gives 1053 wide by 918 high.
            int width = Resources.getSystem().getDisplayMetrics().heightPixels;
            int height = Resources.getSystem().getDisplayMetrics().widthPixels;
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            // Orientation comes from the dialog context's configuration, while the pixel sizes
            // come from the system display metrics.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = (int) (shortSide * 0.85f);
                height = (int) (longSide * 0.55f);
            } else {
                width = (int) (longSide * 0.45f);
                height = (int) (shortSide * 0.85f);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = height;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Only onConfirm must be implemented; onCancel does nothing unless overridden.
     */
    public static abstract class Listener {
        public void onCancel(View cancelView) {

        }

        public abstract void onConfirm(View okView);
    }
}
