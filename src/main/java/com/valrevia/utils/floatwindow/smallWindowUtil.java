/*
 * Process-wide static helpers for the small-window mode: the isShowing and fromService flags,
 * overlay permission checks and prompts, bringing the app's task to the front, and foreground or
 * home-screen detection through UsageStatsManager. showSmallWindow only records isShowing after
 * the permission check and does not start the service. hideSmallWindow stops FloatService only
 * when that flag is set, then clears both flags. Also includes a reflective system-property read
 * and a size calculation for a scaled SurfaceView.
 */
package com.valrevia.utils.floatwindow;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.valrevia.toast.Toaster;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class smallWindowUtil {
    /**
     * Static flag shared across the process; hideSmallWindow acts only while it is true.
     */
    public static boolean isShowing = false;
    static String TAG = "NutUnityActivity";
    private static String state;

    private static boolean fromService;

    public static boolean isFromService() {
        return fromService;
    }

    public static void setFromService(boolean fromService) {
        smallWindowUtil.fromService = fromService;
    }


    public static void hideSmallWindow(Context context) {
        if (!isShowing) {
            return;
        }
        FloatWindowUtils.stopFloatService(context);
        isShowing = false;
        fromService = false;
    }

    public static void showSmallWindow(Context context) {
        // Below API 23 nothing happens and isShowing stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!isSetPermission(context)) {
                Toaster.show("请先授权显示悬浮窗权限");
                return;
            }
            // The isHome result is only logged and does not affect the flags.
            Log.i(TAG, "isHome: " + isHome(context));
            isShowing = true;
            state = "";
        }
    }

    /**
     * Reads through the hidden android.os.SystemProperties.get(String) via reflection. Any lookup
     * or invocation failure returns null.
     */
    public static String getSystemProperty(String propName) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class);
            return (String) getMethod.invoke(null, propName);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setSurfaceChanged(Surface s) {
    }

    /**
     * Returns (0,0) while either view dimension is 0, as before layout. Otherwise, on a 1080×2400
     * portrait screen the height is (int)(2400/2.5)=960, and a 1920×1080 surface gives a width of
     * (int)(960×1.7778)=1706. On a 2400×1080 landscape screen the height is 540 and the width is
     * 960.
     */
    public static Point calculateScaledSize(Context context, SurfaceView surfaceView) {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();

        if (width != 0 && height != 0) {
            // 按屏幕高度计算目标高度
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            int finalHeight = (screenHeight > screenWidth) ? (int) (screenHeight / 2.5) : screenHeight / 2;

            // 按 SurfaceView 宽高比计算缩放后的尺寸
            return new Point((int) (finalHeight * ((float) width / height)), finalHeight);
        } else {
            return new Point(0, 0);
        }
    }

    public static void initFloatView(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!Settings.canDrawOverlays(context)) {
            Log.e("toMethod:", "申请权限");
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    /**
     * Settings.canDrawOverlays exists from API 23; showSmallWindow calls this only after its
     * version check.
     */
    public static boolean isSetPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void bringAppToFront(Context context) {
        Log.i(TAG, "返回桌面");
        // Up to API 29, this relaunches the launch activity. Above that, it looks for a running
        // task whose top activity belongs to this package and moves that whole task forward.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            launchMainActivity(context);
        } else {

            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) return;

                String packageName = context.getPackageName();
                // 获取所有正在运行的任务
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);

                for (ActivityManager.RunningTaskInfo task : tasks) {
                    // 检查任务的顶部Activity是否属于本应用
                    if (task.topActivity != null) {
                        if (packageName.equals(task.topActivity.getPackageName())) {
                            try {
                                // 将整个任务栈带到前台
                                am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                                Log.i(TAG, "返回桌面");
                                return;
                            } catch (Exception e) {
                                Log.i(TAG, "无法返回桌面");
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }

                // 未找到本应用的任务时，直接启动它
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                }
            } catch (Exception e) {
                Log.i(TAG, "无法返回桌面");
            }
        }
    }

    private static void launchMainActivity(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        if (launchIntent != null) {
            // 清除目标之上的页面并在新任务中启动
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
            );
            context.startActivity(launchIntent);
        }
    }

    /**
     * Only a process whose name equals the package name counts, so secondary processes are
     * ignored. The importance must be exactly IMPORTANCE_FOREGROUND.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        if (runningProcesses == null) {
            return false;
        }

        String currentPackageName = context.getPackageName();

        // 遍历所有正在运行的进程
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // 检查进程名是否匹配且为前台进程
            if (processInfo.processName.equals(currentPackageName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Queries daily usage buckets over the last 10 s (10000 ms) and takes the entry with the
     * latest last-used time. It returns true when that package hosts a home launcher. A null or
     * empty list, as when usage access has not been granted, gives false.
     */
    public static boolean isHome(Context context) {
        long time = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
        if (stats != null && !stats.isEmpty()) {
            UsageStats lastUsed = null;
            for (UsageStats usageStats : stats) {
                if (lastUsed == null || usageStats.getLastTimeUsed() > lastUsed.getLastTimeUsed()) {
                    lastUsed = usageStats;
                }
            }
            if (lastUsed == null) {
                return false;
            }
            String packageName = lastUsed.getPackageName();
            List<String> homePackages = getHomePackages(context);
            return homePackages.contains(packageName);
        } else {
            return false;
        }
    }

    /**
     * Collects the package of every activity that resolves MAIN plus HOME with MATCH_DEFAULT_ONLY.
     * A package with several such activities appears more than once.
     */
    private static List<String> getHomePackages(Context context) {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            names.add(resolveInfo.activityInfo.packageName);
        }
        return names;
    }

    /**
     * 获取当前前台应用包名（支持新版系统）
     */
    public static String getForegroundApp(Context context) {
        // On API 21+ this uses the same most-recent pick as isHome and returns null when there are
        // no stats. Older releases read the top activity of the first running task instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis(); // 获取最近10秒的应用使用统计
            List<android.app.usage.UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 10000, now);
            if (usageStatsList != null && !usageStatsList.isEmpty()) {
                UsageStats recentUsage = null; // 找到最近使用的应用
                for (android.app.usage.UsageStats usageStats : usageStatsList) {
                    if (recentUsage == null || usageStats.getLastTimeUsed() > recentUsage.getLastTimeUsed()) {
                        recentUsage = usageStats;
                    }
                }
                return recentUsage != null ? recentUsage.getPackageName() : null;
            }
        } else {
            // 旧版系统（兼容性保留）
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity.getPackageName();
        }
        return null;
    }
}
