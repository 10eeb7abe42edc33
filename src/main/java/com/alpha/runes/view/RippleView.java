/*
 * Draws an animated ripple of concentric stroked circles centred in the view. A Handler on the
 * main looper invalidates the view every 30 ms while mRunning is set. Each onDraw pass grows,
 * fades and prunes the circles in mCircles, and spawns a new one once the newest has grown past
 * mDensity. stop and start toggle that loop, and the window attach and detach callbacks clear
 * queued frames so reattaching restarts the loop from an empty queue.
 */
package com.alpha.runes.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.alpha.runes.R;
import com.alpha.runes.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleView extends View {
    private boolean mRunning = true;
    private Paint mPaint;
    private Handler mHandler;
    private int mColor;
    /**
     * Radius in pixels that the newest circle must exceed before another is spawned; read from the
     * cDensity attribute, default 10.
     */
    private int mDensity;
    /**
     * Pixels added to every circle's radius on each frame.
     */
    private float mSpeed;
    private List<Circle> mCircles;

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
        //默认0.8
        mSpeed = 0.8f;
        mDensity = typedArray.getInt(R.styleable.mRippleView_cDensity, 10);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The stroke colour is Constants.theme with a '#' prefix, parsed by Color.parseColor,
        // which throws IllegalArgumentException if the result is not a recognised colour string.
        mPaint.setColor(Color.parseColor("#"+Constants.theme));
        mPaint.setStyle(Paint.Style.STROKE);

        mCircles = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
        mCircles.add(new Circle());

        startAnim();
    }

    /**
     * Posts a self-reposting tick: each run invalidates and re-queues itself 30 ms later, and the
     * chain ends the first time a run sees mRunning false.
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Queued ticks are cleared before restarting, so the tick queued by init and the new one
        // do not both run.
        mHandler.removeCallbacksAndMessages(null);
        if (mRunning) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping queued ticks stops invalidations while detached; mRunning is left unchanged, so
        // the next attach resumes the loop if the view was running.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Iterator<Circle> iterator = mCircles.iterator();
        List<Circle> removeList = new ArrayList<>();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            // width serves as the radius. At the default 0.8 per frame and mDensity 10, a circle
            // passes 10 after 13 frames (10.4), so new rings appear about every 390 ms.
            circle.width += mSpeed;
            mPaint.setAlpha(circle.alpha);
            mPaint.setStrokeWidth(circle.width / 3);

            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, circle.width, mPaint);

            // Removals are collected and applied after the loop so the list is not modified while
            // it is being iterated.
            if (circle.width > getWidth() / 2.0f)
                removeList.add(circle);

            // The alpha computed here takes effect on the next frame. Example: a view 200 px wide
            // and a radius of 40 give 255 - (int)(255 * 0.4) = 153. With zero view width the
            // division yields infinity and the clamp below forces 0, and each circle is removed
            // after a single draw.
            circle.alpha = 255 - (int) (255 * (circle.width / (getWidth() / 2.0f)));
            if (circle.alpha < 0) {
                circle.alpha = 0;
            }
        }

        mCircles.removeAll(removeList);

        // An empty list always gets a fresh circle, so the ripple keeps spawning even after every
        // ring has expired.
        if (mCircles.size() == 0 || mCircles.get(mCircles.size() - 1).width > mDensity) {
            mCircles.add(new Circle());
        }
    }

    /**
     * Only clears the flag; the already queued tick sees it and stops reposting.
     */
    public void stop() {
        mRunning = false;
    }

    /**
     * Restarts the tick chain only if it was stopped.
     */
    public void start() {
        if (!mRunning) {
            mRunning = true;
            startAnim();
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /**
     * Radius (width) and stroke alpha of one ring.
     */
    private static class Circle {
        float width = 0;
        int alpha = 255;
    }

}
