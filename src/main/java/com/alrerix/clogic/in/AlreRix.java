/*
 * Runs the SDK's own flows for the game and keeps their shared state on SdkController: the sdk
 * config, the current user, the hid and rebate flag, the adult flag, the role entity and the login
 * listener. Init is a chain in which each request step hands a Runnable to the next. A failed
 * request skips its step, except InitRequest, whose failure fails init. Login always ends in the
 * listener that login() registers, whether the user came through the token card or the H5 page.
 * From there it runs the rebate request, afterLogin and the real-name check before the game hears
 * of the user. Init has to finish before login, because openLoginPage and checkRealName read the
 * config that InitRequest stores.
 */
package com.alrerix.clogic.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alrerix.ad.AdLoader;
import com.alrerix.cbase.SWOutSdk;
import com.alrerix.clogic.in.sdknet.SdkNetActivity;
import com.alrerix.clogic.in.task.SWPxxActivity;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.core.adparams.AdConfigData;
import com.alrerix.core.adparams.AdParamsRequest;
import com.alrerix.core.extension.AgeTypeInfo;
import com.alrerix.core.extension.GameExtendsRequest;
import com.alrerix.core.init.InitRequest;
import com.alrerix.core.init.InitResponse;
import com.alrerix.core.notice.NoticeInfo;
import com.alrerix.core.notice.RichNoticeRequest;
import com.alrerix.netparams.IntroRequest;
import com.alrerix.netparams.NetParams;
import com.alrerix.package_.core.CommonAdApi;
import com.alrerix.package_.dialog2.ConfirmDialog;
import com.alrerix.package_.dialog2.ExitDialog;
import com.alrerix.package_.dialog2.LoginDialog;
import com.alrerix.package_.dialog2.WebDialog;
import com.alrerix.package_.dialog3.PrivacyDialog;
import com.alrerix.package_.entry.OrderReporter;
import com.alrerix.package_.floatview.SupportHelper;
import com.alrerix.package_.floatwindow.FloatWindowManager;
import com.alrerix.package_.forceupdate.ForceUpdate;
import com.alrerix.package_.forceupdate.ForceUpdateRequest;
import com.alrerix.package_.model.RealNameState;
import com.alrerix.package_.model.RealNameStateRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.pay.ActivateLoginLauncher;
import com.alrerix.package_.realname.RealNameDialog;
import com.alrerix.package_.rebateparams.RebateParamsRequest;
import com.alrerix.package_.rebateparams.RebateResponse;
import com.alrerix.package_.rolereport.RoleReportRequest;
import com.alrerix.package_.sdkapi.SdkLifecycleApi;
import com.alrerix.package_.usertoken.TokenLoginRequest;
import com.alrerix.package_.util.ActivateLoginFlagUtil;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.PermissionUtil;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The built-in SDK, which SdkDispatcher loads by name for the built-in platforms. It joins the
 * parts the SDK already has: for init the privacy dialog, the start-up runnables, the phone
 * permission, InitRequest, force update, notice, age badge and ad slots; for login the H5 login
 * page or the auto-login card, then the rebate state, the real-name check, float ball and
 * reports; the pay centre, role reports, the exit dialog, and the lifecycle forwards to CPS and
 * attribution.
 */
public class AlreRix implements SdkLifecycleApi {
    /** SharedPreferences key: the user agreed to the privacy policy once. */
    public static final String PRIVACY_AGREED = "SW_privacy_agreed";

    /**
     * Builds a failure Bundle with the same "code" and "errorMessage" keys that SWOutSdk.toError
     * reads back.
     */
    public static Bundle failure(int code, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("errorMessage", errorMessage);
        return bundle;
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        // Always true, so the game always routes its exit through exit() and this SDK's dialog.
        return true;
    }

    /**
     * 初始化: privacy consent until agreed, then the start-up runnables, then InitRequest.
     */
    @Override
    public void init(final Activity activity, final ICallback<Void> callback) {
        // Once the user has agreed, the flag is saved, so later launches skip the dialog and go
        // straight to afterConsent.
        if (SpPrefs.getBoolean(activity, PRIVACY_AGREED)) {
            afterConsent(activity, callback);
            return;
        }
        new PrivacyDialog(activity, new PrivacyDialog.ConsentCallback() {
            @Override
            public void onAgree(View v) {
                SpPrefs.putBoolean(activity, PRIVACY_AGREED, true);
                afterConsent(activity, callback);
            }

            @Override
            public void onDecline(View v) {
                // Declining fails init with -1 and saves nothing, so the dialog appears again on
                // the next init.
                callback.onNegative(failure(-1, "未同意隐私政策"));
            }
        }).show();
    }

    public void afterConsent(final Activity activity, final ICallback<Void> callback) {
        // The privacy flag is set before SdkController's stored callbacks and the CPS hooks run.
        // These run here, after consent, and are not fired from the application start.
        SdkController.getInstance().setPrivacyAgreed(true);
        SdkController.getInstance().invokeCallback();
        SdkController.getInstance().invokeCpsAttachBaseContextCallback();
        SdkController.getInstance().invokeCpsOnCreateCallback();
        OrderReporter.getInstance().getCallback().init(activity);
        // The ad API's start-up, start and activate events fire only when SWApplication has an ad
        // API; when it has none, they are skipped without error.
        CommonAdApi adApi = SWApplication.commonAdApi;
        if (adApi != null) {
            adApi.onStartup(activity);
            adApi.startApp(activity);
            adApi.activateApp(activity);
        }
        // InitRequest starts only inside this runnable, so the network part of init waits until
        // the phone-permission step has run.
        PermissionUtil.ensurePhonePermission(activity, new Runnable() {
            @Override
            public void run() {
                requestInit(activity, callback);
            }
        });
    }

    /**
     * One step of init after InitRequest: a failed request only skips its step.
     */
    public abstract static class InitStep implements ICallback<String> {
        /**
         * Each subclass's onPositive must call next itself on every path it wants to continue; a
         * path that does not, such as the forced update, stops the chain there.
         */
        public final Runnable next;

        public InitStep(Runnable next) {
            this.next = next;
        }

        @Override
        public void onNegative(Bundle bundle) {
            // A failed request does not fail init; it moves on to the following step.
            next.run();
        }
    }

    /**
     * InitRequest, then force update, notice and the age badge; a refusal of InitRequest fails init.
     */
    public void requestInit(final Activity activity, final ICallback<Void> callback) {
        // The steps are built from last to first. Traced: InitRequest, then force update (next =
        // notice), then the notice (next = extension), then the game extension fields (next =
        // adParams), then the ad params (next = done), and done calls the game's onPositive.
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                callback.onPositive(null);
            }
        };
        final Runnable adParams = new Runnable() {
            @Override
            public void run() {
                requestAdParams(activity, done);
            }
        };
        final Runnable extension = new Runnable() {
            @Override
            public void run() {
                requestGameExtends(activity, adParams);
            }
        };
        final Runnable notice = new Runnable() {
            @Override
            public void run() {
                requestNotice(activity, extension);
            }
        };
        RequestManager.requestWithLoading(new InitRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                // The config is stored before any later step, because openLoginPage, checkRealName
                // and others read it from SdkController.
                SdkController.getInstance().setSdkConfig(RequestManager.gson.fromJson(data, InitResponse.class));
                requestForceUpdate(activity, notice);
            }

            @Override
            public void onNegative(Bundle bundle) {
                // Only this request's failure reaches the game as an init failure; the steps after
                // it are InitSteps.
                callback.onNegative(bundle);
            }
        }, false);
    }

    /** 强制更新: a forced update keeps the game at the update prompt. */
    public void requestForceUpdate(final Activity activity, Runnable next) {
        RequestManager.requestWithLoading(new ForceUpdateRequest(activity), new InitStep(next) {
            @Override
            public void onPositive(String data) {
                final ForceUpdate update = RequestManager.gson.fromJson(data, ForceUpdate.class);
                // An empty reply, or any isForceUpdate value other than 1, continues init.
                if (update == null || update.getIsForceUpdate() != 1) {
                    next.run();
                    return;
                }
                // Confirming opens the update URL with ACTION_VIEW. next is never called, so init
                // does not complete while an update is forced.
                new ConfirmDialog(activity, update.getContent(), "立即更新", new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm(View okView) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
                    }
                }).show();
            }
        }, false);
    }

    /** 公告: the notice page; init goes on when it closes. */
    public void requestNotice(final Activity activity, Runnable next) {
        RequestManager.requestWithLoading(new RichNoticeRequest(activity), new InitStep(next) {
            @Override
            public void onPositive(String data) {
                NoticeInfo notice = RequestManager.gson.fromJson(data, NoticeInfo.class);
                // The notice is shown only when hasNotice is exactly the string "1".
                if (notice == null || !"1".equals(notice.getHasNotice())) {
                    next.run();
                    return;
                }
                new WebDialog(activity, new WebDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Init continues only when the notice page is confirmed.
                        next.run();
                    }
                }).show();
            }
        }, false);
    }

    /** 广告参数: the ad slots, and the ad plugin set up with the reply's app id and key. */
    public void requestAdParams(final Activity activity, Runnable next) {
        RequestManager.requestWithLoading(new AdParamsRequest(activity), new InitStep(next) {
            @Override
            public void onPositive(String data) {
                AdConfigData config = RequestManager.gson.fromJson(data, AdConfigData.class);
                // The ad slots are stored, and the plugin from AdLoader is initialised with the
                // reply's app id and key before init continues.
                SdkController.getInstance().setAdParams(config.getAdParams());
                AdLoader.loadAd().init(activity, config.getAppId(), config.getAppKey());
                next.run();
            }
        }, false);
    }

    /** 适龄提示: the age type from the game's extension fields shows the age badge. */
    public void requestGameExtends(final Activity activity, Runnable next) {
        RequestManager.requestWithLoading(new GameExtendsRequest(activity), new InitStep(next) {
            @Override
            public void onPositive(String data) {
                AgeTypeInfo ageType = RequestManager.gson.fromJson(data, AgeTypeInfo.class);
                // The reply is parsed twice: once into AgeTypeInfo, and once as a raw JsonObject
                // so that the optional "gameurl" field can be read. That field is stored only when
                // it is present.
                JsonObject reply = RequestManager.gson.fromJson(data, JsonObject.class);
                if (reply.has("gameurl")) {
                    SdkController.getInstance().setGameUrl(reply.get("gameurl").getAsString());
                }
                // Only age types "1", "2" and "3" store the extra info and show the badge; any
                // other value, or none, skips both steps.
                if (ageType != null && ("1".equals(ageType.getAgeType()) || "2".equals(ageType.getAgeType())
                        || "3".equals(ageType.getAgeType()))) {
                    SdkController.getInstance().setExtraInfo(ageType.getAgeType());
                    FloatWindowManager.showFloatView(activity);
                }
                next.run();
            }
        }, false);
    }

    /**
     * 登录: the auto-login card for a saved account marked autoLogin, otherwise the H5 login page.
     * Either way the user arrives through SdkController's login listener.
     */
    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        // The listener is registered before any login page opens. Both tokenLogin and the H5 page
        // report through it, so every login takes the same rebate, afterLogin and real-name path.
        SdkController.getInstance().setLoginListener(new ICallback<SWUser>() {
            @Override
            public void onPositive(final SWUser user) {
                // The user is stored at once, so the rebate request and the pages after it can
                // already use it.
                SdkController.getInstance().setCurrentUser(user);
                // 返利状态和hid，悬浮球和之后的请求、页面都要用
                RequestManager.requestWithLoading(new RebateParamsRequest(activity), new InitStep(new Runnable() {
                    @Override
                    public void run() {
                        afterLogin(activity, user, callback);
                    }
                }) {
                    @Override
                    public void onPositive(String data) {
                        RebateResponse rebate = RequestManager.gson.fromJson(data, RebateResponse.class);
                        SdkController.getInstance().setHid(rebate.getHid());
                        // A rebateStatus of "1" becomes 1; anything else becomes 0. If the request
                        // fails, InitStep skips to afterLogin and leaves the hid and rebate flag
                        // unchanged.
                        SdkController.getInstance().setPtbRebate("1".equals(rebate.getRebateStatus()) ? 1 : 0);
                        next.run();
                    }
                }, false);
            }

            @Override
            public void onNegative(Bundle bundle) {
                callback.onNegative(bundle);
            }
        });
        // With no saved account marked for auto-login, the H5 page opens directly.
        final JSONObject account = autoLoginAccount(activity);
        if (account == null) {
            openLoginPage(activity);
            return;
        }
        new LoginDialog(activity, account.optString("username"), new ICallback<Void>() {
            @Override
            public void onPositive(Void result) {
                // The token request is started on the UI thread, whatever thread the card's
                // callback arrives on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tokenLogin(activity, account.optString("username"), account.optString("token"));
                    }
                });
            }

            @Override
            public void onNegative(Bundle bundle) {
                // 切换账号
                openLoginPage(activity);
            }
        }).show();
    }

    /** The stored user, once the rebate state is known: float ball, reports, real-name check. */
    public void afterLogin(final Activity activity, final SWUser user, final ICallback<SWUser> callback) {
        SupportHelper.showFloatView(activity);
        CommonAdApi adApi = SWApplication.commonAdApi;
        if (adApi != null) {
            // A new user ("1") fires the register event before the login event.
            if ("1".equals(user.getIsNew())) {
                adApi.registerEvent(activity);
            }
            adApi.loginEvent(activity);
        }
        // 激活登录上报，每个游戏和广告id一次
        String gameAndAd = MetaDataReader.getGameId(activity) + MetaDataReader.getAdId(activity);
        if (!gameAndAd.equals(ActivateLoginFlagUtil.getActivateLoginFlag(activity))) {
            new ActivateLoginLauncher(activity).run();
        }
        // The game hears of the login only after the real-name check. A refusal logs the user out
        // and fails the login.
        checkRealName(activity, new Runnable() {
            @Override
            public void run() {
                callback.onPositive(user);
                // The CPS login hook fires after the game's callback.
                OrderReporter.getInstance().getCallback().login(activity);
            }
        }, new Runnable() {
            @Override
            public void run() {
                logout(activity);
                callback.onNegative(failure(-1, "请先完成实名认证"));
            }
        });
    }

    /** The saved account marked autoLogin, or null. */
    public static JSONObject autoLoginAccount(Context context) {
        // The accounts are a JSON array string. The first entry whose autoLogin reads as "true"
        // wins; optString turns a boolean true into "true" as well. Malformed JSON prints its
        // stack trace and yields null, as an empty list does.
        String accounts = SpPrefs.getString(context, "SW_saving_accounts");
        if (TextUtils.isEmpty(accounts)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(accounts);
            for (int i = 0; i < array.length(); i++) {
                JSONObject account = array.getJSONObject(i);
                if ("true".equals(account.optString("autoLogin"))) {
                    return account;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void openLoginPage(Activity activity) {
        // Extras stay null when there is no config or the H5 link is empty, so the page opens
        // without a LoginUrl. Type 0 is used here, against type 2 for the pay centre.
        Bundle extras = null;
        InitResponse config = SdkController.getInstance().getSdkConfig();
        if (config != null && !TextUtils.isEmpty(config.getH5LoginLink())) {
            extras = new Bundle();
            extras.putString("LoginUrl", config.getH5LoginLink());
        }
        SdkNetActivity.start(activity, 0, extras);
    }

    public void tokenLogin(Activity activity, String username, String token) {
        RequestManager.requestWithLoading(new TokenLoginRequest(activity, username, token), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                try {
                    // Reply fields are mapped by name: "rid" to the user id and "vsign" to the
                    // sign. adult and age default to 0 when missing.
                    JSONObject obj = new JSONObject(data);
                    SWUser user = new SWUser();
                    user.setUserId(obj.optString("rid"));
                    user.setUserName(obj.optString("username"));
                    user.setToken(obj.optString("token"));
                    user.setTime(obj.optString("time"));
                    user.setSign(obj.optString("vsign"));
                    user.setIsNew(obj.optString("isnew"));
                    user.setAdult(obj.optInt("adult", 0));
                    user.setAge(obj.optInt("age", 0));
                    // The user goes into the listener registered by login(), so a token login
                    // continues exactly as an H5 login does.
                    SdkController.getInstance().getLoginListener().onPositive(user);
                } catch (JSONException e) {
                    // A reply that is not JSON fails the login with -1 and the parser's message.
                    SdkController.getInstance().getLoginListener().onNegative(failure(-1, e.getMessage()));
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                SdkController.getInstance().getLoginListener().onNegative(bundle);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // Clearing the user makes getUserToken answer with its not-logged-in failure until the
        // next login.
        SdkController.getInstance().setCurrentUser(null);
        SupportHelper.destroyFloatView(activity);
    }

    @Override
    public void openUserCenter(Activity activity) {
        SupportHelper.openUserCenter(activity);
    }

    /**
     * 角色上报: RoleReportRequest, and the CPS role hook of the same kind.
     */
    @Override
    public void submitRole(Activity activity, SWRole role) {
        // No callback is given, so the reply is ignored. The CPS hooks below fire whether or not
        // the request succeeds.
        RequestManager.requestWithLoading(new RoleReportRequest(activity, role), null, false);
        // The entity comes from SdkController, where SWOutSdk stores it just before dispatching.
        // Report types other than 1, 2 and 3 fire no CPS hook.
        SWRoleEntity entity = SdkController.getInstance().getRoleEntity();
        if (role.getReportType() == 1) {
            OrderReporter.getInstance().getCallback().createRole(activity, entity);
        } else if (role.getReportType() == 2) {
            OrderReporter.getInstance().getCallback().enterGame(activity, entity);
        } else if (role.getReportType() == 3) {
            OrderReporter.getInstance().getCallback().updateRoleLevel(activity, entity);
        }
    }

    /**
     * 支付: IntroRequest's NetParams says where the pay centre is and whether it is the native
     * page (SWPxxActivity) or the H5 one (SdkNetActivity type 2).
     */
    @Override
    public void pay(final Activity activity, SWPay pay) {
        RequestManager.requestWithLoading(new IntroRequest(activity), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                NetParams netParams = RequestManager.gson.fromJson(data, NetParams.class);
                // The channel info is stored before either pay page opens, so those pages can read
                // it.
                SdkController.getInstance().setChannelInfo(netParams);
                // A nativePay of "1" builds the page URL as "param=" followed by the URL-encoded
                // params JSON, then opens the native page. UTF-8 is always supported by Java, so
                // the wrapped exception is not expected.
                if ("1".equals(netParams.getNativePay())) {
                    try {
                        SdkController.getInstance().buildPageUrl("param="
                                + URLEncoder.encode(SdkController.getInstance().buildParamsJson(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                    SWPxxActivity.start(activity);
                    return;
                }
                Bundle extras = null;
                // Otherwise the H5 pay centre opens as type 2, and a PayCenterUrl extra is added
                // only when payUrl is non-empty.
                if (!TextUtils.isEmpty(netParams.getPayUrl())) {
                    extras = new Bundle();
                    extras.putString("PayCenterUrl", netParams.getPayUrl());
                }
                SdkNetActivity.start(activity, 2, extras);
            }

            @Override
            public void onNegative(Bundle bundle) {
                // A failed IntroRequest is reported as an SWError through SdkController's report
                // callback, not through the SWPay.
                SdkController.getInstance().getReportCallback().onFail(SWOutSdk.toError(bundle));
            }
        });
    }

    /**
     * 实名认证: a verified user goes on at once; otherwise RealNameDialog opens, and closing it
     * under anti-addiction (the config's isantiaddiction) refuses.
     */
    public void checkRealName(final Activity activity, final Runnable verified, final Runnable refused) {
        // Because the callback is an InitStep built on verified, a failed state request runs
        // verified.
        RequestManager.requestWithLoading(new RealNameStateRequest(activity), new InitStep(verified) {
            @Override
            public void onPositive(String data) {
                RealNameState state = RequestManager.gson.fromJson(data, RealNameState.class);
                // State 1 counts as verified, and the adult flag is stored from adult == 1. On the
                // dialog path below, this method leaves the flag as it was.
                if (state != null && state.getState() == 1) {
                    SdkController.getInstance().setAdult(state.getAdult() == 1);
                    verified.run();
                    return;
                }
                InitResponse config = SdkController.getInstance().getSdkConfig();
                // Anti-addiction applies only when the config exists and isAntiAddiction is
                // exactly "1".
                boolean adultVerify = config != null && "1".equals(config.getIsAntiAddiction());
                new RealNameDialog(activity, adultVerify, new RealNameDialog.VerifyCallback() {
                    @Override
                    public void onMinorConfirm() {
                        // The minor-confirm button continues as verified, while the adult-confirm
                        // button refuses.
                        verified.run();
                    }

                    @Override
                    public void onAdultConfirm(View view) {
                        refused.run();
                    }
                }).show();
            }
        }, false);
    }

    @Override
    public void authenticate(Activity activity, final ICallback<Bundle> callback) {
        checkRealName(activity, new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The result reports the adult flag currently held on SdkController.
                bundle.putBoolean("adult", SdkController.getInstance().isAdult());
                callback.onPositive(bundle);
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onNegative(failure(-1, "请先完成实名认证"));
            }
        });
    }

    @Override
    public void getUserToken(Activity activity, ICallback<Bundle> callback) {
        SWUser user = SdkController.getInstance().getCurrentUser();
        // With no current user, for example after logout, the call fails with -1.
        if (user == null) {
            callback.onNegative(failure(-1, "未登录"));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid", user.getUserId());
        bundle.putString("token", user.getToken());
        callback.onPositive(bundle);
    }

    @Override
    public void initSdk(Context context, ICallback<Void> callback) {
        // Nothing is set up here; the callback succeeds at once, and initAd below does the same.
        callback.onPositive(null);
    }

    @Override
    public void initAd(Context context, ICallback<Void> callback) {
        callback.onPositive(null);
    }

    /**
     * 退出: the mini game first when the server says so (unless it already showed since login),
     * then the exit dialog; confirm ends the game.
     */
    @Override
    public void exit(final Activity activity) {
        // When openStatus is saved as true, the exit dialog opens directly. Otherwise the
        // dispatcher's openGame runs first with the stored role entity, and both its success and
        // its failure lead to the dialog.
        if (SpPrefs.getBoolean(activity, "openStatus")) {
            showExitDialog(activity);
            return;
        }
        SWApplication.sdkDispatcher.openGame(activity, SdkController.getInstance().getRoleEntity(), true, new SWCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
                showExitDialog(activity);
            }

            @Override
            public void onFail(SWError error) {
                showExitDialog(activity);
            }
        });
    }

    public void showExitDialog(final Activity activity) {
        // A one-element array lets the anonymous callback reach the dialog that is created in the
        // same statement.
        final ExitDialog[] dialog = new ExitDialog[1];
        dialog[0] = new ExitDialog(activity, new ExitDialog.Callback() {
            @Override
            public void onConfirm(View okView) {
                dialog[0].dismiss();
                // Confirming only finishes the calling Activity.
                activity.finish();
            }
        });
        dialog[0].show();
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // The flag is a static on Logger, so it applies across the whole process.
        Logger.debugEnabled = enabled;
    }

    @Override
    public boolean isLogEnabled() {
        return Logger.debugEnabled;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Every lifecycle call goes to the CPS callback. The ad API also gets resume, pause,
        // destroy and permission results, but only when it exists.
        OrderReporter.getInstance().getCallback().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        OrderReporter.getInstance().getCallback().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        OrderReporter.getInstance().getCallback().onResume(activity);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        OrderReporter.getInstance().getCallback().onPause(activity);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        OrderReporter.getInstance().getCallback().onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        OrderReporter.getInstance().getCallback().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        OrderReporter.getInstance().getCallback().onDestroy(activity);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onDestroy(activity);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        OrderReporter.getInstance().getCallback().onBackPressed(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        OrderReporter.getInstance().getCallback().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OrderReporter.getInstance().getCallback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtil, whose ensurePhonePermission gates requestInit, receives the result
        // before the CPS and ad hooks.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OrderReporter.getInstance().getCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (SWApplication.commonAdApi != null) {
            SWApplication.commonAdApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
