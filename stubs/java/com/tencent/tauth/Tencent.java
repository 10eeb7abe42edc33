// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served): only what ShareDialog
// calls. There is no QQ client behind it: a share hands the link to the installed QQ app as plain
// text, and reports an error through the listener when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String TAG = "tauth";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Shares the bundle's title, summary and targetUrl to QQ. Without QQ installed the listener
     * gets onError; when QQ cannot take the share it gets onCancel.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.d(TAG, "shareToQQ appId=" + appId + " params=" + params);
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装", "package " + QQ_PACKAGE + " not found"));
            return;
        }
        String text = params.getString("title", "") + "\n" + params.getString("summary", "") + "\n" + params.getString("targetUrl", "");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onCancel();
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("text", text);
        } catch (JSONException ignored) {
        }
        listener.onComplete(response);
    }
}
