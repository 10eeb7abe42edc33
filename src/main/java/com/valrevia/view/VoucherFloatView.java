/*
 * Shows an overlay window above an Activity: either a draggable gift panel or a guide layout that
 * closes on touch. The constructor only sends a message, and the handler then runs initView on the
 * constructing thread's looper. initView works out the screen size and the window's LayoutParams,
 * then findViewById inflates the layout for the type, wires the listeners and adds the view to the
 * WindowManager. Drags change the shared params object and re-apply it, and hideFloatView removes
 * the window and nulls the manager and view, so a second call does nothing. The remaining methods
 * measure the status bar and compare the app's display size with the real one.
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
import android.os.VibrationEffect;
import android.os.Vibrator;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevia.entity.Gift;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.util.List;

public class VoucherFloatView {

    private List<Gift> gifts;
    private Activity mContext;
    private View speedView;
    private WindowManager mManager;
    /**
     * These sizes and the touch origins are static, so every instance shares them and the most
     * recently built window overwrites them.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static int viewWidth;
    private static int viewHeight;
    /**
     * This one params object is built in initView, changed in place by drags, resizing and edge
     * snapping, and passed to addView and updateViewLayout.
     */
    private WindowManager.LayoutParams params;
    private RelativeLayout linear_float_view;
    private View nut_view_move;
    private RelativeLayout rl_title;
    private View nut_float_view_right;
    private View nut_float_view_bottom;
    private static float initialTouchX;
    private static float initialTouchY;
    private static int initialY;
    private static int initialX;
    private TextView nut_float_view_close;
    private ListView qg_float_view_gifts_listview;
    private RelativeLayout nut_rl_close;
    private InitData initData;
    private String mType;

    public VoucherFloatView(Activity mContext, String type, List<Gift> gifts) {
        super();
        this.mContext = mContext;
        this.mType = type;
        this.gifts = gifts;

        // The thread only sends message 1, so initView runs later on the handler's looper, after
        // the constructor has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Instance field initializers run before the constructor body, so this handler exists before
     * the thread above sends to it; it is bound to the looper of the thread that creates the
     * object.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initView();
            }
        }
    };

    private void initView() {
        // The shared DataManager entry under "initData" is cast to InitData and later handed to
        // the gifts adapter.
        initData = (InitData) DataManager.getInstance().getData("initData");
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // 布局参数。
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // A fixed size of 215 by 214 dp; the release-to-close test in the drag listener also uses
        // params.height.
        params.width = QGSdkUtils.dp2px(mContext, 215);
        params.height = QGSdkUtils.dp2px(mContext, 214);
        // With LEFT and CENTER_VERTICAL, x is measured from the left edge and y is an offset from
        // the vertical centre, so y of 0 centres the window and a negative y moves it up.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // Example at density 3 on a 2400 px wide landscape screen: the width is 645 px and the
            // margin 75 px, so x = 2400 - 645 - 75 = 1680, leaving the right edge 75 px from the
            // screen edge.
            params.x = mScreenWidth - params.width - QGSdkUtils.dp2px(mContext, 25);
            params.y = 0;
        } else {
            // Example at density 3 on a 1080 px wide portrait screen: x = 1080 - 645 - 300 = 135,
            // and y of -300 lifts the window 300 px above centre.
            params.x = mScreenWidth - params.width - QGSdkUtils.dp2px(mContext, 100);
            params.y = -300;
        }

        findViewById();
    }

    private void findViewById() {

        // "first" builds the gift panel with drag and close controls; any other type builds the
        // guide layout that closes on touch.
        if (mType.equals("first")) {
            // 加载视图。
            speedView = LayoutInflater.from(mContext).inflate(QGSdkUtils.getResId(mContext, "R.layout.nut_voucher_float_view"), null, false);
            linear_float_view = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.nut_linear_float_view"));
            rl_title = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.rl_title"));
            nut_view_move = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.nut_view_move"));
            nut_float_view_right = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.nut_float_view_right"));
            nut_float_view_bottom = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.nut_float_view_bottom"));

            nut_float_view_close = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.nut_float_view_close"));
            qg_float_view_gifts_listview = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.qg_float_view_gifts_listview"));

            nut_rl_close = speedView.findViewById(QGSdkUtils.getResId(mContext, "R.id.nut_rl_close"));
            nut_rl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideFloatView();
                }
            });

            VoucherGuideView speedGuideView = new VoucherGuideView(mContext, "first", speedView);

            // 监听控件大小。
            linear_float_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    viewWidth = speedView.getWidth();
                    viewHeight = speedView.getHeight();
                    speedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int measuredHeight = linear_float_view.getHeight();
                    Log.e("measuredHeight", "" + measuredHeight);
                }
            });

            FloatViewGiftsAdapter floatViewGiftsAdapter = new FloatViewGiftsAdapter(mContext, gifts, initData);
            qg_float_view_gifts_listview.setAdapter(floatViewGiftsAdapter);

            // Only the handle view starts drags, and each move is applied to the whole window
            // through params.
            nut_view_move.setOnTouchListener(new View.OnTouchListener() {
                private VoucheDeleteView first;
                private int lastX;
                private int lastY;
                private float mTouchStartX;
                private float mTouchStartY;

                int totalDistance = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Vibration is requested only on API 26 and later: a 50 ms pulse at
                            // amplitude 10.
                            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationEffect.createOneShot(50, 10));
                            }
                            // The window position and raw finger position are saved at touch down;
                            // returning true here is what lets the MOVE and UP events of the same
                            // gesture reach this listener.
                            initialX = params.x;
                            initialY = params.y;
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            lastX = params.x;
                            lastY = params.y;
                            mTouchStartX = event.getRawX();
                            mTouchStartY = event.getRawY();

                            return true;
                        case MotionEvent.ACTION_MOVE:

                            // The new x is the window's start x plus the finger's horizontal
                            // travel, and it is set the same way on either side of zero. For
                            // example, lastX 135, start raw X 500 and current raw X 560 give x =
                            // 195.
                            if (lastX + event.getRawX() - mTouchStartX <= 0) {
                                params.x = (int) (lastX + event.getRawX() - mTouchStartX);
                            } else {
                                params.x = (int) (lastX + event.getRawX() - mTouchStartX);
                            }

                            params.y = (int) (lastY + event.getRawY() - mTouchStartY);
                            Log.e("params.y", "" + params.y);
                            Log.e("params.x", "" + params.x);

                            // Each move event re-lays out the window with the changed params.
                            mManager.updateViewLayout(speedView, params);

                            break;
                        case MotionEvent.ACTION_UP:

                            // The window closes when released right of one third of the screen
                            // width and within params.height px of the bottom. On a 1080 x 2340
                            // screen with a height of 642 that means raw X > 360 and raw Y >=
                            // 1698.
                            if (event.getRawX() > mScreenWidth / 3f && // 右边
                                    event.getRawY() >= mScreenHeight - params.height) { // 下边

                                hideFloatView();
                            }

                    }
                    return false;
                }
            });
        } else {

            // The guide variant finds its layout and id by name through ResourceUtil instead of
            // QGSdkUtils.
            speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_move_float_view"), null, false);
            linear_float_view = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_linear_speed_guide"));
            linear_float_view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch down on the guide area removes the whole overlay; returning false
                    // leaves the event unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.e("---Down---", "---Down---");
                        hideFloatView();
                    }
                    return false;
                }
            });
        }

        // Both variants are added here with the params from initView, which also set mManager
        // before this call.
        mManager.addView(speedView, params);
    }

    /**
     * State for changeView: the view's screen origin at touch down and the raw touch start point.
     */
    private int startX; //在悬浮球区域内的起始点X坐标
    private int startY;
    private int startRawX; //在屏幕内的起始坐标X
    private int startRawY;

    /**
     * DOWN stores the view's screen origin (raw minus view-local coordinate), MOVE keeps that
     * origin under the finger, and UP resizes the window from the total finger travel.
     */
    private void changeView(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getRawX() - (int) event.getX();
                startY = (int) event.getRawY() - (int) event.getY();
                startRawX = (int) event.getRawX();
                startRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //每次获得新坐标点后，与起始点计算差值，开始移动
                params.x = (int) event.getRawX() - startX;
                params.y = (int) event.getRawY() - startY;

                mManager.updateViewLayout(speedView, params);
                break;
            case MotionEvent.ACTION_UP:

                //缩放功能是在移动后的基础上增加进行的，为了方便比较移动距离，所以才如此判断
                int height = params.height;
                int width = params.width;

                int change_h = (int) event.getRawX() - startRawX;
                int change_y = (int) event.getRawY() - startRawY;

                // If the travel rectangle is larger than the current area, the size becomes the
                // travel minus 10. Example: 645 x 642, start (300,400), release (1100,1300): 800 *
                // 900 = 720000 > 414090, so the size becomes 790 x 890. Otherwise, releasing at
                // (400,450) gives 645 + 100 - 300 = 445 wide and 642 + 50 - 400 = 292 high.
                if (change_h * change_y > width * height) {
                    //防止无限放大
                    params.width = Math.max(100, (change_h - 10));
                    // The floors of 100 px wide and 50 px high stop either branch from shrinking
                    // the window to nothing or to a negative size.
                    params.height = Math.max(50, (change_y - 10));
                } else {
                    params.width = Math.max(100, (width + change_h - startRawX));
                    params.height = Math.max(50, (height + change_y - startRawY));
                }
                mManager.updateViewLayout(speedView, params);
                break;
        }
    }

    /**
     * removeViewImmediate detaches the view at once. Nulling both fields makes later calls do
     * nothing, whether they come from the close button, a drag release or the guide touch.
     */
    public void hideFloatView() {
        if (mManager != null && speedView != null) {
            mManager.removeViewImmediate(speedView);
            mManager = null;
            speedView = null;
        }
    }

    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posting this runnable to mHandler runs updateView on the main thread.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            updateView();
        }
    };

    /**
     * Snaps the window halfway off the nearer side. With viewWidth 645 on a 1080 px screen, x 600
     * becomes 1080 - 322 = 758, and x 200 becomes 322 - 645 = -323. Before the first layout
     * viewWidth is 0, so x becomes the screen width or 0.
     */
    private void updateView() {
        if (params.x > mScreenWidth / 2) {
            params.x = mScreenWidth - viewWidth / 2;
        } else {
            params.x = viewWidth / 2 - viewWidth;
        }
        params.y = params.y;
        mManager.updateViewLayout(speedView, params);
    }


    /**
     * Uses the decor view's SYSTEM_UI_FLAG_FULLSCREEN bit to decide whether to measure at all,
     * then reads the dimen id reflectively.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;

        // 首先，检查窗口是否是全屏模式
        boolean fullScreen = (mContext.getWindow().getDecorView()
                .getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        if (!fullScreen) {
            return statusBarHeight; // 不是全屏模式，不需要计算状态栏高度
        }

        // 使用系统资源获取状态栏高度
        try {
            // 获取状态栏高度
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = (int) field.get(obj);
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * 获取状态栏高度
     *
     * @param activity Activity
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Activity activity) {
        // On API 28 and later the cutout's safe top inset is used when present. Root insets are
        // null until the decor view is attached, and in that case the resource lookup is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }

        // 安卓P以下版本或者不含刘海的安卓P及以上版本都使用传统方式获取状态栏高度
        return getTraditionalStatusBarHeight(activity);
    }


    /**
     * 判断当前是否可以看见状态栏
     *
     * @param mContext Activity
     * @return 状态栏是否可见
     */
    public boolean isStatusBarVisible(Activity mContext) {
        // The visible display frame starts below the status bar when that bar is shown, which is
        // why a top above 0 counts as visible.
        Rect rect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // 如果顶部坐标大于0，说明状态栏可见
        return rect.top > 0;
    }

    /**
     * 通过系统资源获取状态栏高度
     *
     * @param activity Activity
     * @return 状态栏高度
     */
    private int getTraditionalStatusBarHeight(Activity activity) {
        int result = 0;
        // getIdentifier returns 0 when the name is unknown, so the guard leaves the result at 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 判断当前是否有 黑边
    public boolean hasBlackBorders() {
        // 获取设备窗口管理器
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // 获取设备显示指标
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics cover the whole display, while getMetrics reports the area given to the
        // app; only the widths are compared, so a height difference alone returns false.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        // 获取物理屏幕宽高和密度
        int realScreenWidth = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // 计算虚拟屏幕尺寸
        DisplayMetrics appDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(appDisplayMetrics);
        int virtualScreenWidth = appDisplayMetrics.widthPixels;

        // 判断是否有黑边
        return virtualScreenWidth != realScreenWidth;
    }

    // 判断当前是否有  黑边
    public boolean hasBlackBars() {
        // 获取显示指标
        Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
        Rect displayRect = new Rect();
        // getRectSize gives the app's area, which is compared against the real display size in
        // both dimensions; the log prints the getSize values under the physical labels.
        defaultDisplay.getRectSize(displayRect);
        int displayWidth = displayRect.width();
        int displayHeight = displayRect.height();
        // 获取物理屏幕指标
        DisplayMetrics physicalDisplayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getRealMetrics(physicalDisplayMetrics);
        int physicalWidth = physicalDisplayMetrics.widthPixels;
        int physicalHeight = physicalDisplayMetrics.heightPixels;

        // 虚拟屏幕尺寸
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthPixels = size.x;
        int heightPixels = size.y;

        Log.e("hasBlackBars", "displayWidth：" + displayWidth + "displayHeight：" + displayHeight + "physicalWidth：" + widthPixels + "physicalHeight：" + heightPixels);
        // 判断是否有黑边
        return displayWidth < physicalWidth || displayHeight < physicalHeight;
    }

}
