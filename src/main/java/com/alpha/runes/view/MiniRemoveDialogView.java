/*
 * Shows a full-window confirmation overlay with a message and two buttons, added straight to the
 * activity's WindowManager instead of through a Dialog. The constructor only schedules setup: a
 * short-lived thread posts message 1 to a Handler on the constructing thread's looper, and
 * handling that message builds the layout params, inflates the layout by resource name and adds
 * the view. Until then mManager, speedView and the widget fields stay null. show and hideFloatView
 * re-add or remove that same view and keep isShowing in step. Confirm only reports to the
 * callback, while cancel tears the overlay down through its manager before reporting dismissal.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alpha.runes.dialog.OnClickDialogInterface;
import com.alpha.runes.util.ResourceUtil;

public class MiniRemoveDialogView implements View.OnClickListener{
    private View speedView;
    private Activity mContext;
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private Button sure_btn, cancel_btn;
    private TextView tv_content;
    private String message;
    /**
     * Set to true just before each addView and to false just before each removeView, so it tracks
     * whether this class last attached or detached speedView.
     */
    private boolean isShowing;
    private OnClickDialogInterface mDialogInterface;

    public MiniRemoveDialogView(Activity context, String message, OnClickDialogInterface dialogInterface) {
        this.mDialogInterface = dialogInterface;
        this.mContext = context;
        this.message = message;
        // The thread only posts message 1, so initView runs later on the looper that owns handler,
        // not on this thread. setMessage needs tv_content, which exists only after that message
        // has been handled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Field initializers run before the constructor body, so handler already exists when the
     * thread posts to it. Looper.myLooper() is the constructing thread's looper, so that thread
     * must have one, as the main thread does.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1 triggers setup; any other what value is ignored.
            if (msg.what == 1) {
                initView();
            }
        }
    };

    private void initView() {
        Log.d("hideFloatView", "显示");
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input with the activity, and FLAG_NOT_TOUCH_MODAL passes
        // touches outside the window's bounds to windows behind it. The MATCH_PARENT sizes set
        // next make the overlay fill the whole window.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        findViewById();
    }


    private void findViewById() {
        // The layout and child ids are resolved by name at runtime through ResourceUtil, so
        // renaming alpha_alert_dialog or its ids in resources breaks the lookup rather than
        // compilation.
        speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext,"alpha_alert_dialog"), null, false);
        sure_btn = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_sure_btn"));
        cancel_btn = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_cancel_btn"));
        tv_content = speedView.findViewById(ResourceUtil.getId(mContext, "alpha_tv_content"));
        tv_content.setText(message);
        sure_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        // This is the first attach, so isShowing is already true once setup completes.
        isShowing = true;
        mManager.addView(speedView, params);
    }
    public void setMessage(String message){
        tv_content.setText(message);
    }
    public void show() {
        // This skips adding while already shown, because WindowManager rejects adding the same
        // view twice. Before setup has run, mManager and speedView are null, so show does nothing.
        if (!isShowing) {
            if (mManager != null && speedView != null) {
                isShowing = true;
                mManager.addView(speedView, params);
            }
        }
    }

    public void hideFloatView() {
        // Unlike show, this does not consult isShowing. It removes whenever setup has run.
        if (mManager != null && speedView != null) {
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
     * Returns 0 unless the decor view has SYSTEM_UI_FLAG_FULLSCREEN set. Otherwise it reads the
     * framework status_bar_height dimen through reflection, and on any exception it falls back to
     * the public resource lookup.
     */
    private int getStatusBarHeight() {
        int statusHeight = 0;
        boolean isFullScreen = (mContext.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)
                != 0;

        // 如果不是全面屏幕，则直接返回0
        if (!isFullScreen) {
            return statusHeight;
        }
        try {
            // The id comes from the hidden internal R$dimen class. The field value is turned into
            // text and parsed back to an int resource id.
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resId = Integer.parseInt(dimenClass
                    .getField("status_bar_height").get(dimenInstance)
                    .toString());
            statusHeight = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            statusHeight = getTraditionalStatusBarHeight(mContext);
        }

        return statusHeight;
    }
    /**
     * On API 28 and above, when insets are available and a display cutout exists, this returns the
     * cutout's safe top inset. Insets are null while the decor view is not attached. Every other
     * case uses the dimen resource.
     */
    public  int  getStatusBarHeight(Activity activity ) {
        /**
         * 获取状态栏高度
         * */
        // Android P 以上调用
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if(displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        // 其他情况使用传统方式
        return getTraditionalStatusBarHeight( activity );
    }
    public boolean isStatusBarVisible(Activity activity) {
        /**
         * 判断状态栏是否显示
         * */
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame starts below the screen top while a status bar is shown. For example,
        // top is 63 with a 63 px bar and 0 when the bar is hidden.
        return rect.top > 0 ? true: false;
    }
    private int getTraditionalStatusBarHeight(Activity activity ) {
        // 传统方式获取状态栏高度
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the name is not found, so the height then stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    private Bitmap captureView(View view) {
        // Returns null while the view has zero height, for example before layout. Otherwise it
        // draws the view into an ARGB_8888 bitmap of its current width and height.
        if (view.getHeight()==0) {
            return null;
        }
        // 创建一个与视图大小相同的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        // 创建一个Canvas，以便将视图绘制到Bitmap上
        Canvas canvas = new Canvas(bitmap);

        // 将视图绘制到Canvas上
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Compares the real pixel width with the app's display width in pixels, so it is true only
     * when the app does not span the full real display width.
     */
    public boolean hasBlackBorders() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int logicalWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Example: a real width of 2400 against an app width of 2280 returns true, while equal
        // widths return false.
        return logicalWidth != screenWidth;
    }
    public boolean hasBlackBars() {
        Display display = mContext.getWindowManager().getDefaultDisplay();

        Rect size = new Rect();
        display.getRectSize(size);

        int displayWidth = size.width();
        int displayHeight = size.height();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Display display2 = mContext.getWindowManager().getDefaultDisplay();

        Point point = new Point();
        display2.getSize(point);
        Log.e("hasBlackBars", "displayWidth："+displayWidth +"displayHeight：" +displayHeight  +"physicalWidth："+point.x+"physicalHeight："+point.y  );
        // True when the getRectSize rectangle is narrower or shorter than the metrics size. For
        // example, a 1080x2200 rectangle against 1080x2340 metrics returns true. The Point from
        // getSize is only logged.
        return (displayWidth < screenWidth || displayHeight < screenHeight);
    }
    @Override
    public void onClick(View v) {
              int id = v.getId();
               // Confirm leaves the overlay attached and only calls OkListener.
               if (id ==sure_btn.getId()){
                   mDialogInterface.OkListener();
               }
              // Cancel first destroys the overlay through MIniRemoveDialogViewManager and then
              // calls DismissListener.
              if (id== cancel_btn.getId()){
                  MIniRemoveDialogViewManager.getInstance().destroyFloatView();
                  mDialogInterface.DismissListener();
              }
    }
}
