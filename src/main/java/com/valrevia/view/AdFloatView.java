/*
 * Shows a fixed-size overlay window holding an inflated ad layout near the bottom centre of the
 * screen, attached through the activity's WindowManager and removed by its close button. The
 * constructor only posts a message; the handler then runs initView, which builds the layout params
 * and calls findViewById, which inflates the view, wires the close button and adds the window.
 * Screen size and measured view size are kept in static fields, so every instance shares them. A
 * second handler can snap the window half off the nearest side edge, and helpers report status bar
 * height and whether the app area is smaller than the real display.
 */
package com.valrevia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.utils.QGSdkUtils;

import java.lang.reflect.Field;

public class AdFloatView {

    private WindowManager mManager;
    private static int mScreenWidth;
    private static int mScreenHeight;

    private Activity mContext;
    private String mType;
    private InitData initData;
    private WindowManager.LayoutParams params;
    private static int viewWidth;
    private static int viewHeight;

    /**
     * Root of the inflated overlay and the view added to the window; it stays null until
     * findViewById runs and is set back to null by hideFloatView.
     */
    private View speedView; // 全局悬浮球
    private int startX;
    private int startY;

    private int startRawX;
    private int startRawY;

    private RelativeLayout linear_float_view;
    private static int initialX;
    private static int initialY;
    private static float initialTouchX;
    private static float initialTouchY;
    /**
     * The worker thread only sends message 1, so initView runs later on the looper that created
     * the handler, not on the worker thread.
     */
    public AdFloatView(Activity context) {
        this.mContext = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
    /**
     * Bound to the constructing thread's looper when the field is initialised, which happens
     * before the constructor body starts the thread, so the handler always exists before message 1
     * is sent.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    initView();
                    break;
            }
        }
    };

    /**
     * All sizes are in pixels, and with TOP|LEFT gravity params.x and params.y are offsets from
     * the screen's top-left corner.
     */
    private void initView() {
        initData = (InitData) DataManager.getInstance().getData("initData");
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // The window gets a fixed size here, so the WRAP_CONTENT values passed to the constructor
        // above are replaced.
        params.width = QGSdkUtils.dp2px(mContext, 280);
        params.height = QGSdkUtils.dp2px(mContext, 120);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (mContext.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
            // The window is centred horizontally: if params.width comes out at 840 on a 1080 px
            // wide screen, x = (1080 - 840) / 2 = 120. The bottom margin is 25 dp in landscape and
            // 20 dp in portrait.
            params.x=(mScreenWidth - params.width) / 2;
            params.y=mScreenHeight-params.height-QGSdkUtils.dp2px(mContext, 25);
        }else{
            params.x=(mScreenWidth - params.width) / 2;
            params.y=mScreenHeight-params.height-QGSdkUtils.dp2px(mContext, 20);
        }
        findViewById();
    }

    private void findViewById() {
        speedView = LayoutInflater.from(mContext).inflate(QGSdkUtils.getResId(mContext,"R.layout.nut_ad_float_view"), null,false);
        linear_float_view = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_linear_float_view"));
        RelativeLayout nut_rl_close = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_rl_close"));
        nut_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFloatView();
            }
        });
        // Width and height are only known after the first layout pass, so they are read here. The
        // listener removes itself, so the static sizes are recorded once per inflation.
        linear_float_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = speedView.getWidth();
                viewHeight = speedView.getHeight();
                // 移除监听器，防止多次调用
                speedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.e("measuredHeight", linear_float_view.getHeight() + "");
            }
        });
        // addView must come last, because speedView has to be inflated and params filled in before
        // the window is attached.
        mManager.addView(speedView, params);
    }
    /**
     * During a drag the window follows the finger, and on release it resizes. ACTION_DOWN stores
     * the window's top-left (raw point minus the touch point inside the view) and the raw press
     * point. MOVE keeps that same offset under the finger.
     */
    private void changeView(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                //记录最开始位置
                startX = (int) event.getRawX() - (int) event.getX();
                startY = (int) event.getRawY() - (int) event.getY();
                startRawX = (int) event.getRawX() ;
                startRawY = (int) event.getRawY() ;
                break;
            case MotionEvent.ACTION_MOVE:
                params.x = (int) event.getRawX() - startX;
                params.y = (int) event.getRawY() - startY;
                mManager.updateViewLayout(speedView, params);
                break;
            case MotionEvent.ACTION_UP:
                int currentWidth = params.width;
                int currentHeight = params.height;
                int currentRawX = (int) event.getRawX() - startRawX;
                int currentRawY = (int) event.getRawY() - startRawY;
                // The dragged rectangle's area is compared with the current window area. Example:
                // at 300x100 and a drag of 400x200, 80000 > 30000, so the size becomes max(100,
                // 390) by max(50, 190) = 390x190. Both branches keep at least 100 wide and 50
                // high.
                if (currentRawX * currentRawY > currentWidth * currentHeight) {
                    //放大的情况
                    params.width = Math.max(100, currentRawX-10);
                    params.height = Math.max(50, currentRawY-10);
                } else {
                    //缩小的情况
                    params.width = Math.max(100, currentWidth + currentRawX - startRawX);
                    params.height = Math.max(50, currentHeight + currentRawY - startRawY);
                }
                mManager.updateViewLayout(speedView, params);
                break;
        }
    }
    /**
     * The null check makes repeated calls do nothing. removeViewImmediate detaches the window
     * synchronously, and clearing both fields marks the overlay as gone.
     */
    public void hideFloatView() {
        if (mManager != null && speedView != null) {
            mManager.removeViewImmediate(speedView);//移除悬浮窗口
            mManager = null;
            speedView = null;
        }
    }

    /**
     * Posts run, and so updateView, on the main looper, where window updates are made.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    Runnable run = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };

    /**
     * 刷新位置
     */
    private void updateView() {
        if (params.x > mScreenWidth / 2){
            params.x =  mScreenWidth - viewWidth / 2;
        }else{
            params.x =  viewWidth / 2 - viewWidth ;
        }
        params.y = params.y;
        mManager.updateViewLayout(speedView, params);
    }
    /**
     * Gives 0 unless SYSTEM_UI_FLAG_FULLSCREEN is set on the decor view. Otherwise it reads the
     * status_bar_height dimension through reflection on the platform's internal R$dimen class, and
     * any failure there also gives 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        // 状态栏高度
        int visibility = mContext.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN;
        boolean mHide = visibility != 0;
        if (mHide) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(o);
                result = mContext.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * On API 28+ it returns the cutout's safe top inset. Root insets are null until the decor view
     * is attached, and the cutout is null on screens without one; in both cases it falls back to
     * the resource lookup.
     */
    public  int getStatusBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        // 传统方式获取状态栏高度
        return getTraditionalStatusBarHeight(activity);
    }
    /**
     * The visible display frame starts below the status bar when the bar is shown, so a top above
     * 0 counts as visible.
     */
    public  boolean isStatusBarVisible(Activity activity) {
        // 获取窗口的可见区域
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // 当窗口顶部的 top 大于 0 时，说明状态栏是可见的
        return rect.top > 0;
    }
    private  int getTraditionalStatusBarHeight(Activity activity) {
        int result = 0;
        // getIdentifier returns 0 when the dimension is not found, so the result stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Compares the display's full real width with the width the app's resources report. They
     * differ when part of the real width is not given to the app, for example a system bar along
     * one side in landscape.
     */
    public boolean hasBlackBorders() {
        // 获取窗口管理器
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // 获取显示信息
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        // 计算物理屏幕宽度
        int physicalWidth = metrics.widthPixels;

        // 计算应用可用区域的宽度（像素）
        float density = metrics.density;
        int adjustedWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // 比较调整后的宽度与实际宽度
        return adjustedWidth != physicalWidth;
    }
    /**
     * True when the display rect from getRectSize is narrower or shorter than the real metrics in
     * either dimension. physicalSize from getSize is used only in the log line.
     */
    public boolean hasBlackBars() {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Rect displayRect = new Rect();
        display.getRectSize(displayRect);

        int displayWidth = displayRect.width();
        int displayHeight = displayRect.height();

        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int physicalWidth = metrics.widthPixels;
        int physicalHeight = metrics.heightPixels;

        Point physicalSize = new Point();
        display.getSize(physicalSize);
        // 检查物理屏幕尺寸是否大于显示区域尺寸
        Log.e("hasBlackBars", "displayWidth："+displayWidth+"displayHeight："+displayHeight+"physicalWidth："+physicalSize.x+"physicalHeight："+physicalSize.y);
        return (displayWidth < physicalWidth || displayHeight < physicalHeight);

    }

}
