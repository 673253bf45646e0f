/*
 * Shows a real-name verification form in a dialog that neither the back key nor an outside touch
 * can dismiss. Once onCreate has built the RealNameView, bindListeners attaches the close and
 * submit handlers. Submit checks that both fields are non-empty and then sends a request through
 * RequestManager. On success the adult flag is stored in SdkController, the caller's
 * VerifyCallback is told, and the dialog closes. On failure a toast appears and the dialog stays
 * open. Closing takes the adult or minor callback, depending on the adultVerify flag passed in.
 */
package com.alrerix.package_.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.model.RealNameRequest;
import com.alrerix.package_.model.RealNameState;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.ToastUtil;

public class RealNameDialog extends Dialog {
    public final Activity activity;
    public RealNameView contentView;
    public boolean adultVerify;
    /**
     * Called with no null check on every close click and every successful verification, so it must
     * be non-null.
     */
    public VerifyCallback callback;

    public RealNameDialog(Activity context, boolean adultVerify, VerifyCallback callback) {
        // Material no-action-bar dialog theme from Lollipop onward; the older Theme_Dialog below
        // it.
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.activity = context;
        this.adultVerify = adultVerify;
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is cleared before super.onCreate, so the content view's own
        // background shows at the edges rather than the theme's frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        contentView = new RealNameView(activity);
        setContentView(contentView);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

        bindListeners();
    }

    public final void bindListeners() {
        contentView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does not send a request: it goes straight to onAdultConfirm or
                // onMinorConfirm and then dismisses.
                if(adultVerify)
                    callback.onAdultConfirm(v);
                else callback.onMinorConfirm();

                dismiss();
            }
        });

        contentView.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = contentView.nameInput.getText().toString().trim();
                // Checks run in order and stop at the first empty field. For example, if the name
                // is only spaces, it trims to "", only the name prompt appears, and the ID field
                // is never checked.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(activity, "请输入真实姓名");
                    return;
                }
                String id = contentView.idInput.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    ToastUtil.showToast(activity, "请输入身份证");
                    return;
                }
                requestVerify(name, id);
            }
        });
    }

    public final void requestVerify(String name, String id) {
        RealNameRequest request = new RealNameRequest(activity, name, id) ;
        RequestManager.requestWithLoading(request, new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // adult == 1 sets the adult flag to true, any other value to false. onMinorConfirm
                // is called in both cases. If parsing yields null, the dialog stays open and
                // nothing is reported.
                RealNameState state = RequestManager.gson.fromJson(data, RealNameState.class);
                if (state != null) {
                    SdkController.getInstance().setAdult(state.getAdult() == 1);
                    callback.onMinorConfirm();
                    dismiss();
                }
            }

            @Override
            public void onNegative(Bundle data) {
                // Without an activity or error bundle the failure is silent and the dialog stays
                // up for another attempt.
                if (activity != null && data != null)
                    ToastUtil.showToast(activity, data.getString("errorMessage"));
            }
        });
    }


    /**
     * Only onMinorConfirm must be implemented; onAdultConfirm is a no-op by default.
     */
    public abstract static class VerifyCallback{
        public abstract void onMinorConfirm() ;
        public void onAdultConfirm(View view){};
    }
}
