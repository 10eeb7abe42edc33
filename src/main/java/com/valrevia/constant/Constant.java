package com.valrevia.constant;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;

/**
 * SDK 全局常量与运行时状态
 */
public class Constant {

    // 服务器地址, 由 reSetHost 从 assets/quickgame_sdk/qg_ipconfig.txt 读取
    public static String HOST = "";

    public static String PRODUCT_ID = "";
    public static String PRODUCT_CODE = "";
    public static String CHANNEL_ID = "";
    public static String OAID = "";

    // 游戏包的版本, 由 reSetHost 从包信息读取
    public static int VERSION_CODE = 0;
    public static String VERSION_NAME = "";

    public static int NUTGAME_VERSION = 0;
    public static String sdkVersion = "";

    public static boolean isInit = false;
    public static int orientation = 0;
    public static boolean isLogined = false;

    // 登录前公告
    public static String beforeNoticeContent = "";
    public static String beforeNoticeCreateTime = "";
    public static String beforeNoticeChannelCode = "";
    public static String beforeNoticeVersionNo = "";
    public static String beforeNoticeTitle = "";
    public static int beforeNoticeTimes = 0;
    public static String beforeNoticeShowUser = "";
    public static boolean beforeNoticeCreateTimeIsEquals = false;
    public static boolean beforeNoticeTimesNeedShow = false;
    public static boolean beforeNoticeChannelCodeShow = false;
    public static boolean beforeNoticeVersionNoIsEquals = false;
    public static boolean NOTICE_NODE_BEFORE_LOGIN_IS_SHOWED = false;

    // 登录后公告
    public static int noticeShowNode = 0;
    public static String noticeContent = "";
    public static String noticeCreateTime = "";
    public static String noticeChannelCode = "";
    public static String noticeVersionNo = "";
    public static String noticeTitle = "";
    public static int noticeTimes = 0;
    public static String noticeShowUser = "";
    public static boolean noticeCreateTimeIsEquals = false;
    public static boolean noticeTimesNeedShow = false;
    public static boolean noticeChannelCodeShow = false;
    public static boolean noticeVersionNoIsEquals = false;
    public static boolean noticeIsShowing = false;
    public static boolean isNoticeShowed = false;

    public static String GAMEBOX_DOWNLOADURL = "";

    // 加速
    public static String alphaChannelCode = "";
    public static String alphaAppKey = "";
    public static String alphaToken = "";
    public static String themeString = "";

    // 主题资源名, setTheme 之前为橙色
    public static String nut_switch_account_bg_selector = "R.drawable.nut_switch_account_bg_selector_orange";
    public static String nut_set_default_bg = "R.drawable.nut_set_default_bg_orange";
    public static String nut_set_status_bg = "R.drawable.nut_set_status_bg_orange";

    // 支付
    public static boolean isPaySuccess = false;
    public static int payStatus = 0;
    public static boolean payTypeIsScan = false;

    // 悬浮窗
    public static boolean HASGIFT = false;
    public static boolean HASVOUCHER = false;
    public static LinkedList<String> remandsKey = new LinkedList<String>();

    public static boolean bdConvertIsInit = false;
    public static boolean veMessageIsInit = false;

    /**
     * 读取游戏包内的服务器地址配置 assets/quickgame_sdk/qg_ipconfig.txt (第一行非空内容),
     * 以及游戏包的版本号
     */
    public static void reSetHost(Activity activity) {
        try {
            InputStream inputStream = activity.getAssets().open("quickgame_sdk/qg_ipconfig.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line.trim())) {
                    HOST = line.trim();
                    break;
                }
            }
            inputStream.close();
        } catch (IOException e) {
            Log.e("quickgame", "qg_ipconfig.txt is not exist: " + e.toString());
        }
        if (HOST.endsWith("/")) {
            HOST = HOST.substring(0, HOST.length() - 1);
        }
        Log.d("quickgame", "HOST: " + HOST);

        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            VERSION_CODE = info.versionCode;
            VERSION_NAME = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Log.e("quickgame", "get version failed: " + e.toString());
        }
    }
}
