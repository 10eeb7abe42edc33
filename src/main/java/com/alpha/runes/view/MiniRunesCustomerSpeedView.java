/*
 * Shows a bottom sheet whose seek bar picks a custom speed multiplier from 1x to 10x, added as an
 * attached-dialog window over the activity. The constructor only posts message 1 to a handler on
 * the constructing thread's looper. initView then sizes and places the window by orientation, and
 * findViewById inflates the layout, restores the saved speed, wires listeners, attaches the view
 * and reports isInitSuccess. Each seek bar move saves the value under customerSpeed, makes the
 * fourth entry of MiniRunesDialogManagerNew's speed list the selected one with that speed, and
 * pushes the list to the float ball. The back control and the blank area both start a slide-out
 * animation.
 */
package com.alpha.runes.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alpha.runes.bean.SpeedList;
import com.alpha.runes.dialog.DialogInterface;
import com.alpha.runes.util.BarUtils;
import com.alpha.runes.util.DensityUtil;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.util.List;

/**
 * 倍速浮动控件
 */
public class MiniRunesCustomerSpeedView implements View.OnClickListener {
    private final DialogInterface mDialogInterface;


    /**
     * These define the seek bar scale, where progress p maps to min + p * stepSize. The maximum
     * progress is (10 - 1) / 1 = 9, so progress 0..9 gives 1x..10x.
     */
    final float min = 1;
    final float max = 10f;
    final float stepSize = 1f;
    private RelativeLayout nut_alpha_speed_customer_title;
    private WindowManager mManager;
    private LinearLayout alpha_ll_blank;
    private View animationView;
    private LinearLayout alpha_ll_customer_main;
    private TextView alphaTvCustomerSpeed;
    private WindowManager.LayoutParams params;
    private ImageView alpha_iv_back;
    private RelativeLayout alpha_rl_set_back;

    private TextView nut_alpha_tv_desc;

    /**
     * Set to true before addView and to false before each removal.
     */
    private boolean isShowing;
    @SuppressLint("InflateParams")
    private final Activity mContext;

    public MiniRunesCustomerSpeedView(Activity context, DialogInterface mDialogInterface) {
        this.mContext = context;
        this.mDialogInterface = mDialogInterface;
        // The thread only posts message 1, so initView runs later on the looper that owns handler.
        // The constructing thread must have a looper.
        new Thread(() -> {
            handler.sendEmptyMessage(1);
        }).start();
    }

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
        // Read once here; in portrait this becomes the window width.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        params = new WindowManager.LayoutParams();
        // 设置window type
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // 设置图片格式
        params.format = PixelFormat.RGBA_8888;


        Configuration configuration = mContext.getResources().getConfiguration();
        // Landscape lets the window lay out over the whole screen, including system bar areas, and
        // requests fullscreen. Both orientations add FLAG_NOT_FOCUSABLE, so key input stays with
        // the activity.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏模式
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        } else {
            // 当前为竖屏模式
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


        }
        // 在代码块中判断是否为横屏模式，并设置相应的LayoutParams属性

        params.gravity = Gravity.START | Gravity.TOP;

        // In landscape the window is shifted left by half the status bar height, then moved 15 dp
        // back to the right whenever that height is above 10, or exactly 10 with the nav bar
        // visible. Example: an 80 px bar with 15 dp = 45 px gives x = -40 + 45 = 5, and a 0 px bar
        // gives x = 0.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int statusBarHeight = BarUtils.getStatusBarHeight();
            if (statusBarHeight >= 10 && BarUtils.isNavBarVisible(mContext)) {
                params.x = -(BarUtils.getStatusBarHeight() / 2) + DensityUtil.dpToPx(mContext, 15);
            } else if (!BarUtils.isNavBarVisible(mContext) && (statusBarHeight > 10)) {
                params.x = -(BarUtils.getStatusBarHeight() / 2) + DensityUtil.dpToPx(mContext, 15);
            } else {
                params.x = -(BarUtils.getStatusBarHeight() / 2);
            }

        }


        // Landscape uses MATCH_PARENT for the width, while portrait uses the pixel width read
        // above; the height is always MATCH_PARENT.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        } else {
            params.width = screenWidth;
        }
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        findViewById();
    }




    @SuppressLint("ClickableViewAccessibility")
    private void findViewById() {
        animationView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_speed_customer"), null, false);
        String saveString = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");
        // Defaults to "0" when no speed has been saved yet.
        String customerSpeed = PreferencesUtil.getString(mContext, "customerSpeed", "0");


        alpha_ll_blank = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_blank"));
        alpha_ll_customer_main = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_customer_main"));
        alphaTvCustomerSpeed = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_tv_customer_speed"));
        nut_alpha_speed_customer_title = animationView.findViewById(ResourceUtil.getId(mContext, "nut_alpha_speed_customer_title"));
        SeekBar seekBar = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_seekBar_customer"));
        alpha_rl_set_back = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_rl_set_back"));
        alpha_iv_back = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_back"));
        TextView textView = animationView.findViewById(ResourceUtil.getId(mContext, "nut_alpha_tv_title"));
        nut_alpha_tv_desc = animationView.findViewById(ResourceUtil.getId(mContext, "nut_alpha_tv_desc"));
        textView.setTextSize(DensityUtil.dpToSp(mContext, 13));
        nut_alpha_tv_desc.setTextSize(DensityUtil.dpToSp(mContext, 11));
        // Portrait fixes the sheet's height to 365 dp and landscape fixes its width to 320 dp; the
        // other dimension keeps the layout's value.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            alpha_ll_customer_main.getLayoutParams().height = DensityUtil.dpToPx(mContext, 365);

        } else {
            alpha_ll_customer_main.getLayoutParams().width = DensityUtil.dpToPx(mContext, 320);

        }
        // The view is not attached yet. The animation is only set on it here and plays once the
        // view is drawn.
        addSlideInAnimation(alpha_ll_customer_main);
        alpha_rl_set_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control removes the window right away through the manager's hide(). The
                // slide-down end callback checks attachment for this reason, then reopens the
                // speed list dialog with a callback whose methods all do nothing.
                MiniRunesCustomerSpeedViewManager.getInstance().hide();
                addSlideDownAnimation(alpha_ll_customer_main);
                MiniRunesDialogManagerNew.getInstance().showDialog(mContext, new DialogInterface() {
                    @Override
                    public void StartPauseListener(boolean running) {

                    }

                    @Override
                    public void isInitSuccess() {

                    }

                    @Override
                    public void DismissListener() {

                    }

                    @Override
                    public void JiaListener() {

                    }

                    @Override
                    public void JianListener() {

                    }

                    @Override
                    public void VisibilityListener() {

                    }
                });
            }
        });


        // Renders alpha_dot_gray into a 20x20 dp bitmap and uses that as the thumb, so the thumb
        // size does not depend on the drawable's intrinsic size.
        Drawable drawable = ContextCompat.getDrawable(mContext, ResourceUtil.getDrawableId(mContext, "alpha_dot_gray"));
        int dotSize = DensityUtil.dpToPx(mContext, 20);
        int dotSizeHot = DensityUtil.dpToPx(mContext, 20);
        Bitmap bitmap = Bitmap.createBitmap(dotSize, dotSizeHot, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, dotSize, dotSizeHot);
        drawable.draw(canvas);
        Drawable dotDrawable = new BitmapDrawable(mContext.getResources(), bitmap);

        // 设置自定义drawable为点的样子
        seekBar.setThumb(dotDrawable);

        seekBar.setMax((int) ((max - min) / stepSize));

        // The saved text must parse as a number and is truncated, so "5" gives progress 4. The
        // default "0" gives progress -1, which SeekBar clamps to 0, and the label becomes "1x". A
        // saved value of 1 or more is shown exactly as stored.
        int intCustomer = (int) Double.parseDouble(customerSpeed);
        seekBar.setProgress(intCustomer - 1);
        if (intCustomer < 1) {
            customerSpeed = "1";

        }
        alphaTvCustomerSpeed.setText(customerSpeed + "x");
        alphaTvCustomerSpeed.setTextSize(DensityUtil.dpToSp(mContext, 12));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Kept across callbacks and starts at 0.
            private int realValue;


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user moves recompute realValue. For other changes it keeps its previous
                // value, and the steps below still run with it.
                if (fromUser) {
                    // 将进度转换为倍速值
                    realValue = (int) (min + (progress * stepSize));

                    if (realValue < 1) {
                        realValue = 1;
                    }

                    Log.d("SeekBarValue", "当前值: " + realValue);

                }
                // Saves on every callback, not only when tracking stops.
                PreferencesUtil.saveString(mContext, "customerSpeed", realValue + "");
                // This needs MiniRunesDialogManagerNew's dialog view to exist with at least four
                // entries. Index 3 becomes the only selected entry and takes the new speed.
                List<SpeedList> beans = MiniRunesDialogManagerNew.getInstance().getRunesDialogView().getDataList();
                for (int i = 0; i < beans.size(); i++) {
                    if (i == 3) {
                        beans.get(i).setSelected(true);
                    } else {
                        beans.get(i).setSelected(false);

                    }
                }
                beans.get(3).setSpeed(realValue + "");

                MiniRunesFloatBallManager.getInstance().setSpeedUi(beans);
                alphaTvCustomerSpeed.setText(realValue + "x");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }


        });


        // Taps on the blank area are handled in onClick. The widget margins are applied only after
        // the view is attached and the callback has been told that setup succeeded.
        alpha_ll_blank.setOnClickListener(this);
        isShowing = true;
        mManager.addView(animationView, params);
        mDialogInterface.isInitSuccess();
        setWidget();


    }


    /**
     * 设置控件边距与尺寸
     */
    private void setWidget() {
        // The casts require these views' parents in the layout to be LinearLayout or
        // RelativeLayout as written. Otherwise a ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nut_alpha_speed_customer_title.getLayoutParams();
        layoutParams.setMargins(0, DensityUtil.dpToPx(mContext, 15), 0, 0);
        nut_alpha_speed_customer_title.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams alpha_rl_set_backLayoutParams = (RelativeLayout.LayoutParams) alpha_rl_set_back.getLayoutParams();
        alpha_rl_set_backLayoutParams.setMargins(0, 0, DensityUtil.dpToPx(mContext, 10), 0);
        alpha_rl_set_back.setLayoutParams(alpha_rl_set_backLayoutParams);

        RelativeLayout.LayoutParams alpha_iv_backLayoutParams = (RelativeLayout.LayoutParams) alpha_iv_back.getLayoutParams();
        alpha_iv_backLayoutParams.width = DensityUtil.dpToPx(mContext, 22);
        alpha_iv_backLayoutParams.height = DensityUtil.dpToPx(mContext, 35);
        alpha_iv_backLayoutParams.setMargins(DensityUtil.dpToPx(mContext, 15), 0, 0, 0);
        alpha_iv_back.setLayoutParams(alpha_iv_backLayoutParams);

        LinearLayout.LayoutParams nut_alpha_tv_descLayoutParams = (LinearLayout.LayoutParams) nut_alpha_tv_desc.getLayoutParams();
        int margins = DensityUtil.dpToPx(mContext, 30);
        nut_alpha_tv_descLayoutParams.setMargins(margins, 0, margins, 0);
        nut_alpha_tv_desc.setLayoutParams(nut_alpha_tv_descLayoutParams);


    }

    /**
     * Plays slide_in_from_bottom on the given view; the listener does nothing.
     */
    private void addSlideInAnimation(View slideInFromBottomLayout) {
        Animation animation = AnimationUtils.loadAnimation(mContext, ResourceUtil.getAnim(mContext, "slide_in_from_bottom"));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideInFromBottomLayout.startAnimation(animation);
    }

    private void addSlideDownAnimation(View slideInFromBottomLayout) {
        // On end, this detaches the window only if it is still attached, then drops mManager and
        // animationView. After that, hideFloatView does nothing until show rebuilds both through
        // initView.
        Animation animation = AnimationUtils.loadAnimation(mContext, ResourceUtil.getAnim(mContext, "slide_in_from_top"));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Back has already removed the view through the manager's hide().
                if (animationView.isAttachedToWindow()) {
                    isShowing = false;
                    // This removes the window synchronously inside the callback.
                    mManager.removeViewImmediate(animationView);
                }
                mManager = null;
                animationView = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideInFromBottomLayout.startAnimation(animation);
    }

    public void hideFloatView() {
        // This removes the window but keeps the references.
        if (mManager != null && animationView != null) {
            isShowing = false;
            mManager.removeView(animationView);
        }
    }

    public void show() {
        // show always rebuilds: initView inflates a new layout and adds it, whether or not a
        // window is already attached.
        initView();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == alpha_ll_blank.getId()) {
            // Hides MiniRunesDialogManagerNew's dialog with false, then slides this sheet out. The
            // sheet is still attached here, so the end callback removes it.
            MiniRunesDialogManagerNew.getInstance().hide(false);
            addSlideDownAnimation(alpha_ll_customer_main);
        }

    }

    public boolean isShowing() {
        return isShowing;
    }

}
