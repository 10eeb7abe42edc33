/*
 * Shows a floating overlay window over an activity and lets the user resize it by dragging its
 * body or its edge handles. The constructor posts a message from a new thread to a handler on the
 * constructing thread's looper. The handler then builds the window params and inflates one of two
 * layouts chosen by the type string, unless hideFloatView has already run. In the "first" layout,
 * three touch listeners share the static screen size and the single params object, and push every
 * change through updateViewLayout. The other layout removes itself on the first touch. The
 * remaining methods query status bar height and display sizes.
 */
package com.valrevia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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

import com.valrevia.utils.QGSdkUtils;
import com.valrevia.utils.ResourceUtil;

public class VoucherFloatViewGreen {
    private String mType;
    private Activity mContext;
    private WindowManager mManager;
    private View nut_view_float;
    private WindowManager.LayoutParams params;
    /**
     * Static, so every instance shares the size last read in initView; the touch listeners use it
     * as the upper bound when clamping width and height.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;
    /**
     * Static and written once by the global layout listener after the first layout pass; it stays
     * 0 until then, and updateView snaps using it.
     */
    private static int viewWidth;
    /**
     * Drag origin recorded on each ACTION_DOWN; the right-edge handle, the bottom handle and
     * changeView all share these fields.
     */
    private int startX, startY, startRawX, startRawY;
    private View speedView;
    private RelativeLayout linear_float_view;
    private View nut_float_view_left;
    private View nut_float_view_right;
    private View nut_float_view_bottom;
    /**
     * Initial window size in pixels, copied into params.width and params.height by initView.
     */
    private int width;
    private int height;
    /**
     * Once true, a still-pending message from the constructor no longer builds the window.
     */
    private boolean mHidden;

    /**
     * The view is not built here: initView runs later when the handler processes message 1, so a
     * hideFloatView call made before then stops the window from ever being added.
     */
    public VoucherFloatViewGreen(Activity context, String type, int width, int height) {
        this.mContext = context;
        this.mType = type;
        this.width = width;
        this.height = height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);// 发送一个空消息就行，不需要携带其他参数
            }
        }).start();
    }

    /**
     * Bound to the looper of the thread that constructs this object, so initView and addView run
     * on that thread.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !mHidden) {  // 处理这个消息
                initView();
            }
        }
    };

    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * When posted to mHandler, this runs updateView on the main thread to snap the window to a
     * side.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };


    /**
     * Must run before findViewById, because every listener and addView use the params and mManager
     * set here.
     */
    private void initView() {
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        /**** Layout Params*/
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.width = width;
        params.height = height;
        // With LEFT and CENTER_VERTICAL gravity, x counts from the left screen edge and y is an
        // offset from the vertical center.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        /*** Positions*/
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Places the right edge a margin from the screen's right edge; for example, with a
            // screen 1080 wide, a width of 300 and dp2px returning 45, x = 1080 - 300 - 45 = 735.
            params.x = mScreenWidth - params.width - QGSdkUtils.dp2px(mContext,15);
            params.y = 0;
        } else {
            params.x = mScreenWidth - params.width - QGSdkUtils.dp2px(mContext,15);
            // In portrait, a y of -600 lifts the window 600 px above the vertical center because
            // of the gravity set above.
            params.y = -600;
        }
        findViewById();
    }

    private void findViewById() {
        // A null mType throws NullPointerException here; any value other than "first" selects the
        // second layout.
        if(this.mType.equals("first")) {
            // The layout and view ids are resolved by name at runtime, so renaming a resource
            // breaks the lookup without a compile error.
            speedView = LayoutInflater.from(mContext).inflate(QGSdkUtils.getResId(mContext,"R.layout.nut_voucher_float_view_green"), null, false);
            linear_float_view = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_linear_float_view"));
            nut_float_view_left = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_float_view_left"));
            nut_float_view_right = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_float_view_right"));
            nut_float_view_bottom = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_float_view_bottom"));
            // Records the laid-out width into the static viewWidth after the first layout pass,
            // then unregisters so later layouts don't overwrite it.
            linear_float_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewWidth = speedView.getWidth();
                    speedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //View的高度就是linearLayout所有控件高度的总和
                    int measuredHeight = linear_float_view.getHeight();
                    Log.e("measuredHeight", measuredHeight + "");
                }
            });

            int[] pos = new int[2];
            int statusBarHeight = pos[1];


            // A drag on the body resizes the window: moving left widens it and moving down makes
            // it taller, while x and y stay fixed.
            linear_float_view.setOnTouchListener(new View.OnTouchListener() {
                private int lastX;
                private int lastY;
                // These startRawX and startRawY fields shadow the outer ones, so the values
                // recorded on down stay inside this listener; startX and startY still write the
                // outer fields.
                private int paramsWidth, paramsHeight, startRawX, startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            startX = (int) event.getRawX() - (int) event.getX();
                            startY = (int) event.getRawY() - (int) event.getY();
                            startRawX = (int) event.getRawX();
                            startRawY = (int) event.getRawY();
                            lastX = params.x;
                            lastY = params.y;
                            paramsWidth = params.width;
                            paramsHeight = params.height;
                            // Returning true on down consumes the gesture, so the later move
                            // events reach this listener.
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            int mwight = params.width;
                            int mHeight = params.height;
                            int dx = (int) event.getRawX() - startRawX;

                            // The horizontal delta is inverted. For example, down at rawX 500 and
                            // a move to 440 give dx = 60, so a width of 300 becomes 360.
                            dx = -dx;
                            int dy = (int) event.getRawY() - startRawY;
                            // Only when the width would pass the screen width is it pinned there
                            // and the height capped at the screen height; otherwise both values
                            // are only floored at 1.
                            if ((paramsWidth + dx > mScreenWidth)) {
                                params.width = mScreenWidth;
                                params.height = Math.max(1, Math.min(paramsHeight + dy, mScreenHeight));
                            } else {
                                params.width = Math.max(1, paramsWidth + dx);
                                params.height = Math.max(1, paramsHeight + dy);
                            }
                            Log.e("rightmoving", "startRawX=" + startRawX + ",startRawY=" + startRawY + ",getRawX=" + event.getRawX() + ",getRawY=" + event.getRawY());
                            mManager.updateViewLayout(speedView, params);
                            return false;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    return false;
                }
            });

            // Right-edge handle: dx is not inverted, so dragging right widens the window. The down
            // position is stored in the outer startRawX and startRawY fields.
            nut_float_view_right.setOnTouchListener(new View.OnTouchListener() {
                private int paramsWidth, paramsHeight;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            startX = (int) event.getRawX() - (int) event.getX();
                            startY = (int) event.getRawY() - (int) event.getY();
                            startRawX = (int) event.getRawX();
                            startRawY = (int) event.getRawY();
                            paramsWidth = params.width;
                            paramsHeight = params.height;
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            int dx = (int) event.getRawX() - startRawX;
                            int dy = (int) event.getRawY() - startRawY;
                            // The clamping rule matches the body listener: the height is capped
                            // only once the width hits the screen width.
                            if ((paramsWidth + dx > mScreenWidth)) {
                                params.width = mScreenWidth;
                                params.height = Math.max(1, Math.min(paramsHeight + dy, mScreenHeight));
                            } else {
                                params.width = Math.max(1, paramsWidth + dx);
                                params.height = Math.max(1, paramsHeight + dy);
                            }
                            Log.e("rightmoving", "startRawX=" + startRawX + ",startRawY=" + startRawY + ",getRawX=" + event.getRawX() + ",getRawY=" + event.getRawY());
                            mManager.updateViewLayout(speedView, params);
                            return false;
                        case MotionEvent.ACTION_UP:
                    }
                    return false;
                }
            });

            // Bottom handle: the direction of horizontal growth depends on which half of the
            // window the press landed in.
            nut_float_view_bottom.setOnTouchListener(new View.OnTouchListener() {
                private int paramsWidth, paramsHeight;
                private float downX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            startX = (int) event.getRawX() - (int) event.getX();
                            startY = (int) event.getRawY() - (int) event.getY();
                            startRawX = (int) event.getRawX();
                            startRawY = (int) event.getRawY();
                            paramsWidth = params.width;
                            paramsHeight = params.height;
                            // This is a view-local x and is compared with half the window width
                            // captured at down time.
                            downX = event.getX();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            int rawDx;
                            int dy;
                            int dx;
                            int dy2;
                            // 按下点在左半边时向左拉伸，否则向右拉伸
                            if (downX < paramsWidth / 2.0f) {
                                // Left half: for example, with paramsWidth 300, a downX of 100 is
                                // below 150, so dragging 40 px left adds 40 to the width.
                                rawDx = (int) event.getRawX() - startRawX;
                                dx = -rawDx;
                                dy = (int) event.getRawY() - startRawY;
                                dy2 = dy;
                                if ((paramsWidth + dx > mScreenWidth)) {
                                    params.width = mScreenWidth;
                                    params.height = Math.max(1, Math.min(paramsHeight + dy2, mScreenHeight));
                                } else {
                                    params.width = Math.max(1, paramsWidth + dx);
                                    params.height = Math.max(1, paramsHeight + dy2);
                                }
                                mManager.updateViewLayout(speedView,params);
                            } else {
                                // Right half: the raw delta is used as is, so dragging right
                                // widens the window.
                                rawDx = (int) event.getRawX() - startRawX;
                                dx = rawDx;
                                dy = (int) event.getRawY() - startRawY;
                                dy2 = dy;
                                if ((paramsWidth + dx > mScreenWidth)) {
                                    params.width = mScreenWidth;
                                    params.height = Math.max(1, Math.min(paramsHeight + dy2, mScreenHeight));
                                } else {
                                    params.width = Math.max(1, paramsWidth + dx);
                                    params.height = Math.max(1, paramsHeight + dy2);
                                }
                                mManager.updateViewLayout(speedView,params);
                            }
                            Log.e("rightmoving", "startX=" + downX + ",getX=" + event.getX() + ",paramsWidth=" + paramsWidth +  "," +
                                "startRawX=" + startRawX + ",startRawY=" + startRawY + ",getRawX=" + event.getRawX() + ",getRawY=" + event.getRawY());
                            return false;
                        case MotionEvent.ACTION_UP:
                    }
                    return false;
                }
            });
            // The window is added only after all listeners are attached, using the params built in
            // initView.
            mManager.addView(speedView, params);
        } else {
            // The second layout has no resize handles; its container only reacts to presses.
            speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_move_float_view"), null, false);
            linear_float_view = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_linear_speed_guide"));
            linear_float_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.e("---Down---", "---Down---");
                            // Any press removes the overlay at once. Returning false leaves the
                            // event unconsumed.
                            hideFloatView();
                            break;
                    }
                    return false; // 不是拖动，点击事件不拦截
                }
            });
            mManager.addView(speedView, params);
        }

    }

    /**
     * Returns null before initView has run and after hideFloatView.
     */
    public View getSpeedView() {
        return speedView;
    }

    /**
     * On down this records the offset between raw and view-local coordinates, so a move keeps the
     * grab point under the finger while changing params.x and params.y.
     */
    private void changeView(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getRawX() - (int) event.getX();
                startY = (int) event.getRawY() - (int) event.getY();
                startRawX = (int) event.getRawX();
                startRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                params.x = (int) event.getRawX() - startX;
                params.y = (int) event.getRawY() - startY;
                mManager.updateViewLayout(speedView, params);
                break;
            case MotionEvent.ACTION_UP:
                int mwight = params.width;
                int mHeight = params.height;
                int dx = (int) event.getRawX() - startRawX;
                int dy = (int) event.getRawY() - startRawY;
                // Compares the dragged rectangle's area with the window area. For example, dx 400
                // and dy 300 against a 300x200 window give 120000 > 60000, so the size becomes
                // 390x290. Widths are floored at 100 and heights at 50.
                if (dx * dy > mwight * mHeight) {
                    params.width = Math.max(100, dx - 10);
                    params.height = Math.max(50, dy - 10);
                } else {
                    params.width = Math.max(100, (mwight + dx - startRawX));
                    params.height = Math.max(50, (mHeight + dy - startRawY));
                }
                mManager.updateViewLayout(speedView, params);
                break;
        }
    }


    /**
     * mHidden is set first so a pending initView is skipped. Nulling mManager makes a second call
     * a no-op.
     */
    public void hideFloatView() {
        mHidden = true;
        if (null != mManager && null != speedView) {
            // The immediate variant removes the view synchronously, before this method returns.
            mManager.removeViewImmediate(speedView);
            mManager = null;
            speedView = null;
        }
    }

    private void updateView() {
        // For example, with a screen 1080 wide and viewWidth 200, x 600 becomes 980 and x 400
        // becomes -100, so half the view stays on screen. Before initView, params is null and this
        // throws.
        if (params.x > (mScreenWidth) / 2) {
            // 横向走屏幕1/2吸附到右边，正好遮住
            params.x = mScreenWidth - viewWidth / 2;
        } else {
            // 吸附左边也差一部分
            params.x = viewWidth / 2 - viewWidth;
        }
        params.y = params.y;
        mManager.updateViewLayout(speedView, params);
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度（像素）
     */
    private int getStatusBarHeight() {
        // 仅在设置了全屏标志时读取高度，否则返回 0
        int systemUiVisibility = mContext.getWindow().getDecorView().getSystemUiVisibility();
        boolean isFullscreen = (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        if (!isFullscreen) {
            return 0;
        }

        int result = 0;
        try {
            // The status bar dimension is read from an internal resource class through reflection;
            // any failure is caught and printed, and 0 is returned.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int resId = (Integer) clazz.getField("status_bar_height").get(object);
            result = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取状态栏高度
     *
     * @param activity Activity
     * @return 状态栏高度（像素）
     */
    public int getStatusBarHeight(Activity activity) {
        // Android 9.0 及以上优先使用刘海屏安全区域的顶部高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The root insets are null while the decor view is not attached, and then the
            // resource-based height is used.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    // When a cutout is present, its safe top inset is returned instead of the
                    // status bar dimension.
                    return displayCutout.getSafeInsetTop();
                }
            }
        }

        // 使用传统的状态栏高度获取方式
        return getTraditionalStatusBarHeight(activity);
    }

    /**
     * 检查状态栏是否可见
     *
     * @param activity Activity
     * @return 状态栏是否可见
     */
    public boolean isStatusBarVisible(Activity activity) {
        // The status bar counts as visible when the visible display frame starts below the top of
        // the screen.
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int statusBarHeight = visibleFrame.top;
        return statusBarHeight > 0;
    }

    /**
     * 获取传统的状态栏高度
     *
     * @param activity Activity
     * @return 状态栏高度（像素）
     */
    private int getTraditionalStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the dimension is not found, and the height then stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 检查屏幕是否有黑边
     *
     * @return 屏幕是否有黑边
     */
    public boolean hasBlackBorders() {
        // 获取 WindowManager 对象
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // 获取显示屏的度量标准
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The real metrics include areas taken by system decorations, so they can be wider than
        // the app's resource metrics; for example, a real width of 2400 against an app width of
        // 2280 returns true.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // 获取屏幕的宽度
        int screenWidth = displayMetrics.widthPixels;

        // 应用可用宽度与像素宽度不相等，则视为有黑边
        return mContext.getResources().getDisplayMetrics().widthPixels != screenWidth;
    }

    /**
     * 检查屏幕是否有黑边
     *
     * @return 屏幕是否有黑边
     */
    public boolean hasBlackBars() {
        // The rect describes the default display's app area and the metrics its real size. The
        // result is true only when the rect is smaller than the metrics in either dimension.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Rect displayRect = new Rect();
        display.getRectSize(displayRect);
        int displayWidth = displayRect.width();
        int displayHeight = displayRect.height();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int physicalWidth = displayMetrics.widthPixels;
        int physicalHeight = displayMetrics.heightPixels;
        // The size from getSize is only logged, under the "physical" labels; the comparison uses
        // the real metrics read above.
        Display displayLand = mContext.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        displayLand.getSize(point);

        Log.e("hasBlackBars", "displayWidth：" + displayWidth + "displayHeight：" + displayHeight + "physicalWidth：" + point.x + "physicalHeight：" + point.y);

        return displayWidth < physicalWidth || displayHeight < physicalHeight;
    }

    public void setViewWidth() {

    }
}
