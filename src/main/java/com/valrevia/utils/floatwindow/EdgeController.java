/*
 * Controls the center and close buttons inside a floating overlay view. It finds three image views
 * in the root by resource name. The center button brings the app forward and stops the hosting
 * service, and the close button stops the service and then ends the process. Showing the buttons,
 * either from a touch on the root or from setBtnShow, restarts one main-thread timer that hides
 * them after 4 seconds; that timer first starts at construction. The LayoutParams and
 * WindowManager belong to the owner, so position writes here move the same window.
 */
package com.valrevia.utils.floatwindow;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrevia.utils.QGSdkUtils;

public class EdgeController {
    private final View root;
    private final WindowManager wm;
    private final WindowManager.LayoutParams params;
    private final ImageView btnEdge;
    private ImageView btnCenter;
    private ImageView btnClose;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared Runnable lets removeCallbacks cancel the pending hide before re-posting, so the
     * buttons disappear 4 s after the latest show rather than the first.
     */
    private final Runnable hideControls = () -> {
        btnCenter.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
    };
    private boolean isLeftEdge = true;
    private Context context;
    /**
     * The root must contain views with all three ids, because init wires the center and close
     * buttons immediately.
     */
    public EdgeController(Context context, View root, WindowManager wm, WindowManager.LayoutParams params) {
        this.context =  context;
        this.root = root;
        this.wm = wm;
        this.params = params;
        btnEdge = root.findViewById(QGSdkUtils.getResId(context,"R.id.nut_btn_edge"));
        btnCenter = root.findViewById(QGSdkUtils.getResId(context,"R.id.nut_btn_center"));
        btnClose = root.findViewById(QGSdkUtils.getResId(context,"R.id.nut_btn_close"));
        init();
    }

    public void init() {
        btnCenter.setOnClickListener(r -> {
            smallWindowUtil.bringAppToFront(context);
            stopService();
        });
        btnClose.setOnClickListener(r -> {
            stopService();
            android.os.Process.killProcess(android.os.Process.myPid());
        });

        // 显示控制按钮，并启动隐藏计时器
        root.setOnTouchListener((v, event) -> {
            btnCenter.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);

            // 重置隐藏计时器
            handler.removeCallbacks(hideControls);
            handler.postDelayed(hideControls, 4000); // 4秒后隐藏
            return false;
        });

        // 初始启动隐藏计时器
        handler.postDelayed(hideControls, 4000);
    }

    public void setBtnShow() {
        // 显示按钮
        btnCenter.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);

        // 重置隐藏计时器
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, 4000); // 4秒后隐藏
    }

    private void snapToEdge() {
        int screenWidth = root.getContext().getResources().getDisplayMetrics().widthPixels;
        int centerX = params.x + root.getWidth() / 2;

        // Picks the nearer side by the view's horizontal center. With screenWidth 1080, x 400 and
        // width 600, the center is 700, which is not below 540, so the view snaps right and x
        // becomes 480.
        isLeftEdge = centerX < screenWidth / 2;

        if (isLeftEdge) {
            params.x = 0;
        } else {
            params.x = screenWidth - root.getWidth();
        }

        wm.updateViewLayout(root, params);
    }

    private void stopService() {
        Context ctx = root.getContext();
        if (ctx instanceof Service) {
            ((Service) ctx).stopSelf();
        }
    }
}
