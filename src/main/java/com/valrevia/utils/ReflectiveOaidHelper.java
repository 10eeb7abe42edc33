package com.valrevia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReflectiveOaidHelper {

    private static final String TAG = "ReflectiveOaidHelper";
    private static final String ASSET_FILE_NAME_CERT = ".cert.pem";
    private static boolean certInitialized = false;

    public interface Callback {
        void onSuccess(String oaid);
        void onFail(Throwable throwable);
    }

    /**
     * 获取 OAID 并返回结果（同步/异步）
     */
    public static void getOaid(final Context context, final Callback callback) {
        try {
            ensureCertInitialized(context);

            Class<?> mdidSdkHelperClass = Class.forName("com.bun.msa.MdidSdkHelper");
            Class<?> idListenerClass = Class.forName("com.bun.msa.listener.IIdentifierListener");

            Object listener = Proxy.newProxyInstance(
                    idListenerClass.getClassLoader(),
                    new Class<?>[]{idListenerClass},
                    (proxy, method, args) -> {
                        if ("OnSupport".equals(method.getName()) && args != null && args.length >= 2) {
                            Object idSupplier = args[1];
                            if (idSupplier != null) {
                                try {
                                    Method getOAID = idSupplier.getClass().getMethod("getOAID");
                                    String oaid = (String) getOAID.invoke(idSupplier);
                                    // 回调到主线程
                                    postToMainThread(() -> callback.onSuccess(oaid));
                                } catch (Exception e) {
                                    postToMainThread(() -> callback.onFail(e));
                                }
                            } else {
                                postToMainThread(() -> callback.onFail(new RuntimeException("IdSupplier is null")));
                            }
                        }
                        return null;
                    });

            // 反射调用 InitSdk(Context, boolean, IIdentifierListener)
            Method initSdk = mdidSdkHelperClass.getDeclaredMethod(
                    "InitSdk",
                    Context.class,
                    boolean.class,
                    idListenerClass
            );
            int code = (Integer) initSdk.invoke(null, context, true, listener);
            Log.d(TAG, "InitSdk reflect return code: " + code + " (1008610=同步, 1008614=异步)");
        } catch (Exception e) {
            Log.e(TAG, "Reflective OAID fetch failed", e);
            postToMainThread(() -> callback.onFail(e));
        }
    }

    /**
     * 自动读取 assets 下.cert.pem 并初始化证书（只执行一次）
     */
    private static void ensureCertInitialized(Context context) {
        if (certInitialized) return;
        try {
            String pem = loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT);

            Class<?> mdidSdkHelperClass = Class.forName("com.bun.msa.MdidSdkHelper");
            Method initCert = mdidSdkHelperClass.getDeclaredMethod(
                    "InitCert", Context.class, String.class);
            Object result = initCert.invoke(null, context, pem);
            Log.d(TAG, "InitCert reflect result: " + result);

            certInitialized = Boolean.TRUE.equals(result);
        } catch (Exception e) {
            Log.e(TAG, "InitCert reflect failed", e);
        }
    }

    /**
     * 读取 assets 文件内容，失败时返回空字符串
     */
    private static String loadPemFromAssetFile(Context context, String assetFileName) {
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "Failed to read cert", e);
            return "";
        }
    }

    /**
     * 切换到主线程执行回调
     */
    private static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
