/*
 * Reaches the MSA OAID SDK only through reflection, so it compiles and runs without the SDK on the
 * classpath. A few probes report which SDK classes or members exist. getOaid loads a certificate
 * from assets, initialises the SDK, and delivers the OAID to a Callback through a dynamic proxy of
 * the SDK's listener interface, whose onSupport call is routed to onSuccess or onFail. The
 * certificate step is retried on each getOaid call until it succeeds once. Missing classes and
 * reflection failures become return values or onFail calls instead of thrown exceptions.
 */
package com.valrevia.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * OAID/MSA 兼容封装类（无需直接引用任何 miitmdid 类）。
 * <p>
 * 特性：
 * <p>- 反射实现，无需直接依赖 miitmdid
 * <p>- 自动从 assets 加载证书内容
 */
public class OaidMsaCompatHelper {

    private static final String TAG = "OaidMsaCompatHelper";

    /**
     * 检测 OAID SDK 版本
     */
    public static String detectOaidSdkVersion() {
        // Returns a descriptive string rather than throwing; only the presence of the
        // SDK_VERSION_CODE field separates 2.x from 1.x.
        try {
            // 尝试加载 MdidSdkHelper
            Class<?> mdidHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // OAID 2.x 特征：存在 SDK_VERSION_CODE 字段
            try {
                // getDeclaredField finds fields of any visibility declared on the class itself,
                // but not inherited ones.
                mdidHelperClass.getDeclaredField("SDK_VERSION_CODE");
                return "OAID 2.x";
            } catch (NoSuchFieldException e) {
                // 没有这个字段视为 1.x
                return "OAID 1.x";
            }
        } catch (ClassNotFoundException e) {
            return "MdidSdkHelper 不存在（未集成 MSA SDK？）";
        } catch (Exception e) {
            // Any other exception, such as a SecurityException from reflection, is reported in the
            // returned string.
            return "OAID 版本检测失败：" + e.getMessage();
        }
    }

    /**
     * 判断是否是 OAID SDK 2.x（通过接口是否存在）
     */
    public static boolean isOaidSdkV2ByInterface() {
        try {
            // OAID SDK 2.x 的扩展接口
            Class.forName("com.bun.supplier.IIdentifierSupplierEx");
            // Class.forName also runs the found class's static initialiser.
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断是否是OAID SDK2.0（反射查找 InitCert(Context, byte[])）
     */
    public static boolean isOaidSdkV2() {
        // Catching Throwable means a missing class, a missing method and linkage errors all read
        // as false.
        try {
            Class<?> mdidHelper = Class.forName("com.bun.msa.MdidSdkHelper");
            // Only the parameter types Context and byte[] match; getDeclaredMethod also sees
            // non-public methods.
            Method m = mdidHelper.getDeclaredMethod("InitCert", Context.class, byte[].class);
            // 方法存在即判定为 2.0
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 判断是否是MSA SDK2.0
     */
    public static boolean isMsaV2() {
        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdProvider");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取 OAID/MSA SDK 回调接口
     */
    public interface Callback {
        /**
         * Called on whatever thread the SDK uses for onSupport, since the proxy does not switch
         * threads; onFail may also be called directly from getOaid on the caller's thread.
         */
        void onSuccess(String oaid);

        void onFail(Throwable t);
    }

    /**
     * Read and written only inside the synchronized ensureCertInitialized, which guards it.
     */
    private static boolean certInitialized = false;

    /**
     * 证书 assets 文件名后缀（拼接在包名之后）
     */
    public static final String ASSET_FILE_NAME_CERT = ".cert.pem";

    /**
     * 初始化证书并获取 OAID
     */
    public static void getOaid(Context context, Callback callback) {
        // 反射获取类和 Method
        Class<?> mdidSdkHelperClass, idSupplierClass, idListenerIntf;
        try {
            // The classes are looked up first, so a missing SDK is reported as "MSA SDK not found"
            // before any certificate work starts.
            mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            idListenerIntf = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            idSupplierClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            // 1. 初始化证书
            ensureCertInitialized(context);

            // 2. 构造IIdentifierListener的动态代理实现
            Object listenerProxy = Proxy.newProxyInstance(
                    idListenerIntf.getClassLoader(),
                    new Class[]{idListenerIntf},
                    (proxy, method, args) -> {
                        // Only onSupport is handled; other calls on the proxy return null without
                        // touching the callback.
                        if ("onSupport".equals(method.getName())) {
                            try {
                                // args[0] is the supplier object passed to onSupport.
                                Object idSupplier = args[0];
                                if (idSupplier != null) {
                                    // The methods are looked up on the IdSupplier interface and
                                    // invoked on the supplier instance.
                                    Method getOAID = idSupplierClass.getMethod("getOAID");
                                    String oaid = (String) getOAID.invoke(idSupplier);
                                    Method isSupported = idSupplierClass.getMethod("isSupported");
                                    boolean supported = (boolean) isSupported.invoke(idSupplier);
                                    // Success needs isSupported to be true and a non-empty OAID;
                                    // anything else, including an exception from the reflective
                                    // calls, ends in onFail.
                                    if (supported && oaid != null && !oaid.isEmpty()) {
                                        callback.onSuccess(oaid);
                                    } else {
                                        callback.onFail(new RuntimeException("Device not supported or OAID is empty"));
                                    }
                                } else {
                                    callback.onFail(new RuntimeException("IdSupplier is null"));
                                }
                            } catch (Throwable t) {
                                // 读取 OAID 失败时回调 onFail
                                callback.onFail(t);
                            }
                        }
                        return null;
                    });

            // 3. 调用MdidSdkHelper.InitSdk
            Method initSdk = mdidSdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, idListenerIntf);
            // Reached even when the certificate step failed, because ensureCertInitialized
            // swallows its own errors. The method is static, so invoke gets null as its receiver,
            // and the int cast unboxes the returned Integer.
            int code = (int) initSdk.invoke(null, context, true, listenerProxy);
            LogUtil.d(TAG, "MSA SDK Init returned code: " + code);

            // Only these three codes are accepted; for them getOaid reports nothing itself and
            // leaves the outcome to the proxy's onSupport, while any other code triggers onFail at
            // once.
            if (code != 1000 && code != 1008611 && code != 1008610) {
                callback.onFail(new RuntimeException("MSA Init failed with code: " + code));
            }
        } catch (ClassNotFoundException e) {
            // Caught before the general branch so that a missing SDK class gets its own message.
            callback.onFail(new RuntimeException("MSA SDK not found", e));
        } catch (Exception e) {
            // Also covers an InvocationTargetException wrapping an exception thrown inside
            // InitSdk.
            callback.onFail(e);
        }
    }

    /**
     * static synchronized locks on the class object, so concurrent getOaid calls cannot run
     * InitCert at the same time.
     */
    private synchronized static void ensureCertInitialized(Context context) {
        if (certInitialized) return;

        // 反射调用 InitCert
        try {
            // The asset name is the package name plus the suffix, for example
            // "com.example.app.cert.pem"; if loading fails, an empty string is still passed to
            // InitCert.
            String certContent = loadPemFromAssetFile(context, context.getPackageName() + ASSET_FILE_NAME_CERT);
            Class<?> mdidHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // The signature here is (Context, String), unlike the (Context, byte[]) lookup in
            // isOaidSdkV2; setAccessible allows a non-public method.
            Method initCert = mdidHelper.getDeclaredMethod("InitCert", Context.class, String.class);
            initCert.setAccessible(true);
            Object result = initCert.invoke(null, context, certContent);
            LogUtil.d(TAG, "MSA cert initialized via reflection: " + result);
            // Set only after InitCert returns without throwing; its return value is logged but not
            // checked.
            certInitialized = true;
            return;
        } catch (Exception e) {
            // The flag stays false, so the next getOaid call tries again.
            LogUtil.d(TAG, "Reflection InitCert failed");
        }
    }

    /**
     * 简单实现读取 assets 下的证书内容
     */
    private static String loadPemFromAssetFile(Context context, String filename) {
        // Returns the file's lines, each followed by '\n', or an empty string if the asset cannot
        // be opened or read.
        try {
            String packageName = context.getPackageName();
            if (filename.startsWith(packageName)) {
                filename.substring(packageName.length());
            }

            // Opened by the name exactly as passed, at the root of assets.
            InputStream is = context.getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            // Closing the reader also closes the asset stream beneath it.
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            LogUtil.d(TAG, "Failed to load cert from assets");
            return "";
        }
    }


}
