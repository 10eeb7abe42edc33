/*
 * Shows a full-screen overlay over the activity in one of two forms, chosen by mType. With "first"
 * it records that the guide was shown and places a snapshot of the given float view at that view's
 * on-screen height. On touch it closes itself through MIniSpeedGuideManager and may reveal the
 * float view. Any other type shows a layout with a dark bottom gradient that hides on touch. The
 * snapshot is taken in the constructor, while window setup waits for a later pass of the
 * constructing thread's looper. The remaining methods report status-bar height and letterboxing
 * from the display metrics.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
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
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alpha.runes.util.BarUtils;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.lang.reflect.Field;

public class MiniSpeedGuideView {
    private ImageView alpha_img_float_view_speed_guide;
    private Activity mContext;
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private View speedView;
    /**
     * Snapshot of floatView taken at construction. It is null when that view had not yet been laid
     * out.
     */
    private final Bitmap bitmap;
    private String mType;
    private LinearLayout linear_speed_guide;
    private View floatView;
    private RelativeLayout frameFloatView;
    private boolean isShowing;
    private String show_hide;
    private FrameLayout imgFloatView;

    /**
     * Message 1, sent from the constructor's helper thread, is the only trigger for initView.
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


    public MiniSpeedGuideView(Activity activity, String speedFloatView, View floatView) {
        this.mContext = activity;
        this.mType = speedFloatView;
        this.floatView = floatView;
        // Captured synchronously here, so the image shows the float view as it is at construction,
        // not as it is when initView runs.
        bitmap = captureView(floatView);
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void initView() {
        Log.e("hideFloatView", "显示");
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // LAYOUT_IN_SCREEN, LAYOUT_NO_LIMITS and LAYOUT_INSET_DECOR let the overlay lay out over
        // the whole screen. NOT_FOCUSABLE and NOT_TOUCH_MODAL leave key input with the activity.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSLUCENT);

        // The width is fixed to the app's display width in pixels rather than MATCH_PARENT.
        params.width = w;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        findViewById();
    }

    private void findViewById() {
        if (mType.equals("first")) {
            PreferencesUtil.saveString(mContext, "SpeedGuidisFirstShow", "1");
            speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_speed_guide_view_new"), null, false);
            linear_speed_guide = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_linear_speed_guide"));
            alpha_img_float_view_speed_guide = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_img_float_view_mini_guide"));
            alpha_img_float_view_speed_guide.setImageBitmap(bitmap);

            frameFloatView = floatView.findViewById(ResourceUtil.getId(mContext, "alpha_frame_float_view"));

            linear_speed_guide.getMeasuredHeight();
            int[] location = new int[2];

            // The float view's frame is read in screen coordinates, and only its y is used.
            frameFloatView.getLocationOnScreen(location);
            float y = location[1];

            imgFloatView = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_frame_guide_view"));

            if (imgFloatView != null) {
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imgFloatView.getLayoutParams();
                // The top margin aligns the snapshot with the real float view, shifted up by
                // BarUtils.statusBarHeight; for example, y 400 and a status bar of 80 give a
                // margin of 320. The cast requires the guide frame's parent to be a LinearLayout.
                imgParams.topMargin = (int) y - BarUtils.statusBarHeight;
                imgFloatView.setLayoutParams(imgParams);
            }

            linear_speed_guide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The guide is closed first. A float view that is GONE is then made
                            // visible only if the alpha_runes_speed_show preference is "1"; an
                            // empty or other value leaves it hidden.
                            MIniSpeedGuideManager.getInstance().destroyFloatView();
                            if (floatView != null) {
                                if (floatView.getVisibility() == View.GONE) {
                                    show_hide = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");
                                    if (show_hide.equals("1")) {
                                        floatView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            break;

                    }
                    // Returning false leaves the touch unconsumed by this listener, so the view's
                    // own handling still runs.
                    return false;
                }
            });
        } else {
            speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_move_float_view"), null, false);
            linear_speed_guide = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_linear_speed_guide"));
            LinearLayout nut_ll_bottom = speedView.findViewById(ResourceUtil.getId(mContext, "nut_ll_bottom"));

            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setColor(Color.parseColor("#00000000"));
            myGrad.setColor(Color.parseColor("#ff000000"));
            myGrad.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            myGrad.setAlpha(100);

            // BOTTOM_TOP draws the first color at the bottom, so the strip fades from opaque black
            // to fully transparent at its top.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFF000000, 0});

            nut_ll_bottom.setBackground(gradientDrawable);
            linear_speed_guide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.e("---Down---", "---Down---");
                            // Hides this overlay directly, without going through a manager.
                            hideFloatView();
                            break;
                    }
                    return false;
                }
            });
        }
        // Both branches reach this point, so either layout is attached with the same full-screen
        // params.
        isShowing = true;
        mManager.addView(speedView, params);
    }


    /**
     * Re-attaches the same view after hideFloatView. It does nothing before initView has run.
     */
    public void show() {
        if (!isShowing) {
            if (mManager != null && speedView != null) {
                isShowing = true;
                mManager.addView(speedView, params);
            }
        }
    }

    /**
     * The isShowing check keeps removeView from being called on a view that is not attached.
     */
    public void hideFloatView() {

        if (isShowing && mManager != null && speedView != null) {
            isShowing = false;
            mManager.removeView(speedView);
        }
    }

    public View getSpeedView() {
        return speedView;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Returns 0 unless the decor view has SYSTEM_UI_FLAG_FULLSCREEN set. In that case it reads the
     * status_bar_height id from the internal dimen class by reflection, and falls back to the
     * public resource lookup if any step throws.
     */
    private int getStatusBarHeight() {
        int visibility = mContext.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN;
        boolean fullscreen = visibility != 0;
        int statusBarHeight = 0;
        if (fullscreen) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int resId = (int) field.get(dimenInstance);
                statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
                statusBarHeight = getTraditionalStatusBarHeight(mContext);
            }
        }
        return statusBarHeight;
    }

    /**
     * On API 28 and up, the top safe inset of a display cutout takes precedence. The insets are
     * null before the decor view is attached; in that case, and on a device without a cutout, the
     * resource lookup is used.
     */
    public int getStatusBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        return getTraditionalStatusBarHeight(activity);
    }

    /**
     * True when the window's visible display frame starts below the top edge of the screen.
     */
    public boolean isStatusBarVisible(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top > 0;
    }

    /**
     * getIdentifier returns 0 when the name is not found, which yields a height of 0.
     */
    private int getTraditionalStatusBarHeight(Activity activity) {
        // 通过资源ID获取状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;

    }

    /**
     * Draws the view as it is now into a new bitmap of its current size. A view with height 0,
     * such as one not yet measured, gives null.
     */
    private Bitmap captureView(View view) {
        if (view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Compares the real full display width with the app's width; for example, a real width of 1080
     * and an app width of 1000 give true.
     */
    public boolean hasBlackBorders() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        // This is the app's display width in pixels, so it differs from screenWidth only when the
        // app does not span the full real display width.
        int physicalWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        if (physicalWidth != screenWidth) {
            return true;
        }
        return false;
    }

    /**
     * True when the size from getRectSize is smaller than the getMetrics size in either dimension.
     * The getSize values are only logged.
     */
    public boolean hasBlackBars() {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Rect rect = new Rect();
        display.getRectSize(rect);

        int displayWidth = rect.width();
        int displayHeight = rect.height();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int physicalWidth = displayMetrics.widthPixels;
        int physicalHeight = displayMetrics.heightPixels;

        Point maxPoint = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(maxPoint);

        Log.e("hasBlackBars", "displayWidth：" + displayWidth + "displayHeight：" + displayHeight + "physicalWidth：" + maxPoint.x + "physicalHeight：" + maxPoint.y);

        if (displayWidth < physicalWidth || displayHeight < physicalHeight) {
            return true;
        }
        return false;
    }
}
