package com.valrevia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public class SdkHotFixManager {

    private static final String TAG = "SdkHotFixManager";

    public static void applyPatch(Context context, String patchPath) {

        File patchFile = new File(patchPath);
        if (!patchFile.exists()) {
            Log.e(TAG, "补丁文件不存在: " + patchPath);
            return;
        }

        // 1. 创建 DexClassLoader
        File oatDir = context.getDir("dex_opt", Context.MODE_PRIVATE);
        DexClassLoader patchClassLoader = new DexClassLoader(
                patchFile.getAbsolutePath(),
                oatDir.getAbsolutePath(),
                null,
                context.getClassLoader()
        );

        // 2. 反射合并 dexElements
        PathClassLoader appClassLoader = (PathClassLoader) context.getClassLoader();
        try {
            Object patchElements = getDexElements(getPathList(patchClassLoader));
            Object appElements = getDexElements(getPathList(appClassLoader));

            Object newElements = combineDexElements(patchElements, appElements);

            // 3. 设置回 app classloader
            setField(getPathList(appClassLoader), "dexElements", newElements);
            Log.d(TAG, "补丁应用成功！");
        } catch (Exception e) {
            Log.e(TAG, "补丁应用失败", e);
        }
    }

    private static Object getPathList(Object baseDexClassLoader) throws Exception {
        Field pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
        pathListField.setAccessible(true);
        return pathListField.get(baseDexClassLoader);
    }

    private static Object getDexElements(Object pathList) throws Exception {
        Field field = pathList.getClass().getDeclaredField("dexElements");
        field.setAccessible(true);
        return field.get(pathList);
    }

    private static void setField(Object obj, String fieldName, Object value) throws Exception {
        Field field = obj.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    private static Object combineDexElements(Object patchElements, Object appElements) {
        Class<?> componentType = patchElements.getClass().getComponentType();
        int patchLen = Array.getLength(patchElements);
        int appLen = Array.getLength(appElements);
        Object newArray = Array.newInstance(componentType, patchLen + appLen);
        System.arraycopy(patchElements, 0, newArray, 0, patchLen);
        System.arraycopy(appElements, 0, newArray, patchLen, appLen);
        return newArray;
    }

    /**
     * 初始化热修复：首次加载本地修复包，并后台下载网络补丁
     */
    public static void initHotFix(Context context, String localPatchFileName, String networkPatchUrl) {
        File localPatch = new File(context.getFilesDir(), localPatchFileName);

        // 复制本地补丁
        if (!localPatch.exists()) {
            copyFileFromAssets(context, localPatchFileName, localPatch);
        }

        // 加载本地补丁
        applyPatch(context, localPatch.getAbsolutePath());

        // 后台下载网络补丁，下载成功后重新应用
        if (networkPatchUrl != null && !networkPatchUrl.isEmpty()) {
            new Thread(() -> {
                File downloadedPatch = downloadFileFromUrl(context, networkPatchUrl, localPatch.getAbsolutePath());
                if (downloadedPatch != null && downloadedPatch.exists()) {
                    // 主线程中加载
                    new Handler(Looper.getMainLooper()).post(() -> applyPatch(context, downloadedPatch.getAbsolutePath()));
                }
            }).start();
        }
    }

    /**
     * 从 assets 目录复制补丁文件到指定目录
     */
    private static void copyFileFromAssets(Context context, String fileName, File saveFile) {
        try {
            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
            Log.d(TAG, "从 assets 复制补丁成功：" + saveFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "复制补丁失败", e);
        }
    }

    /**
     * 从网络下载补丁文件
     * @return 下载好的补丁文件，失败则返回 null
     */
    private static File downloadFileFromUrl(Context context, String urlStr, String savePath) {

        File saveFile = new File(savePath);
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(saveFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                is.close();
                Log.d(TAG, "从网络下载补丁成功：" + saveFile.getAbsolutePath());
                return saveFile;
            } else {
                Log.e(TAG, "下载补丁失败，响应码：" + conn.getResponseCode());
            }
        } catch (Exception e) {
            Log.e(TAG, "下载补丁异常", e);
        }
        return null;
    }

}
