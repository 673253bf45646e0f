/*
 * Handles the reply that CustomerServiceTask requests. It walks the JSON from info to QQGroupKey
 * and opens a URI built from that key, and it shows a toast at the first missing step.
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

public class QqGroupRunnableCallback implements ICallback<String> {
    public final CustomerServiceTask task;

    public QqGroupRunnableCallback(CustomerServiceTask customerServiceTask) {
        task = customerServiceTask;
    }

    @Override
    public void onPositive(String entity) {
        // Null and empty replies both count as empty here.
        if (TextUtils.isEmpty(entity)) {
            ToastUtil.showToast(task.activity, "暂无客服信息");
        } else {
            Logger.logDebug("客服接口返回信息 ==》 " + entity);
            try {
                // An absent info key yields empty text from optString, so it gets the same toast
                // as an empty info.
                String data = new JSONObject(entity).optString("info");
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showToast(task.activity, "暂无配置客服info信息");
                } else {
                    String qqGroupKey = new JSONObject(data).optString("QQGroupKey");
                    if (TextUtils.isEmpty(qqGroupKey)) {
                        ToastUtil.showToast(task.activity, "暂无配置QQ群key");
                    } else {
                        Intent intent = new Intent();
                        // Example: {"info":"{\"QQGroupKey\":\"abc\"}"} gets here with key abc, and
                        // abc becomes the end of the URI.
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + qqGroupKey));
                        task.activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                // A JSON parse error and a URI with no app to handle it both end here and show the
                // same install-QQ toast.
                e.printStackTrace();
                ToastUtil.showToast(task.activity, "请先安装手机QQ");
            }
        }
    }

    @Override
    public void onNegative(Bundle bundle) {
        // Nothing is shown when the bundle is null.
        if (bundle != null) {
            ToastUtil.showToast(task.activity, bundle.getString("errorMessage"));
        }
    }
}
