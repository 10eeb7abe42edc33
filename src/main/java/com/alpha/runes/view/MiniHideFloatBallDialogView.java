/*
 * Shows a full-screen prompt overlay saying the floating ball can be re-enabled, with remind,
 * confirm and cancel controls whose clicks are forwarded to a LongDialogInterface. As in the
 * animation view, the constructor hops through a Handler on the constructing thread's looper
 * before inflating and adding the window. show and hideFloatView re-add or remove the same
 * inflated view, with isShowing preventing a second add. The class also carries helpers for
 * measuring the status bar, capturing a view into a bitmap and comparing display metrics.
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.runes.dialog.LongDialogInterface;
import com.alpha.runes.util.ResourceUtil;

public class MiniHideFloatBallDialogView implements View.OnClickListener{
    private Activity mContext;
    private WindowManager mManager;
    private View speedView;
    private WindowManager.LayoutParams params ;
    private LongDialogInterface mDialogInterface;
    private Button sure_btn,cancel_btn;
    private TextView tv_content;
    private ImageView remind_btn;
    private LinearLayout linear_remind;
    /**
     * Set true on the first add in findViewById; show only adds the view again while this is
     * false.
     */
    private boolean isShowing;

    public MiniHideFloatBallDialogView(Activity mContext, LongDialogInterface dialogInterface) {
        this.mDialogInterface = dialogInterface;
        this.mContext = mContext;
        // Inflation happens asynchronously, so fields such as tv_content stay null until the
        // posted message is handled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                initView();
            }
        }
    };
    private void initView(){
        Log.d("hideFloatView","显示");
        mManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 显示矩形长度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;// 显示矩形宽度
        findViewById();
    }

    private void findViewById(){
        speedView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_prompt_dialog_black"), null, false);
        sure_btn = speedView.findViewById(ResourceUtil.getId(mContext,"alpha_sure_btn"));
        cancel_btn = speedView.findViewById(ResourceUtil.getId(mContext,"alpha_cancel_btn"));
        tv_content =  speedView.findViewById(ResourceUtil.getId(mContext,"alpha_tv_content"));
        // fromHtml renders the font tag, so only the bracketed label is drawn in blue.
        tv_content.setText(Html.fromHtml("在<font color = \"#03A9F4\">【加速器】</font>中可以重新开启加速球"));
        linear_remind =  speedView.findViewById(ResourceUtil.getId(mContext,"alpha_linear_remind"));
        linear_remind.setOnClickListener(this);
        remind_btn = speedView.findViewById(ResourceUtil.getId(mContext,"alpha_remind_btn"));
        remind_btn.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        isShowing = true;
        mManager.addView(speedView,params);
    }
    /**
     * Replaces the HTML text with plain text; tv_content is assigned only once initView has run.
     */
    public void setMessage(String msg){
        this.tv_content.setText(msg);
    }
    /**
     *重新显示
     */
    public void show(){
        // Requires initView to have run, since mManager and speedView are null before that.
        if (!isShowing) {
            if(mManager!=null && speedView != null){
                isShowing = true;
                mManager.addView(speedView,params);
            }
        }

    }
    /**
     * 隐藏
     */
    public void hideFloatView(){
        // Unlike the animation view, references are kept so show can add the same view again.
        if(mManager!=null && speedView != null) {
            isShowing = false;
            mManager.removeView(speedView);
        }
    }
    /**
     * Needs initView to have run first, otherwise remind_btn is null.
     */
    public void setRemind(int resourceId){
        remind_btn.setBackgroundResource(resourceId);
    }
    public View getSpeedView(){
        return speedView;
    }

    public boolean isShowing(){
        return isShowing;
    }

    // 仅在设置了全屏标志时，通过反射读取状态栏高度
    private int getStatusBarHeight(){
        // Returns 0 unless the decor view has SYSTEM_UI_FLAG_FULLSCREEN set.
        boolean fullScreen = (mContext.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)!= 0;
        if(!fullScreen) return 0;
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        int height = 0;
        // Any reflection failure is printed, and the status_bar_height resource is used.
        try {
            // Reads the status_bar_height id from the framework's internal dimen class by
            // reflection.
            dimenClass =  Class.forName("com.android.internal.R$dimen");
            dimenInstance =  dimenClass.newInstance();
            int resId = (Integer) dimenClass.getField("status_bar_height").get(dimenInstance);
            height = mContext.getResources().getDimensionPixelSize(resId);
        }catch (Exception e) {
            e.printStackTrace();
            height = getTraditionalStatusBarHeight(mContext);
        }
        return height;
    }

    public int getStatusBarHeight(Activity context){
        // On API 28 and up the safe top inset of the display cutout is returned; null insets,
        // which occur while the view is detached, or no cutout fall back to the resource value.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets  windowInsets = context.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        return getTraditionalStatusBarHeight(context);
    }

    public boolean isStatusBarVisible(Activity context) {
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A visible frame starting below y 0 is taken to mean the status bar occupies the top.
        return rect.top > 0;
    }


    private int getTraditionalStatusBarHeight(Activity context) {
        // Looks up the public "status_bar_height" dimen in the "android" package; an id of 0 means
        // not found and yields 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private Bitmap captureView(View view) {
        // A zero height means the view has not been laid out, so null is returned instead of an
        // empty bitmap.
        if (view.getHeight() == 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public boolean hasBlackBorders(){
        WindowManager mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        Display display = mWindowManager.getDefaultDisplay();
        display.getRealMetrics(d);

        int realWidth = d.widthPixels;

        // Example: 1080 px at density 2.75 gives 392 dp; if the app area is also 1080 px the
        // widths match and the result is false, while an app width of 1000 px gives 363 and true.
        int dpWidth = (int)(realWidth/d.density);

        DisplayMetrics appMetrics = new DisplayMetrics();
        display.getMetrics(appMetrics);
        int appDpWidth = (int)(appMetrics.widthPixels/appMetrics.density);

        //如果有黑边，则应用可用宽度（dp）不等于真实像素/密度
        return dpWidth != appDpWidth;
    }

    /**
     * Returns true when the rectangle from getRectSize is smaller than the getMetrics size in
     * either direction; the getSize values only appear in the log.
     */
    public boolean hasBlackBars() {
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Rect displayFrame = new Rect();
        display.getRectSize(displayFrame);
        int displayWidth = displayFrame.width();

        int displayHeight = displayFrame.height();

        DisplayMetrics displayMetric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
        int screenWidth = displayMetric.widthPixels;

        int screenHeight = displayMetric.heightPixels;


        Display disp = mContext.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        disp.getSize(realSize);
        int physicalWidth = realSize.x;
        int physicalHeight = realSize.y;

        Log.e("hasBlackBars", "displayWidth："+displayWidth+"displayHeight："+displayHeight
                +"physicalWidth："+physicalWidth+"physicalHeight："+physicalHeight);

        return displayWidth < screenWidth || displayHeight < screenHeight;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared one after another, so the remind row and its button both trigger
        // RemindListener.
        if( id== linear_remind.getId() || id== remind_btn.getId()){
            mDialogInterface.RemindListener();
        }
        if( id== sure_btn.getId()){
            mDialogInterface.OkListener();
        }
        // Cancel removes the overlay through the manager before notifying the listener; confirm
        // only calls OkListener and leaves removal to it.
        if( id== cancel_btn.getId()){
            MIniRemoveDialogViewManager.getInstance().destroyFloatView();
            mDialogInterface.DismissListener();
        }
    }
}
