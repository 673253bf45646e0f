/*
 * Sends BaseRequest objects on background thread pools, shows and hides a loading dialog around
 * each one, and turns the raw response string into ICallback results. executeRequest is the
 * central path. It picks a pool and runs HttpRequester.execute, then dismisses the dialog that
 * this request showed. After that it either maps an "Exception:" text to a readable message, or
 * parses the JSON, checks the data object with verifySign, and reports success or failure. Most
 * outcomes reach the callback on the main thread through the shared static Handler; failures
 * arrive as a Bundle holding code, state and errorMessage. loadFloatIcon separately picks an icon
 * URL from the channel settings and role state, downloads and decodes it, and reports the Bitmap
 * on the main thread.
 */
package com.alrerix.package_.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.adapter.BigDecimalAdapter;
import com.alrerix.package_.adapter.BooleanAdapter;
import com.alrerix.package_.adapter.DoubleAdapter;
import com.alrerix.package_.adapter.FloatAdapter;
import com.alrerix.package_.adapter.IntegerAdapter;
import com.alrerix.package_.adapter.LongAdapter;
import com.alrerix.package_.adapter.StringAdapter;
import com.alrerix.package_.dialog.LoadingDialog;
import com.alrerix.netparams.NetParams;
import com.alrerix.package_.util.HashUtils;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.SdkController;
import com.alrerix.package_.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求管理器
 */
public class RequestManager {
    /**
     * 固定线程数的线程池
     */
    public static final ExecutorService fixedPool = Executors.newFixedThreadPool(5);
    /**
     * 不定线程数
     */
    public static final ExecutorService cachedPool = Executors.newCachedThreadPool();
    /**
     * Gson实例
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(TypeAdapters.newFactory(Boolean.TYPE, Boolean.class, new BooleanAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(Integer.TYPE, Integer.class, new IntegerAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(Long.TYPE, Long.class, new LongAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(Float.TYPE, Float.class, new FloatAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(Double.TYPE, Double.class, new DoubleAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
            .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
            .create();
    /**
     * 主线程执行
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the dialog most recently created by executeRequest and is overwritten by each loading
     * request, so each request keeps its own reference (requestDialog) for dismissal instead of
     * reading this field later.
     */
    public static LoadingDialog loadingDialog = null;

    /**
     * 关闭等待框: the one its own request showed
     */
    public static void dismissLoadingDialog(LoadingDialog dialog) {
        // A null dialog skips straight to the loading notification. A null dialog means the
        // request was made without loading or without an activity. A dialog that was never shown
        // fails isShowing and is not dismissed.
        if (dialog != null && dialog.isShowing()) {
            Logger.logDebug("loading dismiss-> " + dialog.toString());
            dialog.dismiss();
        }
        // Runs whether or not a dialog was shown, so the loading state set to true at the start of
        // executeRequest is set back to false once the HTTP call has returned.
        SdkController.getInstance().onLoadingChanged(false);
    }

    /**
     * 获取主线程Handler
     */

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 在主线程回调失败信息
     */
    public static void postFailure(final ICallback<String> callback, final int code, final int state, final String errorMsg) {
        // A null callback drops the failure. The Bundle is built on the calling thread and handed
        // to onNegative through mainHandler, so the callback runs on the main thread even when the
        // failure is raised on a pool thread.
        if (callback != null) {
            final Bundle resultBundle = new Bundle();
            resultBundle.putInt("code", code);
            resultBundle.putInt("state", state);
            resultBundle.putString("errorMessage", errorMsg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNegative(resultBundle);
                }
            });
        }
    }

    /**
     * 发送请求，请求过程显示loading
     *
     * @param request  请求对象
     * @param callback 响应回调
     */

    public static void requestWithLoading(final BaseRequest request, final ICallback<String> callback, final boolean... isShowLoading) {
        // Type 0 selects the fixed pool of five threads. If isShowLoading is omitted the dialog is
        // shown, because executeRequest treats an empty array as true.
        executeRequest(0x0, request, callback, isShowLoading);
    }

    /**
     * 发送请求，不显示loading
     *
     * @param request  请求对象
     * @param callback 响应回调
     */
    public static void requestSilently(final BaseRequest request, final ICallback<String> callback) {
        // Type 1 selects the cached pool, and the explicit false suppresses the dialog.
        executeRequest(0x1, request, callback, false);
    }

    /**
     * 发送请求：
     * 显示Loading
     * 解析返回的内容
     *
     * @param type     0:固定线程池，其他:缓存线程池
     * @param request  请求对象
     * @param callback 响应回调
     */
    public static void executeRequest(final int type, final BaseRequest request, final ICallback<String> callback,
                                       final boolean... isShowLoading) {
        // Loading is signalled before the dialog decision, so silent requests signal it too. The
        // matching false comes from dismissLoadingDialog on the worker thread.
        SdkController.getInstance().onLoadingChanged(true);
        //是否显示LoadingDialog
        boolean doLoading = true;
        // Only the first vararg is read. For example, requestWithLoading(r, cb) shows the dialog,
        // while requestWithLoading(r, cb, false) does not.
        if (isShowLoading.length > 0) {
            doLoading = isShowLoading[0];
        }
        // A dialog needs an activity. For a finishing activity a dialog object is still created
        // but not shown, and dismissLoadingDialog later skips it because isShowing is false.
        if (doLoading && request.activity != null) {
            loadingDialog = new LoadingDialog(request.activity);
            if (!request.activity.isFinishing()) {
                loadingDialog.show();
                Logger.logDebug("loading show -> " + loadingDialog.toString());
            }
        }
        // the dialog this request showed, which only it dismisses
        final LoadingDialog requestDialog = doLoading && request.activity != null ? loadingDialog : null;

        // Type 0 runs on the fixed pool, which queues work beyond five concurrent requests. Any
        // other type runs on the cached pool, which starts new threads as needed.
        ExecutorService executor;
        if (type == 0x0) {
            executor = fixedPool;
        } else {
            executor = cachedPool;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //发起请求
                String response = HttpRequester.execute(request); //response为json字符串或者异常信息描述
                //隐藏进度条
                dismissLoadingDialog(requestDialog);

                // For this one URL the raw response goes straight to onPositive, whether it is
                // JSON or an exception description. It skips parsing and signature checking, and
                // the call happens on the pool thread rather than the main thread.
                if ("https://sdk.vendor.example/common/index.php/ct/response/ac/fusion/kyPlatform/huawei2"
                        .equals(request.getUrl())) {
                    callback.onPositive(response);
                    return;
                }

                // Failures come back as text containing "Exception:", and the part after the first
                // such marker is mapped to a user-facing message. For example, "Exception:
                // java.net.SocketTimeoutException" yields the timeout message.
                if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
                    Log.e("net-test", "exception happen with:" + response);
                    int index = response.indexOf("Exception:") + "Exception:".length();
                    String errorMessage = mapErrorMessage(response.substring(index));
                    postFailure(callback, -1, -1, errorMessage);
                } else {
                    // An empty or null response fails with code and state both -1.
                    if (TextUtils.isEmpty(response)) {
                        Log.e("net-test", "没有数据返回");
                        postFailure(callback, -1, -1, "没有数据返回");
                        return;
                    }

                    // A body that is not a JSON object leaves responseJson null, and the failure
                    // message then carries the raw response text.
                    JSONObject responseJson = null;
                    try {
                        responseJson = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (responseJson == null) {
                        postFailure(callback, -1, -1, "请求返回数据错误=" + response);
                    } else {
                        // A missing code or state defaults to 0, so a response without state is
                        // treated as a failure; a missing msg becomes an empty string.
                        final int code = responseJson.optInt("code", 0);
                        final int state = responseJson.optInt("state", 0);
                        final String msg = responseJson.optString("msg", "");
                        final JSONObject dataJson = responseJson.optJSONObject("data");

                        //验证data是否正确
                        if (!verifySign(dataJson)) {
                            // The signature check runs before state is looked at. Any data object
                            // with a bad or missing sign fails here with code -1, even on an error
                            // response, while a null data object passes the check.
                            postFailure(callback, -1, -1, "数据验证失败" + response);
                            return;
                        }

                        // Success needs both state 1 and a data object. State 1 with no data falls
                        // to the failure branch, which carries the server's own code, state and
                        // msg.
                        if (state == 1 && dataJson != null) {
                            if (callback != null) {
                                getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The top-level msg is copied into the data object
                                            // before serialising, so the success string carries
                                            // the data fields (sign included) plus msg.
                                            dataJson.put("msg", msg);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String responseData = dataJson.toString();
                                        if (TextUtils.isEmpty(responseData)) {
                                            Log.e("net-test", "return response Data --> " + response);
                                            ToastUtil.showToast(request.context, "请求返回data数据为空，请重新尝试");
                                            return;
                                        } else {
                                            callback.onPositive(responseData);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Passes the server's code, state and msg through to onNegative
                            // unchanged.
                            postFailure(callback, code, state, msg);
                        }
                    }


                }
            }
        });
    }

    /**
     * 对返回的异常进行汉字转换
     */

    public static String mapErrorMessage(String errorMessage) {
        // Null or empty text gets a generic message. The checks run in order and the first
        // substring match wins; for example, text containing both SocketTimeoutException and
        // ConnectException maps to the timeout message. Text that matches nothing is returned
        // unchanged.
        if (TextUtils.isEmpty(errorMessage)) {
            return "无法获取异常数据，请稍后再试";
        }
        if (errorMessage.contains("SocketTimeoutException")) {
            return "请求连接超时，请稍后再试";
        }
        if (errorMessage.contains("JsonSyntaxException")) {
            return "数据格式出错，请稍后再试";
        }
        if (errorMessage.contains("IllegalStateException")) {
            return "非法数据，请稍后再试";
        }
        // Catches lowercase timeout wording that the exception-name check above does not match.
        if (errorMessage.contains("timeout")) {
            return "请求连接超时，请稍后再试";
        }
        if (errorMessage.contains("HTTP 404 Not Found")) {
            return "请求404失败，请稍后再试";
        }
        if (errorMessage.contains("No address associated with hostname")) {
            return "请检查设备网络连接状态";
        }
        if (errorMessage.contains("ConnectException")) {
            return "连接失败，请检查设备网络连接状态";
        }
        //http request failed,code=500 msg=Internal Server Error
        if (errorMessage.contains("Internal Server Error")) {
            return "请求500失败，请稍后再试";
        }
        return errorMessage;
    }

    /**
     * 加载悬浮icon接口逻辑
     */
    public static void loadFloatIcon(final ICallback<Bitmap> callback) {
        // Runs on the fixed pool and posts its result to the main thread. The decoded Bitmap goes
        // to onPositive; when the URL, the connection or decoding fails, an empty Bundle goes to
        // onNegative.
        fixedPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap floatBitmap = null;
                URL imageUrl;
                try {
                    NetParams params = SdkController.getInstance().getChannelInfo();
                    String url;
                    // With no channel info, the built-in normal icon is used. With channel info
                    // but no role, the channel's normal URL is used, or the built-in one if it is
                    // empty. With a role, the rebate icon (channel URL or built-in rebate icon) is
                    // used only when isShowFloatWindow is true; otherwise the built-in normal icon
                    // is used.
                    if (params != null) {
                        if (SdkController.getInstance().getRoleEntity() == null) {
                            //没有角色信息时使用普通浮标
                            if (TextUtils.isEmpty(params.getNormalFloatUrl())) {
                                url = "https://sdk-h5.vendor.example/assets/sdk_float_icon.png";
                            } else {
                                url = params.getNormalFloatUrl();
                            }
                        } else {
                            if (SdkController.getInstance().isShowFloatWindow()) {
                                if (TextUtils.isEmpty(params.getRebateFloatUrl())) {
                                    url = "https://sdk-h5.vendor.example/assets/rebate_sdk_float_icon.png";
                                } else {
                                    url = params.getRebateFloatUrl();
                                }
                            } else {
                                url = "https://sdk-h5.vendor.example/assets/sdk_float_icon.png";
                            }
                        }
                    } else {
                        //浮标默认图片
                        url = "https://sdk-h5.vendor.example/assets/sdk_float_icon.png";
                    }

                    // A malformed URL or an I/O error leaves floatBitmap null. decodeStream also
                    // returns null for bytes it cannot decode, and both cases end in onNegative.
                    imageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    floatBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final Bitmap finalFloatBitmap = floatBitmap;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFloatBitmap != null) {
                            callback.onPositive(finalFloatBitmap);
                        } else {
                            // The empty Bundle carries no code or message, only the fact of
                            // failure.
                            callback.onNegative(new Bundle());
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证数据
     *
     * @param data 服务端返回的响应数据
     */
    public static boolean verifySign(JSONObject data) {
        // A missing data object counts as valid here. executeRequest then sends such responses
        // down its failure branch, because success requires data.
        if (data == null) {
            Logger.logError("the data of response is null, so no need to validate sign");
            return true;
        }

        //服务端返回的签名数据
        String remoteSign = data.optString("sign", "");
        // A data object without a non-empty sign field is rejected.
        if (TextUtils.isEmpty(remoteSign)) {
            return false;
        } else {
            // Every field except sign is read with optString, so numbers and nested objects enter
            // through their string form.
            Iterator<String> iterator = data.keys();
            RequestParams localParams = new RequestParams();
            while (iterator.hasNext()) {
                String k = iterator.next();
                //排除sign字段
                if (!"sign".equals(k)) {
                    String v = data.optString(k, "");
                    localParams.put(k, v);
                }
            }

            // Values are joined in ascending key order with no separators, the fixed key string is
            // appended, and the MD5 of that text must equal sign exactly. For example, data
            // {b:"2", a:"1", sign:s} hashes "12" followed by the key. The comparison is
            // case-sensitive, so s must match the hex case that HashUtils produces.
            List<String> keys = new ArrayList<>(localParams.keySet());
            Collections.sort(keys);
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < keys.size(); j++) {
                builder.append(localParams.get(keys.get(j)));
            }
            String localSign = HashUtils.md5String(builder + "YOUR_SIGN_KEY");

            //比较服务端返回签名数据 和 本地生成的签名数据
            boolean isRight = remoteSign.equals(localSign);
            if (isRight) {
                Logger.logDebug("validate sign successfully");
            } else {
                Logger.logDebug("validate sign failed");
            }
            return isRight;
        }
    }

}
