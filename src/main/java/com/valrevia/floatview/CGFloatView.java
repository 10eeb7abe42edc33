/*
 * Drives a floating logo ball and its content panel over the screen, and tucks the ball away after
 * a period without interaction. init sizes the artwork from the logo resource and builds both
 * views at the position saved in SharedPreferences. It then adds the logo and starts a hideDelay
 * countdown on a main-looper Handler. Listeners cancel that countdown and most re-post it, each
 * time removing the one shared HiddenTask first, so at most one run is pending. When it fires,
 * HiddenTask hides the ball or closes the panel and saves the position. A logo click hands over to
 * the manager's view, whose actions become JSON messages for the client.
 */
package com.valrevia.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.vemsgchannel.api.VeMessageChannelClient;
import com.valrevia.NutManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.entity.InitData;
import com.valrevia.floatview.content.QGContentState;
import com.valrevia.floatview.content.QGFloatContent;
import com.valrevia.floatview.logo.CGFloatLogo;
import com.valrevia.floatview.logo.QGLogoState;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.FloatViewManager;
import com.valrevia.utils.QGSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CGFloatView {
    private static final String TAG = "QGFloatView";
    private Handler handler;
    /**
     * One shared instance: removeCallbacks only cancels a pending run when given this same
     * Runnable, which is why every restart reuses it.
     */
    private HiddenTask stateTask;
    /**
     * Countdown in milliseconds before HiddenTask runs; setHideDelay changes only postings made
     * after it.
     */
    private int hideDelay = 1500;
    /**
     * Target logo size in dp, which init turns into a bitmap scale factor.
     */
    private float floatViewHeightDP = 40;
    private DisplayMetrics metrics;
    private WindowManager wm;
    private CGFloatLogo floatLogo;
    private QGFloatContent floatContent;
    private Context context;
    /**
     * Re-read from the string setting each time the panel reaches a hidden state.
     */
    private boolean enableAccidentalTouchProtection;
    public boolean isShowed;
    public String isEmu;

    public CGFloatView(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // The bitmap is decoded only to read its size. Example: a 120x90 px logo on a density-2.0
        // screen gives a scale of 40 * 2.0 / 120 ≈ 0.667, which is set before the logo and panel
        // are constructed.
        Bitmap floatLogoBitmap = BitmapFactory.decodeResource(context.getResources(), QGSdkUtils.getResId(context,"R.drawable.qg_float_view_logo"));
        int maxlogoWidth = Math.max(floatLogoBitmap.getWidth(), floatLogoBitmap.getHeight());
        // Released at once because only its dimensions were needed.
        floatLogoBitmap.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        ScaleBitmapFactory.setScale(floatViewHeightDP * density / maxlogoWidth);
        metrics = new DisplayMetrics();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Filled before getFloatViewLocation runs, which needs widthPixels for the right-edge
        // default.
        wm.getDefaultDisplay().getMetrics(metrics);
        // Bound to the context's main looper, so HiddenTask and its view changes run on the UI
        // thread.
        handler = new Handler(context.getMainLooper());
        stateTask = new HiddenTask();
        floatLogo = new CGFloatLogo(context, metrics, wm);
        floatContent = new QGFloatContent(context, metrics, wm);
        //更新浮动球和主菜单到某个位置
        floatLogo.updateLogoLocation(getFloatViewLocation());
        floatContent.updateContentLocation(getFloatViewLocation());
        //设置主界面
        addFloatView();
        // First countdown; the listeners are attached only after this call.
        handler.postDelayed(stateTask, hideDelay);
        initCallback();
    }

    private void initCallback() {
        floatLogo.setLogoActionListener(new LogoActionListener());
        floatLogo.setLogoAnimListener(new LogoAnimListener());
        floatContent.setContentActionListener(new ContentActionListener());
        floatContent.setContentAnimListener(new ContentAnimListener());
        floatContent.setContentStateChangeListener(new ContentStateChangeListener());
    }

    //向游戏客户端发消息
    private void sendMessage(int action) {
        // Codes 1 to 3 map to fixed action names, and any other code is sent as a customer-service
        // request. Example: sendMessage(2) sends {"action":"switchVideoStream"}.
        JSONObject actionJson = new JSONObject();
        try {
            switch (action) {
                case 1: {
                    //退出游戏
                    actionJson.put("action", "exitGame");
                    break;
                }
                case 2: {
                    //切换视频流
                    actionJson.put("action", "switchVideoStream");
                    break;
                }
                case 3: {
                    //下载游戏
                    actionJson.put("action", "downloadGame");
                    break;
                }
                default: {
                    actionJson.put("action", "customerService");
                    // The default branch needs the "initData" entry in DataManager and its product
                    // config. The service-center value is copied through, and serviceInfo is added
                    // only when that value is "4".
                    InitData initData = (InitData) DataManager.getInstance().getData("initData");
                    String useservicecenter = initData.getProductconfig().getUseservicecenter();
                    actionJson.put("serviceCenter", useservicecenter);
                    if (useservicecenter.equals("4")) {
                        actionJson.put("serviceInfo", initData.getProductconfig().getServiceinfo());
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed; the message below is still sent with whatever keys
            // were set before the error.
            e.printStackTrace();
        }
        VeMessageChannelClient.getInstance().sendMessageToClient(actionJson.toString(), true, 6000);
    }

    public void setContext(Context context) {
        // Runs the whole init again, creating a new handler, task, logo, panel and a fresh
        // countdown. The previous countdown is cancelled and the previous views removed first.
        handler.removeCallbacks(stateTask);
        removeFloatView();
        // The new context is the one init then uses for resources, display metrics and the
        // saved-location preferences.
        this.context = context;
        init();
    }


    public void showFloatView(boolean showAnim) {
        //打开主界面
        addFloatView();
        // The logo gets the activity from NutManager rather than this.context.
        floatLogo.setContext(NutManager.getActivity());
        floatLogo.show(new CGFloatLogo.ShowCallback() {
            @Override
            public void complete() {
                // The countdown restarts only once the show completes, so it does not run during
                // the show itself.
                handler.removeCallbacks(stateTask);
                handler.postDelayed(stateTask, hideDelay);
            }
        });
    }

    //隐藏浮动球相关的view
    public void hideFloatView() {
        // The views are detached first, then both parts are reset to hidden; this method leaves
        // any pending countdown in place.
        removeFloatView();
        floatLogo.hide(false);
        floatContent.hide();
    }

    public void addFloatView() {
        floatLogo.addFloatView();
    }

    public void removeFloatView() {
        floatContent.removeFloatView();
        floatLogo.removeFloatView();
    }

    public boolean isFloatLogoRemoved() {
        // Reads the removal flag kept by the logo; saveFloatViewLocation also branches on it.
        return floatLogo.isQGFloatRemoved;
    }



    public CGFloatView addContent(int resId, View.OnClickListener onClickListener) {
        floatContent.addContent(resId, onClickListener);
        return this;
    }

    public void setAnimDuration(int duration) {
        if (floatContent != null) {
            floatContent.setAnimDuration(duration);
        }
    }

    public void setHideDelay(int delay) {
        this.hideDelay = delay;
    }

    @Deprecated
    public void recycle() {

    }

    private void saveFloatViewLocation(WindowManager.LayoutParams lp) {
        // While the logo is removed, y is stored as a fixed 200 instead of the view's y, and x is
        // always taken from the layout params. Both go to the same file and keys that
        // getFloatViewLocation reads.
        if (floatLogo.isQGFloatRemoved) {
            SharedPreferences sp = context.getSharedPreferences("floatview..location", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("cgfloatview.location.x", lp.x);
            int y = 200;
            edit.putInt("cgfloatview.location.y", y);
            edit.apply();
        } else {
            SharedPreferences sp = context.getSharedPreferences("floatview..location", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("cgfloatview.location.x", lp.x);
            edit.putInt("cgfloatview.location.y", lp.y);
            edit.apply();
        }
    }

    private Point getFloatViewLocation() {
        SharedPreferences sp = context.getSharedPreferences("floatview..location", Context.MODE_PRIVATE);
        int x = 0;
        // y falls back to 300 when nothing was saved.
        int y = sp.getInt("cgfloatview.location.y", 300);
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        String isShowFloat = initData.getProductconfig().getIsShowFloat();
        // isShowFloat picks the side. "0" uses the saved x or 0, and "2" uses the saved x or the
        // screen width. Any other value keeps x at 0 and ignores the saved x. Example: "2" with no
        // saved x and a width of 1080 gives (1080, 300).
        if (isShowFloat.equals("0")) {
            x = sp.getInt("cgfloatview.location.x", 0);
        } else if (isShowFloat.equals("2")) {
            x = sp.getInt("cgfloatview.location.x", metrics.widthPixels);
        }
        return new Point(x, y);
    }

    private class LogoActionListener implements CGFloatLogo.LogoActionListener {

        @Override
        public void onTouchValid(MotionEvent event) {
            // A touch only cancels; nothing here re-posts the task, so a later callback such as
            // onAnimateEnd must restart it.
            handler.removeCallbacks(stateTask);
        }

        @Override
        public void onClickValid(View view) {
            // The ball is hidden and the manager's view is shown in its place, with that view's
            // clicks routed to sendMessage by action code.
            hideFloatView();
            FloatViewManager.getInstance().showFloatView(context);
            CGSetFloatView floatView = FloatViewManager.getInstance().getFloatView();
            if (floatView != null) {
                floatView.setOnFloatClickListener(action -> sendMessage(action));
            }

        }

    }

    private class LogoAnimListener implements CGFloatLogo.LogoAnimListener {

        @Override
        public void onAnimateStart() {
            handler.removeCallbacks(stateTask);
        }

        @Override
        public void onAnimateEnd() {
            // Restarts the countdown and persists where the animation left the ball.
            handler.removeCallbacks(stateTask);
            handler.postDelayed(stateTask, hideDelay);
            saveFloatViewLocation(floatLogo.getLogoViewParams());
        }
    }

    private class ContentActionListener implements QGFloatContent.OnContentActionListener {

        @Override
        public void onTouchValid(boolean isValid) {
            handler.removeCallbacks(stateTask);
        }

        @Override
        public void onClickValid(boolean isIcon) {
            handler.removeCallbacks(stateTask);
            // After an icon click no countdown is pending until another callback posts one; other
            // clicks restart it.
            if (!isIcon) {
                handler.postDelayed(stateTask, hideDelay);
            }
        }
    }

    private class ContentAnimListener implements QGFloatContent.OnContentAnimListener {

        @Override
        public void onAnimateStart() {
        }

        @Override
        public void onAnimateEnd() {
            handler.removeCallbacks(stateTask);
            handler.postDelayed(stateTask, hideDelay);
        }
    }

    private class HiddenTask implements Runnable {

        @Override
        public void run() {
            Log.d(TAG, "[HiddenTask] LogoState = " + floatLogo.getLogoState() + ", ContentState = " + floatContent.getContentState());
            // Nothing happens, not even a save, when the ball is already hidden at either edge.
            if (floatLogo.getLogoState() != QGLogoState.LOGO_LEFT_HIDE
                    && floatLogo.getLogoState() != QGLogoState.LOGO_RIGHT_HIDE) {
                switch (floatLogo.getLogoState()) {
                    // A ball resting on an edge moves to the hidden state on that side.
                    case LOGO_LEFT_EDGE:
                        floatLogo.changeLogoState(QGLogoState.LOGO_LEFT_HIDE);
                        break;
                    case LOGO_RIGHT_EDGE:
                        floatLogo.changeLogoState(QGLogoState.LOGO_RIGHT_HIDE);
                        break;
                    // With the ball open, a panel shown on the same side is closed. If the panel
                    // is hidden on either side, the ball is set half at that edge. Any other panel
                    // state, such as an animation, changes nothing.
                    case LOGO_LEFT_OPEN:
                        if (floatContent.getContentState() == QGContentState.LEFT_SHOW) {
                            floatContent.hideContent();
                        } else if (floatContent.getContentState() == QGContentState.LEFT_HIDE || floatContent.getContentState() == QGContentState.RIGHT_HIDE) {
                            floatLogo.setLogoHalfAtLeft();
                        }
                        break;
                    case LOGO_RIGHT_OPEN:
                        if (floatContent.getContentState() == QGContentState.RIGHT_SHOW) {
                            floatContent.hideContent();
                        } else if (floatContent.getContentState() == QGContentState.RIGHT_HIDE || floatContent.getContentState() == QGContentState.LEFT_HIDE) {
                            floatLogo.setLogoHalfAtRight();
                        }
                        break;
                }
                // Reached for every state other than the two hidden ones, including states with no
                // case above.
                saveFloatViewLocation(floatLogo.getLogoViewParams());
            }
        }
    }

    private class ContentStateChangeListener implements QGFloatContent.OnStateChangeListener {
        @Override
        public void onStateChange(QGContentState state) {
            // During any panel animation the ball takes neither touches nor clicks.
            if (state == QGContentState.ANIM_LEFT_SHOWING //左边内容框打开动画
                    || state == QGContentState.ANIM_RIGHT_SHOWING //右边内容框打开动画
                    || state == QGContentState.ANIM_LEFT_HIDDEN //左边内容框关闭动画
                    || state == QGContentState.ANIM_RIGHT_HIDDEN) {//右边内容框关闭动画
                floatLogo.setTouchValid(false);
                floatLogo.setClickValid(false);
            } else if (state == QGContentState.LEFT_SHOW
                    || state == QGContentState.RIGHT_SHOW) {//内容框显示
                // While the panel is shown, the ball takes no touches but still takes clicks.
                floatLogo.setTouchValid(false);
                floatLogo.setClickValid(true);
            } else if (state == QGContentState.LEFT_HIDE
                    || state == QGContentState.RIGHT_HIDE) {//内容框隐藏
                floatLogo.setTouchValid(true);
                // Empty or missing gives false; otherwise Boolean.parseBoolean applies, so only
                // "true" in any letter case enables clicks.
                String enable = QGSdkUtils.getString(context, "enableAccidentalTouchProtection");
                if (TextUtils.isEmpty(enable)) {
                    enableAccidentalTouchProtection = false;
                } else {
                    enableAccidentalTouchProtection = Boolean.parseBoolean(enable);
                }
                floatLogo.setClickValid(enableAccidentalTouchProtection);
            }
        }
    }

    public void animContentView() {

        Log.d(TAG, "animContentView  floatLogo = " + this.floatLogo.getLogoState() + ",  floatContent = " + this.floatContent.getContentState());
        // A shown panel closes, and a hidden panel is set to the logo's side before the slider
        // activity opens. Animating states match neither branch and do nothing.
        if (this.floatContent.getContentState() == QGContentState.LEFT_SHOW
                || this.floatContent.getContentState() == QGContentState.RIGHT_SHOW) {
            //如果当前正在显示,直接隐藏
            this.floatContent.hideContent();

        } else if (this.floatContent.getContentState() == QGContentState.LEFT_HIDE
                || this.floatContent.getContentState() == QGContentState.RIGHT_HIDE) {
            //如果当前隐藏的状态

            if (this.floatLogo.getLogoState() == QGLogoState.LOGO_LEFT_OPEN) {//浮动球在左边
                this.floatContent.changeState(QGContentState.LEFT_HIDE);
                int pivotY = this.floatLogo.getLogoViewParams().x;
            }

            if (this.floatLogo.getLogoState() == QGLogoState.LOGO_RIGHT_OPEN) {
                this.floatContent.changeState(QGContentState.RIGHT_HIDE);
            }
            // The casts below require this.context to be an Activity.
            Intent intent = new Intent();
            intent.setClass((Activity) this.context, GameSliderBarActivityV2.class);
            this.context.startActivity(intent);
            int orientation = ((Activity) this.context).getResources().getConfiguration().orientation;
            // The transition is applied after startActivity: landscape uses the slide_bar_in/out
            // pair, and any other orientation uses the _bottom pair.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                ((Activity) this.context).overridePendingTransition(QGSdkUtils.getResId(this.context, "R.anim.slide_bar_in"), QGSdkUtils.getResId(this.context, "R.anim.slide_bar_out"));
            } else {
                //竖屏
                ((Activity) this.context).overridePendingTransition(QGSdkUtils.getResId(this.context, "R.anim.slide_bar_in_bottom"), QGSdkUtils.getResId(this.context, "R.anim.slide_bar_out_bottom"));
            }
        }
    }
    /*
        切换球的大小
     */

    public void updateFloatBallSize(boolean fullScreen) {
        this.floatLogo.updateFloatBallSize(fullScreen);
    }

    /**
     * Returns the string last passed to setEmu, or null if it was never set; the public field can
     * also be written directly.
     */
    public String isEmu() {
        return isEmu;
    }

    public void setEmu(String emu) {
        isEmu = emu;
    }
}
