/*
 * Shows a full-screen overlay window above an Activity, with the layout chosen by the type string.
 * The constructor starts a thread that only posts message 1 to the handler, so initView runs later
 * on the handler's looper; it builds the window parameters and calls findViewById, which inflates
 * the layout, wires its touch listener and adds the overlay. For type "first", the guide frame is
 * offset to line up with the floating view's on-screen top, using the status-bar helpers below.
 * The show and hideFloatView methods re-add or remove the same view with the same parameters, and
 * the isShowing flag keeps those calls paired.
 */
package com.alpha.runes.view;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alpha.runes.util.GBUtils;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

public class SpeedGuideView {


    private Activity mContext;
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private View speedView;
    private String mType;
    private View floatView;
    private String show_hide;
    private boolean isShowing;

    private LinearLayout linear_speed_guide;
    private View frameFloatView;
    private FrameLayout imgFloatView;

    /**
     * The handler is bound to the looper of the thread that creates this object, so construction
     * must happen on a thread with a Looper, normally the main thread, because initView touches
     * views and the window manager.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only message this class sends.
            if (msg.what == 1) {
                initView();
            }
        }
    };

    public SpeedGuideView(Activity context, String type, View view) {
        this.mContext = context;
        this.mType = type;
        this.floatView = view;
        // Until the posted message is handled, mManager and speedView are null, so show and
        // hideFloatView called right after construction do nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void initView() {
        Log.e("hideFloatView", "显示");
        mManager = (WindowManager) mContext.getSystemService(Activity.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps key input with the activity, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside the window pass to windows behind it.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // These lines replace the WRAP_CONTENT sizes given above, so the overlay covers the whole
        // screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        findViewById();

    }

    private void findViewById() {
        // A null type throws here, and any value other than "first" takes the else branch.
        if (mType.equals("first")) {
            // The flag is saved as "1" every time a "first" guide is built, not only the first
            // time.
            PreferencesUtil.saveString(mContext, "SpeedGuidisFirstShow", "1");
            speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_speed_guide_view"), null, false);
            linear_speed_guide = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_linear_speed_guide"));
            // floatView must be non-null here and must hold alpha_frame_float_view with
            // margin layout parameters, or the cast below fails.
            frameFloatView = floatView.findViewById(ResourceUtil.getId(mContext, "alpha_frame_float_view"));
            int height = linear_speed_guide.getMeasuredHeight();
            int[] location = new int[2];
            // 获取frameFloatView在屏幕上的位置
            frameFloatView.getLocationOnScreen(location);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frameFloatView.getLayoutParams();
            int topMargin = params.topMargin;
            // y is the screen Y of the floating frame's top edge, which becomes the guide frame's
            // top margin after any status-bar height is removed.
            float y = location[1];

            imgFloatView = speedView.findViewById(ResourceUtil.getId(mContext,
                    "alpha_frame_guide_view"));
            if (imgFloatView != null) {
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) imgFloatView.getLayoutParams();
                // Black bars or SDK 29 and lower subtract the status bar only when the visible
                // frame starts below 0; with y 300 and a bar of 80, the margin is 220. Otherwise a
                // notched screen uses the cutout inset and other screens use the no-argument
                // helper.
                if (hasBlackBars() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (isStatusBarVisible(mContext)) {
                        params2.topMargin = (int) y - getStatusBarHeight(mContext);
                    } else {
                        params2.topMargin = (int) y;
                    }
                } else {
                    if (GBUtils.hasNotchScreen(mContext)) {
                        params2.topMargin = (int) y - getStatusBarHeight(mContext);
                    } else {
                        // The no-argument helper returns 0 unless the decor has
                        // SYSTEM_UI_FLAG_FULLSCREEN, so in that case the margin stays equal to y.
                        params2.topMargin = (int) y - getStatusBarHeight();
                    }
                }
                imgFloatView.setLayoutParams(params2);
            }
            // On a down touch, this destroys the guide through SpeedGuideManager, then makes a
            // gone floating view visible again only if the stored "alpha_runes_speed_show" value
            // is exactly "1".
            linear_speed_guide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            SpeedGuideManager.getInstance().destroyFloatView();
                            if (floatView != null && floatView.getVisibility() == View.GONE) {
                                show_hide = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");
                                if (show_hide.equals("1")) {
                                    floatView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the touch unconsumed by this listener.
                    return false;
                }
            });
        } else {
            // For every non-"first" type, any down touch on the layout removes the overlay through
            // hideFloatView.
            speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_move_float_view"), null, false);
            linear_speed_guide=speedView.findViewById(ResourceUtil.getId(mContext, "alpha_linear_speed_guide"));
            linear_speed_guide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.e("---Down---","---Down---");
                            hideFloatView();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        // The local MarginLayoutParams named params in the "first" branch is out of scope here, so
        // this uses the window parameters field built in initView.
        mManager.addView(speedView, params);
        isShowing = true;
    }

    /**
     * This re-adds the overlay after hideFloatView, and does nothing before initView has run.
     */
    public void show() {
        if (!isShowing) {
            if (null != mManager && null != speedView) {
                mManager.addView(speedView, params);
                isShowing = true;
            }
        }
    }


    public void hideFloatView() {
        // WindowManager.removeView throws for a view that is not attached, so this acts only while
        // the overlay is added.
        if (isShowing && null != mManager && null != speedView) {
            mManager.removeView(speedView);
            isShowing = false;
        }
    }

    /**
     * The result is null until the posted message has been handled.
     */
    public View getSpeedView() {
        return speedView;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Returns 0 whenever the decor lacks SYSTEM_UI_FLAG_FULLSCREEN. Any reflection failure is
        // printed and falls back to the status_bar_height resource.
        boolean isFullScreen =
                (mContext.getWindow().getDecorView().getSystemUiVisibility() &
                        View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        if (!isFullScreen) {
            return result;
        }

        Class<?> dimenClass = null;
        try {
            // This looks up status_bar_height in the platform's internal dimen class by
            // reflection, then converts that resource id to pixels.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resId = (int) dimenClass.getField("status_bar_height").get(dimenInstance);
            result = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            result = getTraditionalStatusBarHeight(mContext);
        }
        return result;
    }

    /**
     * 获取状态栏高度（兼容刘海屏幕）
     */
    public int getStatusBarHeight(Activity activity) {

        // From API 28, when root insets and a cutout both exist, the cutout's safe top inset is
        // returned instead of the status-bar dimension. Root insets are null while the decor is
        // not attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 对于刘海屏幕的适配，使用DisplayCutout
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetTop();
                }
            }
        }
        return getTraditionalStatusBarHeight(activity);
    }

    public boolean isStatusBarVisible(Activity activity) {

        // The visible display frame begins below any status bar, so rect.top is 0 when nothing
        // occupies the top, for example in fullscreen.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top > 0;
    }

    /**
     * 获取传统的状态栏高度（适用于无刘海屏幕的设备）
     */
    private int getTraditionalStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the resource is not found, and this method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    /**
     * Compares the real display width with the width in the resources' display metrics; any
     * difference, such as a side navigation bar, gives true.
     */
    public boolean hasBlackBorders() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        // 计算黑色边框宽度
        return mContext.getResources().getDisplayMetrics().widthPixels != screenWidth;
    }

    public boolean hasBlackBars() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = mContext.getWindowManager().getDefaultDisplay();

        Rect size = new Rect();
        display.getRectSize(size);
        int displayWidth = size.width();
        int displayHeight = size.height();

        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int physicalWidth = displayMetrics.widthPixels;
        int physicalHeight = displayMetrics.heightPixels;

        Display mDisplay = mContext.getWindowManager().getDefaultDisplay();
        Point mPoint = new Point();
        mDisplay.getSize(mPoint);
        Log.e("hasBlackBars", "displayWidth：" + displayWidth + "displayHeight：" + displayHeight + "physicalWidth：" + mPoint.x + "physicalHeight：" + mPoint.y);
        // The result is true when the getRectSize rectangle is narrower or shorter than the
        // getMetrics size. The log prints the getSize values under the "physical" labels, not the
        // metrics that are compared.
        return displayWidth < physicalWidth || displayHeight < physicalHeight;
    }

}
