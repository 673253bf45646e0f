/*
 * Routes SDK calls either to the built-in SDK (getSuwanSdk) or to a channel SDK chosen from the
 * app's platform metadata; both are created by reflection and cached by name. The constructor
 * decides isChannelSdk once, and the lifecycle methods branch on it. Login waits in pendingLogin
 * until sdkReady is set, and completeWithVoid or completeWithBundle then runs whatever is waiting.
 * Init can launch a startup video activity, and the result for request code 1028 finishes that
 * init. A successful login saves the user, sets loggedIn and starts sensor polling; logout and
 * onDestroy stop the polling.
 */
package com.alrerix.package_.sdkapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alrerix.ad.AdLoader;
import com.alrerix.clogic.in.helper.plugin.mdid.DeviceIdentifierHelper;
import com.alrerix.clogic.in.onekey.SwSyOneKeyImpLoader;
import com.alrerix.clogic.in.sdknet.opengame.SWGameActivity;
import com.alrerix.clogic.in.task.SWVideoActivity;
import com.alrerix.clogic.out.IAdCallback;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.package_.minigame.MiniGameList;
import com.alrerix.package_.minigame.MiniGameListRequest;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.reflect.ReflectHelper;
import com.alrerix.package_.tracking.SensorPollingHelper;
import com.alrerix.package_.util.MetaDataReader;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.SpPrefs;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWRoleEntity;

import java.util.HashMap;
import java.util.Map;

public class SdkDispatcher implements SdkLifecycleApi {
    /**
     * Holds one instance per SDK name and is filled by loadSdk. channelSdk is stored under the
     * platform name and the built-in SDK under "suwan", so for platform "suwan" both are the same
     * object.
     */
    public final Map<String, SdkLifecycleApi> sdkCache = new HashMap<>();
    // 渠道 -> 类名(包名+类名)
    public final Map<String, String> sdkClassNames = new HashMap<>();

    /**
     * Loaded in the constructor under the platform name. The channel-build branches use it, and
     * pay uses it on every build.
     */
    public SdkLifecycleApi channelSdk = null;
    /**
     * Decided once in the constructor: false only for the five built-in platform names, compared
     * ignoring case. Example: "TapTap" gives false, and any other platform gives true.
     */
    public boolean isChannelSdk = false;
    /**
     * Set true when init completes: the channel SDK's init callback (InitCallback,
     * RealNameInitCallback) or the built-in init (completeWithVoid). Until then, login is deferred.
     */
    public boolean sdkReady = false;
    /**
     * Set only in onCreate. UserLoginCallback and showVideoAdThenInit read it, so onCreate has to
     * run before init or login finishes.
     */
    public Activity currentActivity;
    /**
     * Set true by a successful login; onBackPressed restarts polling only while it is true.
     */
    public boolean loggedIn;
    /**
     * Set once the video activity returns, so a later init goes straight to completeWithVoid.
     */
    public boolean videoShown = false;
    /**
     * The init callback held while the video plays; onActivityResult completes it.
     */
    public ICallback<Void> videoCallback;
    /**
     * Holds one deferred login action. It is cleared as it runs, so it runs once.
     */
    public View.OnClickListener pendingLogin;
    /**
     * Set when the user withdraws privacy consent; SdkController then treats privacy as not agreed.
     */
    public boolean privacyRevoked = false;
    /**
     * Asks the server's fusionInit instead of init (InitRequest). No build in this tree sets it.
     */
    public boolean fusionMode = false;

    public SdkDispatcher(Context context) {
        Log.i("xqx-test", "SdkDispatcher: constructor");
        sdkClassNames.put("suwan", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("cycps", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("hnaw", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("taptap", "com.alrerix.clogic.in.AlreRix");
        sdkClassNames.put("hykb", "com.alrerix.clogic.in.AlreRix");
        // This platform value selects the build type and also keys the channel SDK lookup. A
        // platform missing from sdkClassNames hands loadSdk a null class name.
        String platform = MetaDataReader.getPlatform(context);
        // 是否是渠道包
        isChannelSdk = !(platform.equalsIgnoreCase("suwan")
                || platform.equalsIgnoreCase("cycps")
                || platform.equalsIgnoreCase("taptap")
                || platform.equalsIgnoreCase("hykb")
                || platform.equalsIgnoreCase("hnaw"));
        // 加载SDK
        channelSdk = loadSdk(platform, sdkClassNames.get(platform));
    }

    /**
     * 登录
     * @param callback
     */
    @Override
    public void login(final Activity activity, final ICallback<SWUser> callback) {
        // Resetting openStatus lets openGame show the mini game again after this login. Login is
        // deferred into pendingLogin while init has not completed (sdkReady), on either build.
        Log.i("xqx-test", "SdkDispatcher: login , isChannelSdk = " + isChannelSdk);
        SpPrefs.putBoolean(activity, "openStatus", false);

        // 是否是渠道包
        if (!isChannelSdk) {
            // 初始化未完成时，等初始化完成后再登录
            if (!sdkReady) {
                // Only one login can wait. A second call before init replaces the first listener,
                // so only the latest callback gets a result.
                setPendingLogin(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs later from runPendingLogin, with the activity and callback captured
                        // at this call.
                        getSuwanSdk().login(activity, new UserLoginCallback(callback));
                    }
                });
            } else {
                // UserLoginCallback passes the result on, then records the user and starts
                // polling.
                getSuwanSdk().login(activity, new UserLoginCallback(callback));
            }
        } else {
            // sdk已经初始化
            if (sdkReady) {
                channelSdk.login(activity, new UserLoginCallback(callback));
            } else {
                // sdk没初始化, 先点着
                setPendingLogin(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        channelSdk.login(activity, new UserLoginCallback(callback));
                    }
                });
            }
        }
    }

    @Override
    public void getUserToken(final Activity activity, final ICallback<Bundle> callback) {
        // A null callback fails here, before RealNameCallback is built.
        if (callback == null) throw new RuntimeException("初始化需要传入ICallback对象");
        // Success goes through RealNameCallback. On channel builds the channel SDK's init must
        // also succeed before the bundle reaches the caller, and in either case completeWithBundle
        // then runs any waiting login.
        getSuwanSdk().getUserToken(activity, new RealNameCallback(this, activity, callback));
    }

    @Override
    public void logout(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStop");
        // Polling stops before delegation on both builds; loggedIn keeps its value.
        SensorPollingHelper.getInstance(activity).stopPolling();
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().logout(activity);
        } else {
            channelSdk.logout(activity);
        }
    }

    /**
     * 实名认证
     */
    @Override
    public void authenticate(Activity activity, ICallback<Bundle> callback) {
        // The caller's callback goes through unwrapped, so unlike getUserToken this neither sets
        // readiness nor runs a waiting login.
        Log.i("xqx-test", "SdkDispatcher: getRealNameInfo");
        // 是否是渠道包
        if (!isChannelSdk) {
            // 直接实名认证
            getSuwanSdk().authenticate(activity, callback);
        } else {
            channelSdk.authenticate(activity, callback);
        }
    }

    @Override
    public void init(Activity activity, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: init");
        // The callback is required because every branch ends in it. On channel builds, the channel
        // SDK's init runs first, then InitCallback runs the built-in init and the startup video.
        if (callback == null) throw new RuntimeException("初始化需要传入ICallback对象");
        if (isChannelSdk) {
            channelSdk.init(activity, new InitCallback(this, activity, callback));
        } else {
            // Built-in build: sdkReady stays false until completeWithVoid, which may wait for the
            // startup video. On channel builds, InitCallback sets it before the built-in init
            // starts.
            getSuwanSdk().init(activity, new ICallback<Void>() {
                @Override
                public void onPositive(Void result) {
                    Log.i("xqx-test", "SdkDispatcher: init  onPositive");
                    showVideoAdThenInit(result, callback);
                }

                @Override
                public void onNegative(Bundle bundle) {
                    Log.i("xqx-test", "SdkDispatcher: init  onNegative");
                    callback.onNegative(bundle);
                }
            });
        }
    }

    /**
     * 上报游戏角色信息
     */
    @Override
    public void submitRole(Activity activity, SWRole swRole) {
        int reportType = swRole.getReportType();
        // Report types 4 and 5 skip the built-in SDK but still reach the channel SDK. Example:
        // type 4 on a built-in build goes nowhere, while type 1 on a channel build goes to both.
        if (4 != reportType && 5 != reportType) {
            getSuwanSdk().submitRole(activity, swRole);
        }
        // 如果是渠道包统计
        if (isChannelSdk) {
            channelSdk.submitRole(activity, swRole);
        }
    }

    /**
     * 支付
     */
    @Override
    public void pay(Activity activity, SWPay swPay) {
        Log.i("xqx-test", "SdkDispatcher: pay");
        // Pay goes to channelSdk even on built-in builds. There it is the instance cached under
        // the platform name, which is the same object getSuwanSdk returns only when the platform
        // is "suwan".
        channelSdk.pay(activity, swPay);
    }

    @Override
    public void initSdk(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: logout");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().initSdk(context, callback);
        } else {
            channelSdk.initSdk(context, callback);
        }
    }

    @Override
    public void initAd(Context context, ICallback<Void> callback) {
        Log.i("xqx-test", "SdkDispatcher: setLogoutCallback");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().initAd(context, callback);
        } else {
            channelSdk.initAd(context, callback);
        }
    }

    @Override
    public void setLogEnabled(boolean logEnabled) {
        // Goes to the built-in SDK on both builds.
        getSuwanSdk().setLogEnabled(logEnabled);
    }

    @Override
    public boolean isLogEnabled() {
        SdkLifecycleApi alreRix = getSuwanSdk();
        // If the built-in SDK could not be loaded, logging is reported as enabled.
        return alreRix != null ? alreRix.isLogEnabled() : true;
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openUserCenter");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().openUserCenter(activity);
        } else {
            channelSdk.openUserCenter(activity);
        }
    }

    public void openCustomerServiceOnUi(final Activity activity) {
        // A null activity is ignored.
        if (activity == null) return;
        // runOnUiThread runs the task at once when already on the main thread and otherwise posts
        // it. The request and the QQ-group handling follow from CustomerServiceTask.
        activity.runOnUiThread(new CustomerServiceTask(activity));
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i("xqx-test", "SdkDispatcher: onCreate");
        // Stored for UserLoginCallback and showVideoAdThenInit, which get no activity of their
        // own.
        currentActivity = activity;
        // 是否是渠道包
        if (!isChannelSdk) {
            // 一键登录
            SwSyOneKeyImpLoader.getTargetSdk().init(activity);
        }
        // Platform "btwl" skips the OAID step. This check is case-sensitive, unlike the build
        // check in the constructor.
        if (!MetaDataReader.getPlatform(activity).equals("btwl")) {
            // 百度、头条广告或blbl渠道：获取OAID
            if ("SWBaiDuActionSDK".equals(MetaDataReader.getAdSdkName(activity)) || "SWTouTiaoActionSDK".equals(MetaDataReader.getAdSdkName(activity))
                    || "blbl".equals(MetaDataReader.getPlatform(activity))) {
                // Both outcomes are ignored here, so this call only starts the OAID fetch.
                DeviceIdentifierHelper.getOAID(activity, new ICallback<String>() {
                    @Override
                    public void onPositive(String result) {

                    }

                    @Override
                    public void onNegative(Bundle bundle) {

                    }
                });
            } else {
                // 获取OAID
                if (ReflectHelper.getMdidSdk() != null) {
                    // Runs only when the reflective lookup finds the mdid SDK; InitEntry is called
                    // before InitSdk.
                    ReflectHelper.getMdidSdk().InitEntry(activity);
                    ReflectHelper.getMdidSdk().InitSdk(activity);
                }
            }
        }

        // Delegation comes after the OAID step on both builds.
        if (!isChannelSdk) {
            getSuwanSdk().onCreate(activity, savedInstanceState);
        } else {
            channelSdk.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: openCustomerService");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onStart(activity);
        } else {
            channelSdk.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onStart");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onResume(activity);
        } else {
            channelSdk.onResume(activity);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onResume");
        // Polling restarts only after a successful login in this dispatcher, only while
        // SdkController reports no logout, and never for platform "oppo". It uses currentActivity,
        // not the passed activity.
        if (loggedIn && SdkController.getInstance().isLoggedOut() == false) {
            if (!"oppo".equals(MetaDataReader.getPlatform(activity))) {
                SensorPollingHelper.getInstance(currentActivity).startPolling();
            }
        }
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onBackPressed(activity);
        } else {
            channelSdk.onBackPressed(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("xqx-test", "SdkDispatcher: onNewIntent");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onNewIntent(intent);
        } else {
            channelSdk.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("xqx-test", "SdkDispatcher: onActivityResult");
        // 1028 is the request code that showVideoAdThenInit uses, and any resultCode counts as the
        // video having ended. The held callback gets null and sdkReady turns true; videoShown then
        // blocks a second video on later inits. The result is still forwarded below.
        if (requestCode == 1028) {
            completeWithVoid(null, videoCallback);
            videoShown = true;
        }
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onActivityResult(requestCode, resultCode, data);
        } else {
            channelSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onPause");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onPause(activity);
        } else {
            channelSdk.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onBackPressed");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onStop(activity);
        } else {
            channelSdk.onStop(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onRestart");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onRestart(activity);
        } else {
            channelSdk.onRestart(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: onDestroy");
        // Polling stops before the SDK's own onDestroy runs.
        SensorPollingHelper.getInstance(activity).stopPolling();
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onDestroy(activity);
        } else {
            channelSdk.onDestroy(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.i("xqx-test", "SdkDispatcher: exit");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().exit(activity);
        } else {
            channelSdk.exit(activity);
        }
    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        // The answer comes from whichever SDK serves this build.
        Log.i("xqx-test", "SdkDispatcher: hasExitGameDialog");
        // 是否支持
        return !isChannelSdk ? getSuwanSdk().hasExitGameDialog(activity) : channelSdk.hasExitGameDialog(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test", "SdkDispatcher: onRequestPermissionsResult");
        // 是否是渠道包
        if (!isChannelSdk) {
            getSuwanSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            channelSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setPendingLogin(View.OnClickListener click) {
        // Overwrites any listener already waiting and does not run it.
        pendingLogin = click;
    }

    public void setAdCallback(IAdCallback callback) {
        // Ad calls go straight to AdLoader on both builds.
        AdLoader.loadAd().setAdCallback(callback);
    }

    public void playAd(Activity activity, String adCode) {
        AdLoader.loadAd().playAd(activity, adCode);
    }

    public void openGame(final Activity activity, final SWRoleEntity swRoleEntity, final boolean isExit, final SWCallback<Bundle> callback) {
        // Skipped while openStatus is true. It becomes true once the mini game page is launched,
        // and login resets it.
        if (SpPrefs.getBoolean(activity, "openStatus")) {
            Log.i("xqx-test", "openGame: openStatus = true, 不打开小游戏");
            return;
        }
        // The failure message suffix separates the cases: 1 for a null parse result, 2 for a
        // failed request, 3 for a status other than "1".
        RequestManager.requestWithLoading(new MiniGameListRequest(activity, isExit), new ICallback<String>() {
            @Override
            public void onPositive(String result) {
                //小游戏返回数据
                MiniGameList miniGameListReturnData = RequestManager.gson.fromJson(result, MiniGameList.class);
                if (miniGameListReturnData == null) {
                    Log.i("xqx-test", "openGame: miniGameListReturnData == null");
                    SWError swError = new SWError(-1, "不开启小游戏1");
                    callback.onFail(swError);
                    return;
                }
                Log.i("xqx-test", "openGame: miniGameListReturnData.getMiniGameStatus() = " + miniGameListReturnData.getMiniGameStatus());
                // Only the exact string "1" counts. The show flag below is checked even after
                // onFail, so status "0" with show "1" reports failure and still opens the page.
                if ("1".equals(miniGameListReturnData.getMiniGameStatus())) {
                    callback.onSuccess(new Bundle());
                } else {
                    SWError swError = new SWError(-1, "不开启小游戏3");
                    callback.onFail(swError);
                }
                Log.i("xqx-test", "openGame: miniGameListReturnData.getMiniGameShow() = " + miniGameListReturnData.getMiniGameShow());
                if ("1".equals(miniGameListReturnData.getMiniGameShow())) {
                    // openStatus is written before the launch, so later openGame calls return
                    // early until login clears it.
                    SpPrefs.putBoolean(activity, "openStatus", true);
                    SWGameActivity.start(activity, swRoleEntity);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                SWError swError = new SWError(-1, "不开启小游戏2");
                callback.onFail(swError);
            }
        }, false);
    }

    public final class UserLoginCallback implements ICallback<SWUser> {
        public final ICallback<SWUser> delegate;

        public UserLoginCallback(ICallback<SWUser> callback) {
            delegate = callback;
        }

        /**
         * The caller is told first. Then the id and name are saved, loggedIn is set and polling
         * starts, all against currentActivity rather than the login activity.
         */
        @Override
        public void onPositive(SWUser result) {
            delegate.onPositive(result);
            SpPrefs.saveUserId(currentActivity, result.getUserId());
            SpPrefs.saveUsername(currentActivity, result.getUserName());
            loggedIn = true;
            SensorPollingHelper.getInstance(currentActivity).startPolling();
        }

        @Override
        public void onNegative(Bundle bundle) {
            delegate.onNegative(bundle);
        }
    }

    public final void completeWithBundle(Bundle bundle, ICallback<Bundle> callback) {
        // Unlike completeWithVoid, this leaves sdkReady unchanged. The caller's callback runs
        // before any waiting login.
        callback.onPositive(bundle);
        runPendingLogin();
    }

    public final void completeWithVoid(Void result, ICallback<Void> callback) {
        // sdkReady is set before the callback, so a login started inside that callback runs at
        // once instead of waiting. Any login deferred earlier runs next.
        sdkReady = true;
        callback.onPositive(result);
        runPendingLogin();
    }

    /**
     * Runs the pending login, if any, once, with a null view.
     */
    public final void runPendingLogin() {
        if (pendingLogin != null) {
            View.OnClickListener click = pendingLogin;
            // Cleared before onClick, so the same listener cannot run again even if onClick leads
            // back here.
            pendingLogin = null;
            click.onClick(null);
        }
    }

    public final void showVideoAdThenInit(Void result, ICallback<Void> callback) {
        // The video plays only when metadata names a video path and it has not played before.
        // Example: the first init with a path stores the callback and starts SWVideoActivity; a
        // second init finds videoShown true and completes at once.
        if (MetaDataReader.hasVideoPath(SWApplication.context) && !videoShown) {
            this.videoCallback = callback;
            // Request code 1028 must match the check in onActivityResult, which completes init.
            currentActivity.startActivityForResult(new Intent(currentActivity, SWVideoActivity.class), 1028);
        } else {
            completeWithVoid(result, callback);
        }
    }

    // ==================== 工具 ====================
    public final SdkLifecycleApi getSuwanSdk() {
        // Always the "suwan" key, so the built-in SDK is one cached instance whatever the
        // platform.
        return loadSdk("suwan", sdkClassNames.get("suwan"));
    }

    public final <T extends SdkLifecycleApi> T loadSdk(String sdkName, String sdkClassName) {
        // A cached null looks the same as no entry, so a failed load is retried on each call.
        SdkLifecycleApi sdkLifecycleApi = sdkCache.get(sdkName);
        if (sdkLifecycleApi == null) {
            try {
                // The class needs a public no-argument constructor. If the name is null, the class
                // is absent, construction fails or the object is not a SdkLifecycleApi, the
                // catches log the error and null is returned.
                Class sdkClass = Class.forName(sdkClassName);
                sdkLifecycleApi = (SdkLifecycleApi)sdkClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sdkCache.put(sdkName, sdkLifecycleApi);
        }
        // Unchecked cast: T is not verified here, so a mismatched T fails where the caller uses
        // the result.
        return (T)sdkLifecycleApi;
    }
}
