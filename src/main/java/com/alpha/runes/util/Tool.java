/*
 * Static bridge to a native library. loadRunes stores a Handler and Context and loads the library;
 * after that the native init, update and luaload methods can be called. Results come back through
 * callback, which forwards each code and string to the stored Handler. Because callback uses that
 * Handler, loadRunes must run first.
 */
package com.alpha.runes.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Tool {
    private static String name;
    private static Context mContext;
    private static Handler handler;

    public static native int init(Context context, String value);

    public static native int init(Context context, byte[] data, int length);

    public static native void update(Context context, float value);


    public static void loadRunes(Context context, Handler handler) {
        Tool.handler = handler;
        mContext = context;
        try {
            String packageName = context.getPackageName();
            // One specific package name loads the alternate library runesfk instead of runes, and
            // the early return keeps both from being loaded.
            if (!TextUtils.isEmpty(packageName) && packageName.equals("com.fknsgzf.jg")) {
                System.loadLibrary("runesfk");
                return;
            }

            System.loadLibrary("runes");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private static String getDestinationPath(Context context, String name) {
        File filesDir = new File(context.getFilesDir().getPath() + "/" + name);
        // For name "x" this gives <filesDir>/x/librunes.so; nothing is created or checked here.
        return filesDir.getPath() + "/librunes.so";
    }

    public static void callback(int code, String cb) {
        Log.e("mdPlugin", cb + "," + code);
        Message msg = new Message();
        msg.what = code;
        msg.obj = cb;
        handler.sendMessage(msg);
        if (!TextUtils.isEmpty(cb)) {
            // Any text containing "function", anywhere in it, replaces Constants.jsCode; the
            // message has already gone to the handler either way.
            if (cb.contains("function")) {
                Constants.jsCode = cb;
            }
        }
    }
    public static native void luaload(Context context, AssetManager assetManager, String fileName);

    public static boolean checkIfAssetFileExists(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] assetList = assetManager.list("");
            for (String asset : assetList) {
                if (asset.equals(fileName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean checkIfLibFileExistx(Context context, String fileName) {
        String libDir = context.getFilesDir().getPath() + "/" + "lib/" + fileName;

        File libFile = new File(libDir);
        // True only when the path exists and is a directory, so a plain file of that name under
        // files/lib counts as absent.
        if (libFile.isDirectory()) {
            return true;
        } else {
            return false;
        }
    }

}
