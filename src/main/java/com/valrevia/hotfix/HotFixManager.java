/*
 * Loads a patch dex into the running app by building a DexClassLoader over it and swapping that
 * loader into the app's LoadedApk record through reflection on ActivityThread. init deletes the
 * patch folder under the files directory, and downloadPatch hands a patch file path to a listener
 * from a background thread; a caller can then pass that path to loadPatch. The only shared state
 * is the application context taken at construction.
 */
package com.valrevia.hotfix;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**类隔离 热修复-补丁 执行*/
public class HotFixManager {
    private static final String TAG = "HotFixManager";
    private static final String PATCH_DIR = "patch";
    private Context mContext;

    public HotFixManager(Context context){
        // Keeps the application context rather than the one passed in, so the manager does not
        // hold an Activity alive.
        this.mContext = context.getApplicationContext();
    }

    /**初始化：清理旧补丁目录*/
    public void init(){
        cleanOldPatch();
    }


    public void loadPatch(String dexPath){
        // A null or empty path returns without logging anything.
        if (TextUtils.isEmpty(dexPath)) return;

        // Any failure here, including the RuntimeException thrown by injectClassLoader, is caught
        // below and only logged, so loadPatch never throws to its caller.
        try {
            // 1. 获取APP专属目录
            File optimizedDir = mContext.getFilesDir();

            // 2. 创建类加载器
            DexClassLoader classLoader = new DexClassLoader(
                    dexPath,
                    optimizedDir.getAbsolutePath(),
                    null,
                    mContext.getClassLoader()
            );

            // 3. 注入到系统类加载体系
            injectClassLoader(classLoader);

            Log.d(TAG, "补丁加载成功: " + dexPath);

        }catch (Exception e){
            Log.e(TAG, "补丁加载失败", e);
        }
    }
    /**
     * Replaces the class loader held for this package: gets the current ActivityThread from its
     * static currentActivityThread method, reads its private mPackages map keyed by package name,
     * unwraps the WeakReference value and overwrites that object's mClassLoader field with the
     * given loader.
     */
    private void injectClassLoader(ClassLoader classLoader) {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);

            Field mPackagesField = activityThreadClass.getDeclaredField("mPackages");
            mPackagesField.setAccessible(true);
            // If the map has no entry for this package, or the reference has been cleared, a null
            // is dereferenced here and the exception is rethrown below.
            Object loadedApk = ((WeakReference<?>) ((Map<?, ?>) mPackagesField.get(activityThread))
                    .get(mContext.getPackageName())).get();
            Field mClassLoader = loadedApk.getClass().getDeclaredField("mClassLoader");
            mClassLoader.setAccessible(true);
            mClassLoader.set(loadedApk, classLoader);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // Wrapping the cause keeps the original stack trace for the error that loadPatch logs.
            throw new RuntimeException("注入ClassLoader失败", e);
        }
    }

    private void cleanOldPatch() {
        // Removes only the patch subfolder; latest.patch, which sits directly in the files
        // directory, is left in place.
        File patchDir = new File(mContext.getFilesDir(), PATCH_DIR);
        if (patchDir.exists()) {
            FileUtils.deleteQuietly(patchDir);
        }
    }

    /** 下载补丁*/
    public void downloadPatch(String url, OnPatchDownloadListener listener) {
        // Runs on a new plain thread, so both listener callbacks arrive off the main thread and a
        // listener that touches UI must post back itself.
        new Thread(() -> {
            try {
                // 模拟下载
                File saveFile = new File(mContext.getFilesDir(), "latest.patch");

                Thread.sleep(1000);

                // 校验补丁
                if (verifyPatch(saveFile)) {
                    listener.onSuccess(saveFile.getAbsolutePath());
                } else {
                    listener.onFailed("校验失败");
                }
            } catch (Exception e) {
                // An exception such as an interruption during the sleep reaches the listener as
                // onFailed with its message, which can be null.
                listener.onFailed(e.getMessage());
            }
        }).start();
    }

    private boolean verifyPatch(File file) {
        // 暂未校验，始终通过
        return true;
    }

    /**下载监听*/
    public interface OnPatchDownloadListener {
        void onSuccess(String path);
        void onFailed(String error);
    }
}
