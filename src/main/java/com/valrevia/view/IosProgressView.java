/*
 * Draws a spinner made of dots spaced evenly on a ring. The whole ring is rotated while the dot
 * alphas fade around it. A repeating linear ValueAnimator runs from 0 to 1 and stores its value in
 * rotation; each update invalidates the view. onDraw uses that value both for the canvas rotation
 * and, through calculateAlpha, for each dot's transparency. The animation starts when the view is
 * attached and stops when it is detached, and setters change the count, colour, size and speed.
 */
package com.valrevia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * @description: iOS风格的圆点加载组件
 */
public class IosProgressView extends View {

    // 实心点数量
    private int dotCount;
    // 实心点颜色
    private int dotColor;
    // 实心点半径
    private float dotRadius;
    // 画笔
    private Paint mPaint;
    // 动画进度
    private float rotation = 0f;
    // 颜色渐变的最小alpha值
    private float minAlpha = 0.1f;
    // 动画
    private ValueAnimator animator;
    // 默认配置
    private static final int DEFAULT_DOT_COUNT = 10;
    private static final int DEFAULT_DOT_COLOR = Color.GRAY;
    /**
     * At speed 1 the ring makes one full turn every 5000 ms.
     */
    private static final int DEFAULT_ANIMATION_DURATION = 5000;
    private static final int DEFAULT_DOT_RADIUS_DP = 20;
    // 中心点坐标
    private int centerX, centerY;

    public IosProgressView(Context context) {
        this(context, null);
    }

    public IosProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // 初始化默认参数
        dotCount = DEFAULT_DOT_COUNT;
        dotColor = DEFAULT_DOT_COLOR;
        // dp is scaled by screen density: 20 dp at density 3 gives 60 px.
        dotRadius = dpToPx(context, DEFAULT_DOT_RADIUS_DP);
        // 初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(dotColor);
        // 创建旋转动画
        setupAnimator();
    }

    private void setupAnimator() {
        // One cycle runs the value from 0 to 1 and repeats without end. The linear interpolator
        // keeps the turning speed constant.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DEFAULT_ANIMATION_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw uses the centre for dot positions and the rotation pivot. It is 0 until the first
        // size change.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算每个点的角度间隔
        float angleInterval = 360f / dotCount;
        // 计算圆环半径
        float ringRadius = Math.min(centerX, centerY) - dotRadius * 2;
        canvas.save();
        // rotation 0.25 turns the canvas 90 degrees about the centre.
        canvas.rotate(rotation * 360f, centerX, centerY);
        // 绘制每个点
        for (int i = 0; i < dotCount; i++) {
            // 计算当前点的透明度（实现渐灭效果的关键）
            float alpha = calculateAlpha(i);
            // Converts the 0 to 1 alpha to the paint's 0 to 255 scale.
            mPaint.setAlpha((int) (alpha * 255));
            // 计算当前点的位置
            float x = centerX + (float) (ringRadius * Math.cos(Math.toRadians(i * angleInterval)));
            float y = centerY + (float) (ringRadius * Math.sin(Math.toRadians(i * angleInterval)));
            // 绘制实心点
            canvas.drawCircle(x, y, dotRadius, mPaint);
        }
        // Restoring drops the rotation so it does not carry into later drawing.
        canvas.restore();
    }

    /**
     * 计算点的透明度（实现渐灭效果）
     */
    private float calculateAlpha(int index) {
        // currentProgress is how far rotation is through one dot's share of a turn, scaled to 0 to
        // 1. With 10 dots and rotation 0.23 it is about 0.3: dot 0 gets about 0.3, dot 5 about
        // 0.8, and anything under 0.1 is raised to minAlpha.
        float step = 1f / dotCount;
        float currentProgress = rotation % step * dotCount;
        float alpha = (1f - (float) index / dotCount + currentProgress) % 1f;
        return Math.max(minAlpha, alpha);    // 确保透明度不会低于最小值，时隐时现
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Calling start() on a running animator would restart it from 0, so it is skipped.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (animator != null && animator.isRunning()) {
            // Cancelling leaves rotation at its last value, so the ring stays where it stopped.
            animator.cancel();
        }
    }

    private float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    // 设置点的颜色
    public void setDotColor(int color) {
        this.dotColor = color;
        mPaint.setColor(color);
        invalidate();
    }

    // 设置点的数量
    public void setDotCount(int count) {
        // The count is read on every draw by onDraw and calculateAlpha, so the next frame uses it.
        this.dotCount = count;
        invalidate();
    }

    // 设置点的大小
    public void setDotRadius(float radiusDp) {
        // Takes dp and stores pixels, like the default set in init.
        this.dotRadius = dpToPx(getContext(), radiusDp);
        invalidate();
    }

    /**
     * 设置动画速度
     */
    public void setAnimationSpeed(float speed) {
        if (animator != null) {
            // The 5000 ms base is divided by the speed: speed 2 gives 2500 ms per turn.
            animator.setDuration((long) (DEFAULT_ANIMATION_DURATION / speed));    // 5秒为基准
            if (animator.isRunning()) {                        // 重新启动动画以应用新的时长
                // start() restarts from value 0, so the ring jumps back to its starting angle.
                animator.start();
            }
        }
    }

}
