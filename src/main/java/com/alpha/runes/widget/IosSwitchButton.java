/*
 * Custom View that draws a toggle: a rounded 40×20 dp track, blue when checked and grey otherwise,
 * with a white dot at 75% or 25% of the view width. isChecked holds the state. The listener
 * overload of setChecked flips it, redraws and reports to the listener passed in, while the
 * boolean overload sets it without any callback. onMeasure asks for 40×20 dp, subject to the
 * parent's measure specs.
 */
package com.alpha.runes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alpha.runes.util.DensityUtil;

public class IosSwitchButton extends View {

    private Paint paint;
    private boolean isChecked=false;
    private Context context;
    public IosSwitchButton(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public IosSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制背景颜色

        String color = isChecked ? "#3176ff" : "#4a4a4a";
        paint.setColor(Color.parseColor(color));

        RectF rect = new RectF(0, 0, DensityUtil.dpToPx(context,40), DensityUtil.dpToPx(context,20));
        canvas.drawRoundRect(rect, 50, 50, paint);

        // 绘制圆点
        paint.setColor(Color.WHITE);
        // The dot's x follows the view's actual width while the track stays 40 dp wide; at a width
        // of 120 px, the dot centre sits at 90 or 30.
        float dotX = isChecked ? getWidth() * 0.75f : getWidth() * 0.25f;

        float dotY =DensityUtil.dpToPx(context,20) / 2;
        // The dot radius is half the track height minus 5 px, leaving a 5 px ring; a 60 px track
        // gives a radius of 25.
        canvas.drawCircle(dotX, dotY, DensityUtil.dpToPx(context,20) / 2 - 5, paint);
    }

    /**
     * The state flips before the callback, so the listener gets the new value; a null listener
     * throws after the flip and redraw request.
     */
    public void setChecked(onCheckedListener onCheckedListener) {
        isChecked = !isChecked; // 切换开关状态
        invalidate(); // 重新绘制开关
        onCheckedListener.isChecked(isChecked);
    }
    public void setChecked(boolean checked) {
        isChecked = checked; // 设置开关状态
        invalidate(); // 重新绘制开关

    }

    public onCheckedListener checkedListener ;

    public void setOnCheckedListener(onCheckedListener onCheckedListener) {
        this.checkedListener = onCheckedListener;
    }
    public interface onCheckedListener{
        void isChecked(boolean isChecked);
    }
    public boolean isChecked(){
        return isChecked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = DensityUtil.dpToPx(context,40);// 设置期望的宽度
        int desiredHeight = DensityUtil.dpToPx(context,20); // 设置期望的高度

        // resolveSize uses the spec size for EXACTLY, the smaller of desired and spec size for
        // AT_MOST, and the desired size for UNSPECIFIED.
        int measuredWidth = resolveSize(desiredWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
