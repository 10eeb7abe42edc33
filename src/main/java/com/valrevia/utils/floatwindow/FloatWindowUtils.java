/*
 * Static helpers that check and request the overlay permission and start or stop FloatService.
 * Starting works only when the permission is already granted; otherwise the call does nothing.
 */
package com.valrevia.utils.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.valrevia.utils.DensityUtil;

public class FloatWindowUtils {

    // 检查悬浮窗权限
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true; // 低于 Android 6.0 默认可显示
        }
        return Settings.canDrawOverlays(context);
    }

    // 请求悬浮窗权限
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        // Opens the system overlay settings only on API 23+ when the permission is not yet
        // granted. handlePermissionResult later re-checks the permission itself instead of reading
        // the activity result code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())
            );
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // 处理权限回调结果
    public static void handlePermissionResult(Context context, PermissionCallback callback) {
        if (canDrawOverlays(context)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    // 启动悬浮窗
    public static void startFloatService(Context context, int width, int height) {
        if (canDrawOverlays(context)) {
            // Adds padding, converted from 58 dp and 15 dp by DensityUtil, to the requested
            // content size. Each call sends the size through onStartCommand, even when the service
            // is already running.
            int w = width + DensityUtil.dpToPx(context, 58);
            int h = height + DensityUtil.dpToPx(context, 15);
            Log.i("NutUnityActivity", "开始显示悬浮窗width:" + w + "height:" + h);
            Intent intent = new Intent(context, FloatService.class);
            intent.putExtra("width", w);
            intent.putExtra("height", h);
            context.startService(intent);
        }
    }

    // 停止悬浮窗
    public static void stopFloatService(Context context) {
        context.stopService(new Intent(context, FloatService.class));
    }

    // 权限回调接口
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
