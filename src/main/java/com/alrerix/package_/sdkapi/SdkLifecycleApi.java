package com.alrerix.package_.sdkapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWPay;
import com.alrerix.clogic.out.SWRole;
import com.alrerix.clogic.out.SWUser;

/**
 * Activity 生命周期相关的基础 API
 */
public interface SdkLifecycleApi {

    /**
     * 是否有退出确认框。
     *
     * @param activity 当前活动的 Activity 对象。
     * @return 如果有，返回 true；否则返回 false。
     */
    boolean hasExitGameDialog(Activity activity);

    /**
     * Activity.onCreate 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     * @param savedInstanceState 保存的 Activity 状态。
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Activity.onStart 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void onStart(Activity activity);

    /**
     * Activity.onResume 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void onResume(Activity activity);

    /**
     * Activity.onPause 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void onPause(Activity activity);

    /**
     * Activity.onRestart 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void onRestart(Activity activity);

    /**
     * Activity.onStop 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void onStop(Activity activity);

    /**
     * Activity.onDestroy 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void onDestroy(Activity activity);

    /**
     * Activity.onBackPressed 的转发。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void onBackPressed(Activity activity);

    /**
     * Activity.onNewIntent 的转发。
     *
     * @param intent 新的 Intent 对象。
     */
    void onNewIntent(Intent intent);

    /**
     * Activity.onActivityResult 的转发。
     *
     * @param requestCode 请求代码。
     * @param resultCode 返回码。
     * @param data 返回的 Intent 数据。
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Activity.onRequestPermissionsResult 的转发。
     *
     * @param requestCode 请求代码。
     * @param permissions 请求的权限列表。
     * @param grantResults 权限授予结果。
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 退出：显示退出确认框。
     *
     * @param activity 当前活动的 Activity 对象。
     */
    void exit(Activity activity);

    /**
     * 初始化 SDK。
     *
     * @param conf 上下文。
     * @param callback 初始化结果的回调。
     */
    void initSdk(Context conf, ICallback<Void> callback);

    /**
     * 初始化广告 SDK。
     * @param conf 上下文。
     * @param callback 广告初始化结果的回调。
     */
    void initAd(Context conf, ICallback<Void> callback);

    /**
     * 设置 SDK 的日志启用状态。
     *
     * @param enabled 若为 true，则启用日志；若为 false，则禁用日志。
     */
    void setLogEnabled(boolean enabled);

    /**
     * 检查是否启用了日志功能。
     * @return 如果日志功能启用，返回 true；否则返回 false。
     */
    boolean isLogEnabled();

    /**
     * 执行账号激活。
     *
     * @param activity 当前的 Activity 对象。
     * @param callback 结果的回调，使用 ICallback<Bundle> 获取结果。
     */
    void authenticate(Activity activity, final ICallback<Bundle> callback);

    /**
     * 用户授权登录。
     *
     * @param activity 当前的 Activity 对象。
     * @param callback 获取令牌的结果回调，使用 ICallback<Bundle> 获取令牌的结果。
     */
    void getUserToken(Activity activity, final ICallback<Bundle> callback);

    /**
     * 使用令牌进行登录并返回用户信息。
     *
     * @param activity 当前的 Activity 对象。
     * @param callback 登录结果的回调，使用 ICallback<SWUser> 获取登录的结果。
     */
    void login(Activity activity, final ICallback<SWUser> callback);

    /**
     * 执行用户登出操作。
     *
     * @param activity 当前的 Activity 对象。
     */
    void logout(Activity activity);

    /**
     * 打开用户中心界面。
     *
     * @param activity 当前的 Activity 对象。
     */
    void openUserCenter(Activity activity);

    /**
     * 提交角色信息。
     *
     * @param activity 当前的 Activity 对象。
     * @param role 包含角色信息的 SWRole 对象。
     */
    void submitRole(Activity activity, final SWRole role);

    /**
     * 发起支付请求。
     *
     * @param activity 当前的 Activity 对象。
     * @param pay 包含支付信息的 SWPay 对象。
     */
    void pay(Activity activity, final SWPay pay);

    /**
     * 初始化。
     *
     * @param activity 当前的 Activity 对象。
     * @param callback 初始化结果的回调，使用 ICallback<Void> 获取初始化的结果。
     */
    void init(Activity activity, ICallback<Void> callback);
}
