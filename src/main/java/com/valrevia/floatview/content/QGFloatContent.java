package com.valrevia.floatview.content;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The content panel beside the float logo: a row of icons (addContent) in its own app window.
 * Showing and hiding fade the panel over animDuration ms, passing through the ANIM_* states.
 * The state listener hears only real changes.
 */
public class QGFloatContent {
    /** The logo is scaled to 40 dp (CGFloatView), so the panel sits one logo width aside. */
    private static final int LOGO_SIZE_DP = 40;
    private final DisplayMetrics mMetrics;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final LinearLayout mContentView;
    private final int mLogoSize;
    private Point mLocation = new Point();
    private QGContentState mState = QGContentState.LEFT_HIDE;
    private int mAnimDuration = 300;
    private OnContentActionListener mActionListener;
    private OnContentAnimListener mAnimListener;
    private OnStateChangeListener mStateChangeListener;

    public interface OnContentActionListener {
        void onTouchValid(boolean isValid);

        void onClickValid(boolean isIcon);
    }

    public interface OnContentAnimListener {
        void onAnimateStart();

        void onAnimateEnd();
    }

    public interface OnStateChangeListener {
        void onStateChange(QGContentState state);
    }

    public QGFloatContent(Context context, DisplayMetrics metrics, WindowManager wm) {
        mMetrics = metrics;
        mWindowManager = wm;
        mLogoSize = (int) (LOGO_SIZE_DP * metrics.density);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.HORIZONTAL);
        mContentView.setBackgroundColor(0xCC333333);
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mActionListener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mActionListener.onTouchValid(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        mActionListener.onClickValid(false);
                    }
                }
                return true;
            }
        });
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, mLogoSize,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    public void updateContentLocation(Point point) {
        mLocation = point;
        mParams.y = point.y;
    }

    public QGFloatContent addContent(int resId, final View.OnClickListener onClickListener) {
        ImageView icon = new ImageView(mContentView.getContext());
        icon.setImageResource(resId);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onClickValid(true);
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        mContentView.addView(icon, new LinearLayout.LayoutParams(mLogoSize, mLogoSize));
        return this;
    }

    public void setAnimDuration(int duration) {
        mAnimDuration = duration;
    }

    public QGContentState getContentState() {
        return mState;
    }

    public void hideContent() {
        if (mState == QGContentState.LEFT_SHOW) {
            changeState(QGContentState.LEFT_HIDE);
        } else if (mState == QGContentState.RIGHT_SHOW) {
            changeState(QGContentState.RIGHT_HIDE);
        }
    }

    /**
     * Hides the panel at once, without animation or listeners.
     */
    public void hide() {
        mContentView.animate().cancel();
        mContentView.setVisibility(View.GONE);
        if (mState == QGContentState.RIGHT_SHOW || mState == QGContentState.ANIM_RIGHT_SHOWING || mState == QGContentState.ANIM_RIGHT_HIDDEN) {
            mState = QGContentState.RIGHT_HIDE;
        } else if (mState != QGContentState.RIGHT_HIDE) {
            mState = QGContentState.LEFT_HIDE;
        }
    }

    public void removeFloatView() {
        if (mContentView.getParent() != null) {
            mWindowManager.removeView(mContentView);
        }
    }

    public void changeState(final QGContentState state) {
        if (state == mState) {
            return;
        }
        final boolean show = state == QGContentState.LEFT_SHOW || state == QGContentState.RIGHT_SHOW;
        final boolean shown = mContentView.getParent() != null && mContentView.getVisibility() == View.VISIBLE;
        if (!show && !shown) {
            setState(state);
            return;
        }
        if (show) {
            mWindowManager.getDefaultDisplay().getMetrics(mMetrics);
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mParams.x = state == QGContentState.LEFT_SHOW ? mLocation.x + mLogoSize
                    : mLocation.x - mContentView.getMeasuredWidth();
            mContentView.setVisibility(View.VISIBLE);
            mContentView.setAlpha(0f);
            if (mContentView.getParent() == null) {
                mWindowManager.addView(mContentView, mParams);
            } else {
                mWindowManager.updateViewLayout(mContentView, mParams);
            }
            setState(state == QGContentState.LEFT_SHOW ? QGContentState.ANIM_LEFT_SHOWING : QGContentState.ANIM_RIGHT_SHOWING);
        } else {
            setState(state == QGContentState.LEFT_HIDE ? QGContentState.ANIM_LEFT_HIDDEN : QGContentState.ANIM_RIGHT_HIDDEN);
        }
        if (mAnimListener != null) {
            mAnimListener.onAnimateStart();
        }
        mContentView.animate().alpha(show ? 1f : 0f).setDuration(mAnimDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    mContentView.setVisibility(View.GONE);
                }
                setState(state);
                if (mAnimListener != null) {
                    mAnimListener.onAnimateEnd();
                }
            }
        });
    }

    public void setContentActionListener(OnContentActionListener listener) {
        this.mActionListener = listener;
    }

    public void setContentAnimListener(OnContentAnimListener listener) {
        this.mAnimListener = listener;
    }

    public void setContentStateChangeListener(OnStateChangeListener listener) {
        this.mStateChangeListener = listener;
    }

    private void setState(QGContentState state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (mStateChangeListener != null) {
            mStateChangeListener.onStateChange(state);
        }
    }
}
