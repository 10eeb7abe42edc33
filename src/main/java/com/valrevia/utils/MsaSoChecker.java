/*
 * Reports whether a native library file named libmsaoaidsec.so can be found for the app. It tests
 * fixed legacy paths built from the package name, then a system library path, and finally the
 * app's nativeLibraryDir. The Activity and Application overloads differ only in the object they
 * start from. Each stores the application Context in a static field that getAppContext and
 * getPackageName read, so those helpers need one overload to have run first.
 */
package com.valrevia.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;

public class MsaSoChecker {
    private static Activity mActivity;
    /**
     * Overwritten on every call; the application context is kept, not the Activity.
     */
    private static Context appContext;

    public static boolean isMsaoaidSecSoPresent(Activity activity) {
        if (activity == null) return false;
        mActivity = activity;
        appContext = activity.getApplicationContext();

        // SUPPORTED_ABIS needs API 21; older releases expose only the single CPU_ABI.
        String[] supportedAbis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS
                : new String[]{Build.CPU_ABI};

        // Returns true at the first path that exists, and false only after every check has failed
        // for every ABI entry.
        for (String abi : supportedAbis) {
            // 优先检查传统路径
            String appLibPath = "/data/app-lib/" + getPackageName() + "/libmsaoaidsec.so";
            // File.exists returns false both when the file is missing and when its existence
            // cannot be determined.
            if (new File(appLibPath).exists()) return true;

            String systemLibPath = "/data/data/" + getPackageName() + "/lib/libmsaoaidsec.so";
            if (new File(systemLibPath).exists()) return true;

            String system2Path = "/system/lib/libmsaoaidsec.so";
            if (new File(system2Path).exists()) return true;

            // 通用方式：检查 nativeLibraryDir
            try {
                // Any exception while reading the application info or testing the file is
                // swallowed, and the loop moves on.
                String nativeLibDir = getAppContext().getApplicationInfo().nativeLibraryDir;
                File soFile = new File(nativeLibDir, "libmsaoaidsec.so");
                if (soFile.exists()) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }


    public static boolean isMsaoaidSecSoPresent(Application application) {
        if (application == null) return false;
        appContext = application.getApplicationContext();

        String[] supportedAbis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS
                : new String[]{Build.CPU_ABI};

        // Same checks in the same order as the Activity overload.
        for (String abi : supportedAbis) {
            // 优先检查传统路径
            String appLibPath = "/data/app-lib/" + getPackageName() + "/libmsaoaidsec.so";
            if (new File(appLibPath).exists()) return true;

            String systemLibPath = "/data/data/" + getPackageName() + "/lib/libmsaoaidsec.so";
            if (new File(systemLibPath).exists()) return true;

            String system2Path = "/system/lib/libmsaoaidsec.so";
            if (new File(system2Path).exists()) return true;

            // 通用方式：检查 nativeLibraryDir
            try {
                String nativeLibDir = getAppContext().getApplicationInfo().nativeLibraryDir;
                File soFile = new File(nativeLibDir, "libmsaoaidsec.so");
                if (soFile.exists()) return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * 获取全局 Context
     */
    private static Context getAppContext(){
        // Null until one of the isMsaoaidSecSoPresent overloads has run.
        return appContext;
    }

    /**
     * 获取应用包名
     */
    private static String getPackageName() {
        // Throws a NullPointerException if called before appContext is set.
        return getAppContext().getPackageName();
    }
}
