/*
 * Runs the overlay as a started foreground service. onCreate posts an ongoing low-importance
 * notification, then inflates the float layout and adds it at (100,100) with the default 600×400
 * size. One LayoutParams object is shared with EdgeController and DragTouchListener. The pinch
 * listener and onStartCommand mutate it and each then calls updateViewLayout. onStartCommand can
 * rely on params and floatView because onCreate always runs before it, and onDestroy removes the
 * view again.
 */
package com.valrevia.utils.floatwindow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.valrevia.utils.QGSdkUtils;

public class FloatService extends Service {

    private WindowManager windowManager;
    private View floatView;
    private WindowManager.LayoutParams params;

    private Context context;

    private EdgeController edgeController;
    private int width =600;
    private int height=400;
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // 1. 初始化悬浮窗口管理器（不创建通知）
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // 2. 在添加悬浮窗之前启动前台服务
        startForegroundServiceWithNotification();

        // 3. 添加悬浮窗口
        addFloatWindow();

        Toast.makeText(this, "悬浮窗服务已启动", Toast.LENGTH_SHORT).show();
        Log.d("FloatService", "onCreate called");
    }

    private void addFloatWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);

        floatView = inflater.inflate(QGSdkUtils.getResId(this, "R.layout.nut_small_game_float_layout"), null);

        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older releases get
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;

        // NOT_FOCUSABLE leaves key input with whatever is underneath, and LAYOUT_NO_LIMITS lets
        // the window extend past the screen edges. The WRAP_CONTENT sizes are overwritten just
        // below with the fixed width and height.
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 窗口外的触摸事件交给下层窗口
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 100;
        params.y = 100;
        params.width = width;
        params.height = height;

        // 获取屏幕尺寸
        DisplayMetrics displayMetrics = floatView.getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        ScaleGestureDetector sgd = new ScaleGestureDetector(floatView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 1. 获取缩放因子
                float scaleFactor = detector.getScaleFactor();
                // The height-to-width ratio is captured before resizing, so the height can be
                // derived from the clamped width and the shape is kept.
                float rule = (float) params.height / params.width;
                Log.i("FloatService", "原始宽=" + params.width +" 原始高="+ params.height);
                Log.i("FloatService", "原始宽高比=" + rule);

                // 2. 计算新尺寸
                int maxWidthLimit = (floatView.getContext().getResources().getDisplayMetrics().widthPixels * 2) / 3;
                int newWidth = (int) (params.width * scaleFactor);
                // The window is capped at two thirds of the screen width, then floored at the
                // width field. For example, with params 600×400, width 600 and a 1080 px screen, a
                // factor of 1.5 gives 900, which is capped to 720, so the height is 480. A factor
                // of 0.5 gives 300, which is raised to 600. Because the floor is applied last,
                // width wins whenever it exceeds the cap.
                newWidth = Math.max(200, Math.min(newWidth, maxWidthLimit));
                if (newWidth < width) {
                    newWidth = width;
                }
                int newHeight = (int)(newWidth * rule);

                // 3. 中心点为缩放原点
                int widthDiff = (params.width - newWidth) / 2;
                int heightDiff = (params.height - newHeight) / 2;

                // 4. 调整位置和尺寸
                params.x += widthDiff;
                params.y += heightDiff;
                params.width = newWidth;
                params.height = newHeight;
                Log.i("FloatService", "onScale: width="+newWidth+" height: "+newHeight);
                // 5. 更新视图
                windowManager.updateViewLayout(floatView, params);
                return true;
            }
        });

        // 创建贴边控制器
        edgeController = new EdgeController(this, floatView, windowManager, params);
        // 设置拖动和缩放监听器
        floatView.setOnTouchListener(new DragTouchListener(this, floatView, windowManager, params, sgd,new BtnCallback(){
            @Override
            public void clickListener() {
                edgeController.setBtnShow();
            }
        }));

        // addView needs the overlay permission; FloatWindowUtils.startFloatService checks it
        // before starting this service.
        windowManager.addView(floatView, params);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 如果有传递过来的参数则更新
        if (intent != null) {
            // Missing extras keep the current values. Storing into the width field also raises the
            // pinch-scale floor to the new width. A sticky restart delivers a null intent, which
            // skips this block and keeps the defaults.
            width = intent.getIntExtra("width", width);
            height = intent.getIntExtra("height", height);
            params.width = width;
            params.height = height;
            windowManager.updateViewLayout(floatView, params);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
    }

    /**
     * Passing the same channel id on later starts reuses the existing channel. startForeground
     * needs a nonzero id. The small icon is the app's icon resource id.
     */
    private void startForegroundServiceWithNotification() {
        // 1. 获取应用信息
        PackageManager pm = getPackageManager();
        ApplicationInfo appInfo = getApplicationInfo();
        Drawable icon = pm.getApplicationIcon(appInfo);
        String appName = pm.getApplicationLabel(appInfo).toString();

        // 2. 创建通知渠道 (Android O+)
        String channelId = "float_service_channel";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "悬浮窗服务",
                    NotificationManager.IMPORTANCE_LOW // 低优先级
            );
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // 3. 使用 NotificationCompat 构建跨版本兼容的通知
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(appName)
                .setContentText("点击可返回应用")
                .setSmallIcon(appInfo.icon) // 使用应用小图标
                .setOngoing(true) // 持续显示
                .build();

        // 4. 启动前台服务 (无需显式区分版本)
        startForeground(1, notification);
    }
}
