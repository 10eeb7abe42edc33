package com.valrevia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;

/**
 * 接入配置: 游戏包内 assets/quickgame_sdk/sdkconfig.txt 的 key=value 项 (由 InitManager.getExConfig 读入)
 * 与 AndroidManifest 的 meta-data。
 */
public class QGConfig {

    private static HashMap<String, Object> mExtraConfig = new HashMap<String, Object>();

    public static void init(Activity activity) {
        Log.d("quickgame", "QGConfig init: " + mExtraConfig);
    }

    public static void setmExtraConfig(HashMap<String, Object> extraConfig) {
        mExtraConfig = extraConfig;
    }

    private static String get(String key) {
        Object value = mExtraConfig.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }

    public static boolean isSupportAD() {
        return "1".equals(get("supportAD"));
    }

    public static int getServiceState() {
        try {
            return Integer.parseInt(get("serviceState"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isSupportCustomService() {
        return "1".equals(get("supportCustomService"));
    }

    public static boolean isSupportWXLogin() {
        return "1".equals(get("supportWXLogin"));
    }

    public static boolean isSupportIM() {
        return "1".equals(get("supportIM"));
    }

    public static boolean isSupportPhone() {
        return "1".equals(get("supportPhone"));
    }

    public static String getQQAppId() {
        return get("qqAppId");
    }

    public static String getWXAppId() {
        return get("wxAppId");
    }

    public static String getWXAppSecret() {
        return get("wxAppSecret");
    }

    /**
     * 读取 application 的 meta-data, 没有时为 ""
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            Log.e("quickgame", "getMetaData " + key + " failed: " + e.toString());
        }
        return "";
    }
}
