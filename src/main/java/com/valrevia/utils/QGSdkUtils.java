package com.valrevia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.valrevia.QGConfig;
import com.valrevia.QGManager;
import com.valrevia.callback.QGCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.entity.ProductStatusInfo;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.InitManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.toast.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers of the SDK: resources by name, the SDK's string store, screen and device info,
 * AES, and a few intents.
 */
public class QGSdkUtils {
    private static final String TAG = "QGSdkUtils";
    private static final String SP_NAME = "nut_game_q_sdk";

    /**
     * "R.layout.qg_exit_dialog" → getIdentifier("qg_exit_dialog", "layout", packageName).
     */
    public static int getResId(Context context, String resName) {
        String[] parts = resName.split("\\.", 3);
        if (parts.length < 3) {
            Log.e(TAG, "getResId: bad name " + resName);
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static int getStyleableId(Context context, String name) {
        try {
            return Class.forName("com.valrevia.R$styleable").getField(name).getInt(null);
        } catch (Exception e) {
            Log.e(TAG, "getStyleableId: " + name, e);
            return 0;
        }
    }

    public static int[] getResourceDeclareStyleableIntArray(Context context, String name) {
        try {
            return (int[]) Class.forName("com.valrevia.R$styleable").getField(name).get(null);
        } catch (Exception e) {
            Log.e(TAG, "getResourceDeclareStyleableIntArray: " + name, e);
            return new int[0];
        }
    }

    /** A missing key gives "". */
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /** A null context (FloatingView's field initialiser) uses the system density. */
    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }
        return DensityUtil.dip2px(context, dp);
    }

    public static int px2dp(Context context, int px) {
        return DensityUtil.px2dip(context, px);
    }

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** {width, height, dpi} */
    public static int[] getScreenCfg(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels, dm.densityDpi};
    }

    public static void showToast(String msg) {
        Toaster.show(msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** AES/ECB/PKCS5Padding, key as UTF-8 bytes, Base64 text. */
    public static String encryptAES(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptAES(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] out = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(out, StandardCharsets.UTF_8);
    }

    /** The device-wide id kept by SharedDeviceIdHelper. */
    public static String getUuid(Context context) {
        return SharedDeviceIdHelper.getDeviceId(context);
    }

    /** ANDROID_ID, or the shared uuid when there is none. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = getUuid(context);
        }
        return id;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    public static boolean getIsEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86");
    }

    /** Same check as getIsEmulator (InitManager uses this spelling). */
    public static boolean getIsEumlator(Activity activity) {
        return getIsEmulator(activity);
    }

    public static String getMetaData(Context context, String key) {
        return QGConfig.getMetaData(context, key);
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        return InitManager.getInstance().checkApkExist(context, packageName);
    }

    public static boolean isTapTap(Activity activity) {
        return checkAppInstalled(activity, "com.taptap");
    }

    /** Opens the game box app if installed, otherwise the download link. */
    public static void gotoApp(Activity activity, String appLink) {
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        String appPackage = (initData == null || initData.getAppAuthInfo() == null) ? "" : initData.getAppAuthInfo().getAppPackage();
        try {
            Intent intent;
            if (checkAppInstalled(activity, appPackage)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nutgame://game/gameDetail"));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("gameId", "");
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "gotoApp: " + e.getMessage());
            Toaster.showShort("跳转App出错，请升级坚果游戏后再进行操作");
        }
    }

    /** Joins the QQ group of productconfig.joinQQGroup through the QQ app. */
    public static void jumpToQQGroup(Activity activity) {
        if (checkAppInstalled(activity, "com.tencent.mobileqq")) {
            InitData initBean = (InitData) DataManager.getInstance().getData("initData");
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + initBean.getProductconfig().getJoinQQGroup().getGroupKey()));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Toaster.showShort("无法打开QQ");
            }
        }
    }

    public static void installApk(Context context, String path) {
        File apkfile = new File(path);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".qgfileprovider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

    /**
     * POST /v1/productStatus. Status 0 → onSuccess. Status 3 (下架) → onFailed and the stop-game
     * dialog. Status 2 (停止充值) and 4 (停止注册) → the stop-game dialog for the given type ("login",
     * "reg", "pay"), whose close button answers onSuccess. Other states (1/-1 预约中) let the caller
     * go on, as InitManager does. A failed request → onFailed.
     */
    public static void getProductStatus(final Activity activity, final String type, final QGCallBack callBack) {
        HttpRequest<String> httpRequest = new HttpRequest<String>() {
            @Override
            public void onSuccess(final String result) {
                Log.d("productStatus", result);
                final ProductStatusInfo info;
                try {
                    info = JSON.parseObject(result, ProductStatusInfo.class);
                } catch (Exception e) {
                    Log.e(TAG, "getProductStatus: " + e.getMessage());
                    callBack.onFailed(e.getMessage());
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int status = info.getStatus();
                        if (status == 3) {
                            callBack.onFailed("游戏下架");
                            QGManager.showStopGameDialog(activity, type, info, new QGCallBack() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailed(String msg) {

                                }
                            });
                        } else if (status == 2 || status == 4) {
                            // The dialog's close button answers onSuccess.
                            QGManager.showStopGameDialog(activity, type, info, callBack);
                        } else {
                            callBack.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                Log.d("productStatus", message);
                callBack.onFailed(message);
            }
        };
        httpRequest.addParameter(new QGParameter(activity).create()).post().setUrl(Constant.HOST + "/v1/productStatus");
        DataManager.getInstance().requestHttp(httpRequest);
    }

    /** Letters and digits, for default user names. */
    public static String createRandom(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static boolean containsLetterAndDigit(String str) {
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            }
        }
        return letter && digit;
    }

    /** The image file as JPEG at quality rate (0-100), Base64 without line breaks. */
    public static String imgToBase64(String path, int rate) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.e(TAG, "imgToBase64: cannot decode " + path);
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, rate)), out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "getMD5Str: " + e.getMessage());
            return "";
        }
    }

    /** File names under an assets folder; none if it cannot be read. */
    public static String[] getFileNamesArray(Context context, String assetDir) {
        try {
            String[] names = context.getAssets().list(assetDir);
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            Log.e(TAG, "getFileNamesArray: " + e.getMessage());
            return new String[0];
        }
    }
}
