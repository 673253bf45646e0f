/*
 * Forwards each call from the game to the SdkDispatcher held in SWApplication.sdkDispatcher. It
 * converts the SDK's ICallback results into the game's SWCallback: failure Bundles become SWError
 * through toError, and a login SWUser becomes ResponseLoginData. Pay and role reports first store
 * their order, callback or role entity on SdkController, and only then dispatch, so the later
 * steps can read them back. The lifecycle methods pass straight through, and some of them drop the
 * Activity argument.
 */
package com.alrerix.cbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.sdkapi.SdkDispatcher;
import com.alrerix.package_.util.SdkController;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

/**
 * The game's entry to the SDK: hands each call on to SWApplication.sdkDispatcher, turning the
 * game's entities and SWCallbacks into the SDK's own types.
 */
public class SWOutSdk {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SWOutSdk instance;

    /**
     * Synchronized, so two threads calling this for the first time still end up sharing one
     * instance.
     */
    public static synchronized SWOutSdk getInstance() {
        if (instance == null) {
            instance = new SWOutSdk();
        }
        return instance;
    }

    /**
     * The static field is read again on every call, so whatever dispatcher is assigned at that
     * moment gets the call; nothing is cached here.
     */
    private SdkDispatcher dispatcher() {
        return SWApplication.sdkDispatcher;
    }

    /**
     * Turns a failure Bundle ("code", "errorMessage") into the game's SWError.
     */
    public static SWError toError(Bundle bundle) {
        // A missing bundle still gives the game an error object: code -1 with an empty message.
        if (bundle == null) {
            return new SWError(-1, "");
        }
        // Bundle.getInt returns 0 when "code" is absent and getString returns null when
        // "errorMessage" is absent, so a partial bundle yields code 0 or a null message rather
        // than an exception.
        return new SWError(bundle.getInt("code"), bundle.getString("errorMessage"));
    }

    /**
     * Completes the game's callback from an SDK ICallback<Void>.
     */
    public static ICallback<Void> voidCallback(final SWCallback<Void> callback) {
        return new ICallback<Void>() {
            @Override
            public void onPositive(Void result) {
                // Any result value is dropped; the game always receives null on success.
                callback.onSuccess(null);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onFail(toError(bundle));
            }
        };
    }

    public void init(Activity activity, SWInitEntity entity, SWCallback<Void> callback) {
        // The log flag is set before init so that logging during init already follows the game's
        // debug setting.
        dispatcher().setLogEnabled(entity.isDebug());
        dispatcher().init(activity, voidCallback(callback));
    }

    /**
     * A logout that the SDK's own pages start logs the user out, then tells the game.
     */
    public void setLogoutListener(final Activity activity, final SWCallback<Void> callback) {
        SdkController.getInstance().setLogoutListener(new ICallback<Void>() {
            @Override
            public void onPositive(Void result) {
                // Goes through logOut, so the dispatcher logs the user out before the game's
                // callback hears of it.
                logOut(activity, callback);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onFail(toError(bundle));
            }
        });
    }

    public void login(Activity activity, final SWCallback<ResponseLoginData> callback) {
        dispatcher().login(activity, new ICallback<SWUser>() {
            @Override
            public void onPositive(SWUser user) {
                // Only the user id, sign and time reach the game; the other SWUser fields stay
                // inside the SDK.
                callback.onSuccess(new ResponseLoginData(user.getUserId(), user.getSign(), user.getTime()));
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onFail(toError(bundle));
            }
        });
    }

    public void logOut(Activity activity, SWCallback<Void> callback) {
        dispatcher().logout(activity);
        // Success is reported right after the dispatcher call; this path has no failure case.
        callback.onSuccess(null);
    }

    public void pay(Activity activity, SWPayEntity entity, SWCallback<Void> callback) {
        SWPay pay = new SWPay(activity, entity);
        // The result callback and the order are stored on SdkController before the dispatcher
        // starts the pay flow, so that flow can find them once its pages open.
        SdkController.getInstance().setResultCallback(callback);
        SdkController.getInstance().setPayOrder(pay);
        dispatcher().pay(activity, pay);
    }

    public boolean hasExitGameDialog(Activity activity) {
        return dispatcher().hasExitGameDialog(activity);
    }

    public void showExitGameDialog(Activity activity) {
        dispatcher().exit(activity);
    }

    public void sendRoleCreateData(Activity activity, SWRoleEntity entity) {
        // Report type 1; in AlreRix.submitRole it selects the createRole hook.
        submitRole(activity, 1, entity);
    }

    public void sendRoleLoginData(Activity activity, SWRoleEntity entity) {
        // Report type 2, the enterGame hook.
        submitRole(activity, 2, entity);
    }

    public void sendRoleLevelUpdateData(Activity activity, SWRoleEntity entity) {
        // Report type 3, the updateRoleLevel hook.
        submitRole(activity, 3, entity);
    }

    private void submitRole(Activity activity, int reportType, SWRoleEntity entity) {
        // The entity is stored first because AlreRix.submitRole reads it back from SdkController
        // rather than from the SWRole.
        SdkController.getInstance().setRoleEntity(entity);
        dispatcher().submitRole(activity, new SWRole(reportType, entity));
    }

    public void openCustomerService(Activity activity) {
        dispatcher().openCustomerServiceOnUi(activity);
    }

    public void setAdCallback(IAdCallback callback) {
        dispatcher().setAdCallback(callback);
    }

    public void playAd(Activity activity, String adCode) {
        dispatcher().playAd(activity, adCode);
    }

    public void onCreate(Activity activity) {
        // No saved state is passed on, so the dispatcher always sees null for savedInstanceState.
        dispatcher().onCreate(activity, null);
    }

    public void onStart(Activity activity) {
        dispatcher().onStart(activity);
    }

    public void onRestart(Activity activity) {
        dispatcher().onRestart(activity);
    }

    public void onResume(Activity activity) {
        dispatcher().onResume(activity);
    }

    public void onPause(Activity activity) {
        dispatcher().onPause(activity);
    }

    public void onStop(Activity activity) {
        dispatcher().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        dispatcher().onDestroy(activity);
    }

    public void onBackPressed(Activity activity) {
        dispatcher().onBackPressed(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // The Activity is not forwarded; only the request code, result code and data reach the
        // dispatcher.
        dispatcher().onActivityResult(requestCode, resultCode, data);
    }

    public void handleIntent(Intent intent, Activity activity) {
        dispatcher().onNewIntent(intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatcher().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
