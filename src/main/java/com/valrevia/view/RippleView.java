/*
 * Draws concentric rings that spread from the view's centre, animated by a main-thread handler
 * loop that invalidates every 30 ms. Each onDraw grows every ring, fades it by its radius and
 * drops rings that pass half the width. It adds a new ring once the newest has spread beyond the
 * density spacing. stop, start and the attach and detach callbacks share the mRunning flag and the
 * handler queue to pause or resume the loop.
 */
package com.valrevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.R;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends View {

    private Paint mPaint;
    private int mColor; // 设置波纹颜色
    private List<Circle> mCircles;
    private boolean mRunning = true;
    private Handler mHandler;
    /**
     * Pixels added to every ring's radius per frame; at 0.8 with a 30 ms frame a ring grows about
     * 27 px per second.
     */
    private float mSpeed; // 波纹扩散速度
    /**
     * Radius in pixels the newest ring must exceed before another is added; the default 10 at
     * speed 0.8 gives a new ring every 13 frames.
     */
    private int mDensity; // 波纹数量（疏密）

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        mColor = typedArray.getColor(R.styleable.mRippleView_cColor, Color.BLACK);
        mSpeed = 0.8f;
        mDensity = typedArray.getInt(R.styleable.mRippleView_cDensity, 10);
        typedArray.recycle();
        // The paint colour comes from the theme string in the shared InitData entry, prefixed with
        // '#' for Color.parseColor, which throws if the result is not a valid colour.
        InitData initData = (InitData) DataManager.getInstance().getData("initData");

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#" + initData.getAppAuthInfo().getTheme()));
        mPaint.setStyle(Paint.Style.STROKE);

        mCircles = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());

        // Seeds one ring of radius zero so the first frame has something to grow.
        mCircles.add(new Circle());
        startAnim();
    }

    /**
     * The runnable reposts itself while mRunning is true; stop() and detaching remove it. start()
     * only calls this when the view was stopped, so two loops do not stack.
     */
    private void startAnim() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRunning) {
                    invalidate();
                    mHandler.postDelayed(this, 30);
                }
            }
        }, 30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        List<Circle> temp = new ArrayList<>();
        for (Circle circle : mCircles) {
            // The ring grows before it is drawn, but its alpha is the value computed on the
            // previous frame; setAlpha also replaces the alpha of the theme colour.
            circle.width += mSpeed;
            mPaint.setAlpha(circle.alpha);
            // The stroke is one third of the radius, so rings thicken as they spread.
            mPaint.setStrokeWidth(circle.width / 3);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circle.width, mPaint);
            // Finished rings are collected and removed after the loop, because removing them
            // inside the for-each would throw ConcurrentModificationException.
            if (circle.width > getWidth() / 2f) {
                temp.add(circle);
            }
            // Fades linearly to zero at half the width: with a width of 200, a radius of 50 gives
            // 255 - 127 = 128.
            circle.alpha = 255 - (int) ((circle.width / (getWidth() / 2f)) * 255);
            if (circle.alpha < 0) {
                circle.alpha = 0;
            }
        }
        mCircles.removeAll(temp);
        // 最新的波纹扩散超过间距后再添加新波纹
        if (mCircles.size() == 0 || mCircles.get(mCircles.size() - 1).width > mDensity) {
            mCircles.add(new Circle());
        }
    }

    /**
     * width holds the ring's radius in pixels; alpha is the opacity used on the next draw.
     */
    private static class Circle {
        float width = 0;
        int alpha = 255;
    }

    public void stop() {
        mRunning = false;
        // Removing the pending repost ends the loop at once instead of on its next tick.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first means a reattach never leaves two loops posting; the loop resumes only if
        // stop was not called.
        mHandler.removeCallbacksAndMessages(null);
        if (mRunning) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mRunning stays true here, so reattaching the view restarts the loop.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            startAnim();
        }
    }

    /**
     * Takes effect on the next frame and also changes how soon the mDensity spacing is reached.
     */
    public void setSpeed(float speed) {
        this.mSpeed = speed;
    }
}
