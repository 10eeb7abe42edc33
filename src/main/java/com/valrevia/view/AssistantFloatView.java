/*
 * Shows a draggable floating bubble over an Activity by adding an inflated layout straight to the
 * WindowManager as an attached dialog window, with the same message shown in two arrow-backed text
 * views. The constructor and show() each send message 1 from a short-lived thread to a Handler on
 * the creating thread's looper, so initView always runs on that thread; initView builds the
 * LayoutParams for the current orientation and findViewById inflates the layout, wires the close,
 * drag and tap listeners and adds the window. A tap hides the bubble and opens
 * GameSliderBarActivityV2 with an extra chosen by type, while the close button hides it and calls
 * NutManager.showFloat(true). isShowing stops a second add, and hideFloatView clears the manager
 * and view so the next initView builds them again. The remaining public helpers measure the status
 * bar and letterboxing for callers.
 */
package com.valrevia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevia.NutManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.constant.Constant;
import com.valrevia.entity.Gift;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.utils.BarUtils;
import com.valrevia.utils.LogUtil;
import com.valrevia.utils.PreferencesUtil;
import com.valrevia.utils.QGSdkUtils;

import java.lang.reflect.Field;
import java.util.List;

public class AssistantFloatView {

    /**
     * Bound to Looper.myLooper() of the constructing thread, which returns null on a thread
     * without a looper; initView and every window call therefore run on the thread that created
     * this object.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both the constructor and show() send what == 1; any other message is ignored.
            if(msg.what==1){
                initView();
            }
        }
    };
    private RelativeLayout nut_view_move;
    public boolean isShowing;
    private RelativeLayout nut_rl_close;
    private ImageView nut_iv_assistant_logo;
    private Activity mContext;
    private WindowManager.LayoutParams params;
    private WindowManager mManager;
    private View speedView;
    // 当前 View 的宽与高
    private static int viewWidth;
    /**
     * Static, so the size recorded by the global layout listener is shared by every instance
     * rather than kept per bubble.
     */
    private static int viewHeight;

    // 屏幕的宽与高
    private static int mScreenWidth;
    /**
     * Static copies of the display size from resources, refreshed on each initView and read by the
     * drag logic to pick a side and clamp the position.
     */
    private static int mScreenHeight;
    private int startX;
    private int startY;
    private int startRawX;
    private int startRawY;
    public boolean isClosed=false;
    private InitData initData;

    private static float initialTouchX;
    private static float initialTouchY;
    private static int initialX;
    private static int initialY;
    private List<Gift> gifts;
    private String message;
    private RelativeLayout nutRlLeft;
    private RelativeLayout nutRlRight;
    private int type;

    /**
     * Messages are handled only after the current looper task returns, so if show() is called
     * straight after construction on the same thread, the first initView already sees its message
     * and type and the second message returns at the isShowing guard.
     */
    public AssistantFloatView(Activity context) {
        this.mContext = context;

        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * If the bubble is already showing, initView returns at once, so a new message or type is
     * stored but not displayed until the bubble is hidden and shown again.
     */
    public void show(String message,int type){
        this.message = message;
        this.type = type;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }




    private void initView() {
        // Guards against adding a second window for the same instance when both queued messages
        // arrive.
        if(isShowing){
            return;
        }
        this.isClosed = false;
        isShowing = true;
        initData = (InitData) DataManager.getInstance().getData("initData");


        // Pixel sizes of the current orientation; after a rotation they stay stale until the
        // bubble is rebuilt.
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;



        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        //横屏

        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the window may extend past decor and screen limits in fullscreen; both
            // variants are not-touch-modal and not-focusable, so touches outside the bubble reach
            // the Activity and it never takes key focus.
            params= new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|
                            WindowManager.LayoutParams.FLAG_FULLSCREEN|
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }else{
            params= new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);



        }
        // No vertical gravity is set, so params.y is an offset from the vertical center; the drag
        // clamps below therefore work in the range minus to plus mScreenHeight/2.
        params.gravity = Gravity.START;




        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.y  = 0;
        }else{
            params.x  =  0;
            // Portrait start: left edge, 450 px above the vertical center.
            params.y  =  -450;
        }








        findViewById();
    }


    /**
     * Close button: removes the bubble, asks NutManager to show its own float and marks this
     * bubble closed so callers can tell it was dismissed by the user.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideFloatView();
            NutManager.showFloat(true);
            isClosed = true;

        }
    };


    private void findViewById() {
        // Layout and ids are resolved by name at runtime through QGSdkUtils.getResId; the view is
        // inflated without a parent, so the window's LayoutParams alone set its size.
        speedView  = LayoutInflater.from(mContext).inflate(QGSdkUtils.getResId(mContext,"R.layout.nut_assistant_float_view"), null, false);
        nut_rl_close = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_rl_close"));
        nut_view_move = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_view_move"));
        nut_iv_assistant_logo = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_iv_assistant_logo"));
        nutRlLeft = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_rl_left"));
        nutRlRight = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_rl_right"));
        TextView tv1 = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.tv1"));
        TextView tv2 = speedView.findViewById(QGSdkUtils.getResId(mContext,"R.id.tv2"));

        // Both bubbles carry the same text; the drag logic shows only one of nutRlLeft and
        // nutRlRight at a time, depending on which half of the screen the bubble is in.
        tv1.setText(message);
        tv2.setText(message);

        tv1.setBackground(getArrowDrawable(3));
        tv2.setBackground(getArrowDrawable(5));

        //折叠
        nut_rl_close.setOnClickListener(listener);


        // Records the window size once, after the first layout pass, into the static viewWidth and
        // viewHeight.
        nut_view_move.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //获取View的宽高
                        viewWidth  = speedView.getWidth();
                        viewHeight = speedView.getHeight();
                        //移除监听，不然会被多次调用
                        speedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        //获取View的宽高
                        int measuredHeight = nut_view_move.getHeight();
                        Log.e("measuredHeight",measuredHeight+"");
                    }
                });


        // Drag-or-tap handler on the move handle: DOWN snapshots the start state, MOVE moves the
        // window by the raw finger delta, UP decides whether the gesture was a tap.
        nut_view_move.setOnTouchListener(new View.OnTouchListener() {
            // 触摸屏幕的最后X，Y
            private int lastX, lastY;
            private float mTouchStartX;
            private float mTouchStartY;
            private boolean isMove;
            private long downTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        isMove = false;
                        // Start position and raw screen touch are saved so each MOVE computes the
                        // new position from the start rather than adding up per-event deltas.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();

                        lastX = params.x;
                        lastY = params.y;

                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();


                        int i = Math.max(params.y, 0);
                        compensateY = (int) (initialTouchY - mTouchStartY -i);


                        // Consuming DOWN is what makes the view receive the following MOVE and UP
                        // events, even though the other branches return false.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // 10 px slop. The UP branch treats a gesture as a tap only when isMove
                        // stays false.
                        isMove = (Math.abs(event.getRawX()-initialTouchX) > 10     //检测是触摸移动还是点击
                                || Math.abs(event.getRawY()-initialTouchY) > 10);

                        // isMove is recomputed on every MOVE, so a finger that drifts back within
                        // 10 px of the start before lifting counts as not moved again.
                        LogUtil.d("params.y", params.y+"");
                        // Picks the bubble by the new x: with mScreenWidth 1080, initialX 400 and
                        // a raw drag of +200, x is 600 > 540, so the right bubble shows.
                        if( initialX +(int) (event.getRawX() - initialTouchX) > mScreenWidth/2){
                            nutRlLeft.setVisibility(View.GONE);
                            nutRlRight.setVisibility(View.VISIBLE);
                        }else{
                            nutRlLeft.setVisibility(View.VISIBLE);
                            nutRlRight.setVisibility(View.GONE);
                        }



                        // Position = start + raw delta; e.g. initialY -450 dragged down 100 px
                        // gives y -350.
                        params.x =  initialX +(int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);


                        // Clamping runs only in landscape; in portrait the window can be dragged
                        // without bounds.
                        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            int x = params.x;

                            if (x <= 0) {
                                x = 0;
                            }
                            int y = params.y;
                            // Top clamp relative to the vertical center: with mScreenHeight 1080
                            // and a 60 px status bar, y cannot go below -540 + 60 = -480.
                            if (y <= (-mScreenHeight/2 + BarUtils.getStatusBarHeight())){
                                y = -mScreenHeight/2 + BarUtils.getStatusBarHeight();
                            }

                            params.x = x;
                            params.y = y;



                            // 获取当前view的宽高
                            int width = nut_view_move.getWidth();
                            // Size of the move handle, not of the whole inflated layout, is used
                            // for the right-edge clamp.
                            int height = nut_view_move.getHeight();

                            //获取当前状态栏高度，单位：px
                            int statusBarHeight = BarUtils.getStatusBarHeight();


                            //判断view是否超出(右侧)
                            if(params.x+width >= (mScreenWidth+statusBarHeight)){
                                // Right clamp allows an extra status-bar width: with mScreenWidth
                                // 2340, a 60 px bar and a 200 px handle, x stops at 2200.
                                params.x = (mScreenWidth+statusBarHeight)-width;
                            }

                            //判断view是否超出(底部)
                            if (params.y >= (mScreenHeight/2 - BarUtils.getStatusBarHeight())){
                                // Bottom clamp mirrors the top one: 540 - 60 = 480 for the example
                                // above.
                                params.y = mScreenHeight/2 - BarUtils.getStatusBarHeight();
                            }



                            //判断view是否超出(顶部) 横屏不处理
                        }


                        // Window position is pushed on every MOVE, including moves inside the 10
                        // px slop.
                        mManager.updateViewLayout(speedView, params);
                        break;

                    // A tap needs both a press shorter than 200 ms and isMove false on the last
                    // MOVE; a long still press or a drag does nothing on release.
                    case MotionEvent.ACTION_UP:
                        boolean isTouch;
                        // A press shorter than 200 ms counts as a tap, unless the finger moved.
                        if (System.currentTimeMillis() - downTime <200 && !isMove){
                            isTouch=true;
                        }else{
                            isTouch = false;
                        }
                        if (isTouch){
                            showView();
                        }

                        break;

                    default:
                        break;
                }
                return false;
            }
        });


        // Added only after every listener is wired, using the params built in initView.
        mManager.addView(speedView, params);
    }

    int compensateY = 0;


    /**
     * Null checks make repeated calls a no-op; clearing mManager and speedView lets the next
     * initView recreate both. isClosed is left unchanged here.
     */
    public void hideFloatView() {
        if (mManager != null && speedView != null) {
            isShowing = false;
            mManager.removeViewImmediate(speedView);
            mManager = null;
            speedView = null;
        }
    }

    private void updateView() {
        // 如果x轴位置大于屏幕宽度的一半，则将x轴设置到屏幕右侧
        if (params.x > (mScreenWidth / 2)) {
            params.x = mScreenWidth - viewWidth / 2;
        } else {
            // 否则将x轴设置为负（布局宽度-布局宽度一半）
            params.x = -(viewWidth - (viewWidth/2));
        }

        // y 坐标保持不变
        params.y = params.y;


        mManager.updateViewLayout(speedView, params);
    }


    /**
     * 获取状态栏的高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        boolean isFullscreen = (mContext.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0; // 是否设置了全屏标志

        if (!isFullscreen) {
            return statusBarHeight;
        }

        try {
            // 获取状态栏高度的资源ID
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * On Android P and later, returns the display cutout's top safe inset when insets and a cutout
     * exist; insets are null before the decor view is attached, and then, like on devices without
     * a cutout or older releases, the status_bar_height resource is used instead.
     */
    public int getStatusBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {  // 仅在Android P及以上版本支持
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout displayCutout;
            if (windowInsets != null) {
                displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetTop(); // 对于刘海屏
                }
            }
        }

        return getTraditionalStatusBarHeight(activity);
    }

    public boolean isStatusBarVisible(Activity activity) {  // 该方法仅是判断状态栏是否显示
        Rect rect  = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top edge sits below the status bar when it is shown, e.g. top 63
        // means a 63 px bar; in fullscreen it is 0.
        return rect.top > 0; // 状态栏高度大于0说明状态栏可见,否则不可见
    }

    private int getTraditionalStatusBarHeight(Activity activity) {
        int result  = 0;
        // Looks up the framework's status_bar_height dimension by name; resourceId 0 means not
        // found, and 0 is returned.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android"); // 获取资源ID
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Compares real width in pixels with the app's display width in pixels, so it is true only
     * when the app does not span the full real display width.
     */
    public boolean hasBlackBorders() {
        WindowManager windowManager  = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int appWidthPixels = mContext.getResources().getDisplayMetrics().widthPixels;

        // For example a real width of 2400 px against an app width of 2268 px gives true; equal
        // widths give false.
        return screenWidth != appWidthPixels;
    }

    /**
     * True when the display's rect size is smaller than the metrics size in either dimension; the
     * logged values come from Display.getSize and do not affect the result.
     */
    public boolean hasBlackBars() {
        boolean hasBlackBars  = false;
        Display display  = mContext.getWindowManager().getDefaultDisplay();
        Rect displaySize  = new Rect();
        display.getRectSize(displaySize);

        int displayWidth  = displaySize.width();
        int displayHeight = displaySize.height();

        DisplayMetrics displayMetrics  = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int physicalWidth  = displayMetrics.widthPixels;
        int physicalHeight = displayMetrics.heightPixels;

        Display screenDisplay = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        screenDisplay.getSize(size);

        if (displayWidth < physicalWidth || displayHeight < physicalHeight) {
            hasBlackBars = true;
        }

        LogUtil.d("hasBlackBars", "displayWidth："+displayWidth+"displayHeight："+displayHeight
+"physicalWidth："+size.x+"physicalHeight："+size.y);

        return hasBlackBars;
    }


    /**
     * The bubble is removed before the Activity starts, so it is not left over the new screen; a
     * later show() must rebuild it.
     */
    private void showView() {
        hideFloatView();
        // type 1 opens the slider with showGift set to "speed" and stores alphaSpeed = true in
        // preferences; any other type uses the first entry of Constant.remandsKey and stores
        // nothing.
        if(type == 1){
            Intent intent =  new Intent();
            intent.putExtra("showGift","speed");
            intent.setClass(mContext, GameSliderBarActivityV2.class);
            mContext.startActivity(intent);
            // overridePendingTransition must follow startActivity directly; landscape slides from
            // the side, portrait from the bottom.
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mContext.overridePendingTransition(  QGSdkUtils.getResId(mContext, "R.anim.slide_bar_in"),QGSdkUtils.getResId(mContext, "R.anim.slide_bar_out"));
            }else{
                mContext.overridePendingTransition( QGSdkUtils.getResId(mContext, "R.anim.slide_bar_in_bottom"), QGSdkUtils.getResId(mContext, "R.anim.slide_bar_out_bottom"));
            }
            PreferencesUtil.saveBoolean(mContext,"alphaSpeed",true);
        }else{
            Intent intent =  new Intent();
            intent.putExtra("showGift", Constant.remandsKey.getFirst());
            intent.setClass(mContext, GameSliderBarActivityV2.class);
            mContext.startActivity(intent);
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mContext.overridePendingTransition(  QGSdkUtils.getResId(mContext, "R.anim.slide_bar_in"),QGSdkUtils.getResId(mContext, "R.anim.slide_bar_out"));
            }else{
                mContext.overridePendingTransition( QGSdkUtils.getResId(mContext, "R.anim.slide_bar_in_bottom"), QGSdkUtils.getResId(mContext, "R.anim.slide_bar_out_bottom"));
            }
        }

    }

    private  ArrowsDrawable getArrowDrawable(int type) {
        // Every size is given in dp and turned into pixels with QGSdkUtils.dp2px, so the arrow
        // looks the same across screen densities.
        ArrowsDrawable arrowsDrawable  = new ArrowsDrawable(type, QGSdkUtils.dp2px(mContext,8));

        arrowsDrawable.setArrowsRadius(QGSdkUtils.dp2px(mContext,1));//弧度
        arrowsDrawable.setArrowsHeight(QGSdkUtils.dp2px(mContext,8));//箭头的高度
        arrowsDrawable.setArrowsWidth(QGSdkUtils.dp2px(mContext,12));//箭头的宽度
        arrowsDrawable.setArrowsPadding(QGSdkUtils.dp2px(mContext,10));//背景与箭头的距离
        arrowsDrawable.setPadding(QGSdkUtils.dp2px(mContext,8));//padding
        // The colour string has an alpha byte of cc, so the bubble background is black and partly
        // see-through.
        arrowsDrawable.setColor(Color.parseColor("#cc000000"));

        return arrowsDrawable;
    }

}
