/*
 * Draws its text itself at a horizontal offset, so the text scrolls left and wraps back to the
 * right edge. A Timer task lowers the offset about 24 times a second and asks for a redraw.
 * onDraw, on the UI thread, re-reads and measures the current text each frame. The timer is
 * created when the view is attached and cancelled when it is detached.
 */
package com.valrevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description: 跑马灯效果的文字滚动效果
 */
public class MarqueeTextView extends AppCompatTextView {
    private static final String TAG = "AlwaysMarqueeTextView";
    // 文字x轴的偏移
    private int mOffsetX = 0;
    // 文字内容
    private String mText = "您的设备已过期，请尽快续费！";
    // 文字绘制宽度
    private int mTextWidth;
    /**
     * Period is 1000 / 24 = 41 ms with integer division.
     */
    private static final int PFS = 24;
    // 文本速度
    private int mSpeed = 10;
    // 文字映入矩形
    private Rect mRect = new Rect();
    // 计时器
    private Timer mTimer;
    // 计时器任务
    private TimerTask mTimerTask;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling starts when the view is attached.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            // Scheduled with no delay and a 41 ms period.
            mTimerTask = new MyTimerTask();
            //每秒24帧进行重绘
            mTimer.schedule(mTimerTask, 0, 1000 / PFS);
        }
    }

    public void setMarqueeText(CharSequence text) {
        setText(text);
        mText = text.toString();
        TextPaint paint = getPaint();
        // Width is measured here and again in onDraw, so text changed by plain setText is covered.
        paint.getTextBounds(mText, 0, mText.length(), mRect);
        mTextWidth = mRect.width();
    }

    public void setMarqueeText(@StringRes int textId) {
        setText(textId);
        mText = getText().toString();
        TextPaint paint = getPaint();
        paint.getTextBounds(mText, 0, mText.length(), mRect);
        mTextWidth = mRect.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw does not call super, so TextView's own text rendering is replaced by the single
        // drawText below.
        mText = getText().toString();
        //重新获取文本，因为可能用户动态修改了Text文本內容
        TextPaint paint = getPaint();
        // 更换颜色记得要设置此行代码哦
        paint.setColor(getCurrentTextColor());
        paint.getTextBounds(mText, 0, mText.length(), mRect);
        mTextWidth = mRect.width();
        mRect.right = getWidth();
        // Shifts the baseline so the glyph box is centred vertically: with ascent -30 and descent
        // 10 this gives 20 - 10 = 10, so for a 100 px view the text is drawn at y 60.
        float baseline = (-paint.ascent() + paint.descent()) / 2 - paint.descent();
        canvas.drawText(mText, mOffsetX, getHeight() / 2 + baseline, paint);
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Once the offset passes twice the text width plus the end padding to the left, e.g.
            // below -600 for 300 px of text, it jumps to the view's width and scrolls in again.
            if (mOffsetX < -mTextWidth * 2 - getPaddingEnd()) {    //当前偏移距离太小，则重置偏移位置，左右padding来自android:padding
                mOffsetX = getWidth();
            }
            // 改变偏移位置，实现不断向左移动效果
            mOffsetX -= mSpeed;
            // run executes on the Timer's own thread, so the redraw is posted rather than done
            // with invalidate.
            postInvalidate();     // 重绘UI
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "killTimer");
        // 杀死计时器
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            // A cancelled Timer is set to null here and recreated in onAttachedToWindow.
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 设置滚动速度（越大越快）
    public void setSpeed(int speed) {
        // Read by the timer task on its next tick.
        mSpeed = speed;
    }
}
