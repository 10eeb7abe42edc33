package com.valrevia.skin.manager.loader;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.valrevia.skin.manager.listener.ILoaderListener;

import java.io.File;

/**
 * 皮肤加载: 皮肤包是放在 files/skin/ 下的 apk 文件 (名为 <主题>.skin),
 * 加载后其资源可由 getResources() 取得。回调在后台线程。
 */
public class SkinManager {

    private static SkinManager instance;
    private Resources mResources;
    private String skinPackageName;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public Resources getResources() {
        return mResources;
    }

    public void load(final String skinName, final ILoaderListener callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                try {
                    Context context = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                    File skinFile = new File(context.getFilesDir(), "skin/" + skinName);
                    if (!skinFile.exists()) {
                        Log.d("SkinManager", "skin not found: " + skinFile.getAbsolutePath());
                        callback.onFailed();
                        return;
                    }
                    PackageManager pm = context.getPackageManager();
                    PackageInfo info = pm.getPackageArchiveInfo(skinFile.getAbsolutePath(), 0);
                    if (info == null) {
                        callback.onFailed();
                        return;
                    }
                    info.applicationInfo.sourceDir = skinFile.getAbsolutePath();
                    info.applicationInfo.publicSourceDir = skinFile.getAbsolutePath();
                    mResources = pm.getResourcesForApplication(info.applicationInfo);
                    skinPackageName = info.packageName;
                    Log.d("SkinManager", "skin loaded: " + skinPackageName);
                    callback.onSuccess();
                } catch (Exception e) {
                    Log.e("SkinManager", "load skin failed: " + e.toString());
                    callback.onFailed();
                }
            }
        }).start();
    }
}
