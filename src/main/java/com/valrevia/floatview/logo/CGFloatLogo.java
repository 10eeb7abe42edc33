package com.valrevia.floatview.logo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrevia.floatview.ScaleBitmapFactory;
import com.valrevia.manager.InitManager;
import com.valrevia.utils.QGSdkUtils;

import java.io.File;

/**
 * The float logo: an app window holding the logo image. It can be dragged, snaps to the nearer
 * side on release, can be tucked half off the side (HIDE states) and comes out again on touch.
 * A tap without a drag reports onClickValid while clicks are valid.
 */
public class CGFloatLogo {
    private Context mContext;
    private final DisplayMetrics mMetrics;
    private WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final ImageView mLogoView;
    /** Side of the square logo window in px: the scaled default logo's longer side. */
    private final int mSize;
    private QGLogoState mLogoState = QGLogoState.LOGO_LEFT_EDGE;
    private boolean touchValid = true;
    private boolean clickValid = true;
    private LogoActionListener mLogoActionListener;
    private LogoAnimListener mLogoAnimListener;
    /** True while the logo window is not added to the window manager. */
    public boolean isQGFloatRemoved = true;

    public interface ShowCallback {
        void complete();
    }

    public interface LogoActionListener {
        void onTouchValid(MotionEvent event);

        void onClickValid(View view);
    }

    public interface LogoAnimListener {
        void onAnimateStart();

        void onAnimateEnd();
    }

    public CGFloatLogo(Context context, DisplayMetrics metrics, WindowManager wm) {
        mContext = context;
        mMetrics = metrics;
        mWindowManager = wm;
        Bitmap logo = ScaleBitmapFactory.decodeResource(context.getResources(), QGSdkUtils.getResId(context, "R.drawable.qg_float_view_logo"));
        mSize = Math.max(logo.getWidth(), logo.getHeight());
        mLogoView = new ImageView(context);
        mLogoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLogoView.setImageBitmap(logo);
        mParams = new WindowManager.LayoutParams(mSize, mSize,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLogoView.setOnTouchListener(new LogoTouchListener());
    }

    /**
     * Moves the window to another activity, which must hold it from now on.
     */
    public void setContext(Activity activity) {
        if (activity == null || activity == mContext) {
            return;
        }
        boolean added = !isQGFloatRemoved;
        removeFloatView();
        mContext = activity;
        mWindowManager = activity.getWindowManager();
        if (added) {
            addFloatView();
        }
    }

    public void updateLogoLocation(Point point) {
        mParams.y = Math.max(0, Math.min(point.y, screenHeight() - mParams.height));
        changeLogoState(point.x < screenWidth() / 2 ? QGLogoState.LOGO_LEFT_EDGE : QGLogoState.LOGO_RIGHT_EDGE);
    }

    public void addFloatView() {
        if (mLogoView.getParent() == null) {
            mWindowManager.addView(mLogoView, mParams);
        }
        isQGFloatRemoved = false;
    }

    public void removeFloatView() {
        if (mLogoView.getParent() != null) {
            mWindowManager.removeView(mLogoView);
        }
        isQGFloatRemoved = true;
    }

    public void show(ShowCallback callback) {
        // The game's own logo (downloaded by InitManager) replaces the default one when present.
        InitManager initManager = InitManager.getInstance();
        if (initManager.useCPFloatLogo && new File(initManager.cpFloatLogPath).exists()) {
            Bitmap cpLogo = ScaleBitmapFactory.decodeFile(initManager.cpFloatLogPath);
            if (cpLogo != null) {
                mLogoView.setImageBitmap(cpLogo);
            }
        }
        mLogoView.setVisibility(View.VISIBLE);
        if (mLogoState == QGLogoState.LOGO_LEFT_HIDE) {
            changeLogoState(QGLogoState.LOGO_LEFT_EDGE);
        } else if (mLogoState == QGLogoState.LOGO_RIGHT_HIDE) {
            changeLogoState(QGLogoState.LOGO_RIGHT_EDGE);
        }
        if (callback != null) {
            callback.complete();
        }
    }

    public void hide(boolean anim) {
        mLogoView.setVisibility(View.GONE);
    }

    public QGLogoState getLogoState() {
        return mLogoState;
    }

    /**
     * HIDE puts half of the logo off the side and dims it; EDGE and OPEN put it fully at the side.
     */
    public void changeLogoState(QGLogoState state) {
        int width = screenWidth();
        switch (state) {
            case LOGO_LEFT_HIDE:
                mParams.x = -mParams.width / 2;
                break;
            case LOGO_RIGHT_HIDE:
                mParams.x = width - mParams.width / 2;
                break;
            case LOGO_LEFT_EDGE:
            case LOGO_LEFT_OPEN:
                mParams.x = 0;
                break;
            case LOGO_RIGHT_EDGE:
            case LOGO_RIGHT_OPEN:
                mParams.x = width - mParams.width;
                break;
        }
        mLogoView.setAlpha(state == QGLogoState.LOGO_LEFT_HIDE || state == QGLogoState.LOGO_RIGHT_HIDE ? 0.5f : 1f);
        mLogoState = state;
        updateLayout();
    }

    public void setLogoHalfAtLeft() {
        changeLogoState(QGLogoState.LOGO_LEFT_HIDE);
    }

    public void setLogoHalfAtRight() {
        changeLogoState(QGLogoState.LOGO_RIGHT_HIDE);
    }

    public WindowManager.LayoutParams getLogoViewParams() {
        return mParams;
    }

    public void setTouchValid(boolean touchValid) {
        this.touchValid = touchValid;
    }

    public void setClickValid(boolean clickValid) {
        this.clickValid = clickValid;
    }

    /**
     * Full size in full screen, three quarters of it otherwise.
     */
    public void updateFloatBallSize(boolean fullScreen) {
        int size = fullScreen ? mSize : mSize * 3 / 4;
        mParams.width = size;
        mParams.height = size;
        changeLogoState(mLogoState);
    }

    public void setLogoActionListener(LogoActionListener listener) {
        this.mLogoActionListener = listener;
    }

    public void setLogoAnimListener(LogoAnimListener listener) {
        this.mLogoAnimListener = listener;
    }

    private void updateLayout() {
        if (mLogoView.getParent() != null) {
            mWindowManager.updateViewLayout(mLogoView, mParams);
        }
    }

    private int screenWidth() {
        mWindowManager.getDefaultDisplay().getMetrics(mMetrics);
        return mMetrics.widthPixels;
    }

    private int screenHeight() {
        mWindowManager.getDefaultDisplay().getMetrics(mMetrics);
        return mMetrics.heightPixels;
    }

    private class LogoTouchListener implements View.OnTouchListener {
        private final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mLogoActionListener != null) {
                        mLogoActionListener.onTouchValid(event);
                    }
                    // A half-hidden logo comes out fully as soon as it is touched.
                    if (mLogoState == QGLogoState.LOGO_LEFT_HIDE) {
                        changeLogoState(QGLogoState.LOGO_LEFT_EDGE);
                    } else if (mLogoState == QGLogoState.LOGO_RIGHT_HIDE) {
                        changeLogoState(QGLogoState.LOGO_RIGHT_EDGE);
                    }
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = mParams.x;
                    downY = mParams.y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!touchValid || (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop)) {
                        return true;
                    }
                    moved = true;
                    mParams.x = downX + (int) dx;
                    mParams.y = downY + (int) dy;
                    updateLayout();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!moved && clickValid && event.getAction() == MotionEvent.ACTION_UP) {
                        changeLogoState(mParams.x + mParams.width / 2 < screenWidth() / 2 ? QGLogoState.LOGO_LEFT_OPEN : QGLogoState.LOGO_RIGHT_OPEN);
                        if (mLogoActionListener != null) {
                            mLogoActionListener.onClickValid(v);
                        }
                        return true;
                    }
                    // Snap to the nearer side, kept inside the screen height.
                    if (mLogoAnimListener != null) {
                        mLogoAnimListener.onAnimateStart();
                    }
                    mParams.y = Math.max(0, Math.min(mParams.y, screenHeight() - mParams.height));
                    changeLogoState(mParams.x + mParams.width / 2 < screenWidth() / 2 ? QGLogoState.LOGO_LEFT_EDGE : QGLogoState.LOGO_RIGHT_EDGE);
                    if (mLogoAnimListener != null) {
                        mLogoAnimListener.onAnimateEnd();
                    }
                    return true;
            }
            return false;
        }
    }
}
