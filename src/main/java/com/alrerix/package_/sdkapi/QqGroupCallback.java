/*
 * Turns a customer-service JSON reply into a QQ-group link: it reads info, parses that as JSON,
 * takes QQGroupKey and starts an intent whose URI ends in that key. Each missing piece stops the
 * chain with its own toast.
 */
package com.alrerix.package_.sdkapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.util.ToastUtil;

import org.json.JSONObject;

public class QqGroupCallback implements ICallback<String> {
    public final CustomerServiceTask task;

    public QqGroupCallback(CustomerServiceTask customerServiceTask) {
        task = customerServiceTask;
    }

    @Override
    public void onPositive(String result) {
        // TextUtils.isEmpty covers both null and empty text, so both show the no-info toast.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showToast(task.activity, "暂无客服信息");
        } else {
            Logger.logDebug("客服接口返回信息 ==》 " + result);
            try {
                // optString gives empty text for a missing key, so an absent info and an empty
                // info share one toast.
                String data = new JSONObject(result).optString("info");
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showToast(task.activity, "暂无配置客服info信息");
                } else {
                    String qqGroupKey = new JSONObject(data).optString("QQGroupKey");
                    if (TextUtils.isEmpty(qqGroupKey)) {
                        ToastUtil.showToast(task.activity, "暂无配置QQ群key");
                    } else {
                        Intent intent = new Intent();
                        // Example: the reply {"info":"{\"QQGroupKey\":\"abc\"}"} reaches here with
                        // key abc, which is appended to the fixed URI.
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqGroupKey));
                        task.activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // Bad JSON and a missing app to handle the URI both end here and show the same
                // install-QQ toast.
                e.printStackTrace();
                ToastUtil.showToast(task.activity, "请先安装手机QQ");
            }
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        // A null bundle shows nothing.
        if (bundle != null) {
            ToastUtil.showToast(task.activity, bundle.getString("errorMessage"));
        }
    }
}
