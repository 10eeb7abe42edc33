/*
 * Image view that clips its drawing to a rounded rectangle covering its full bounds. onDraw
 * rebuilds the clip path each frame from the current width and height with a fixed 40 dp corner
 * radius, then lets the superclass draw inside it; the radius fields and DEFAULT_RADIUS are not
 * read by this code.
 */
package com.valrevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrevia.utils.QGSdkUtils;

public class CircleImageView extends AppCompatImageView {

    /**
     * 默认圆角半径
     */
    private final int DEFAULT_RADIUS = 50;

    /**
     * 圆角半径--水平方向每个圆角的半径
     */
    private int x_radius;

    /**
     * 圆角半径--竖直方向每个圆角的半径
     */
    private int y_radius;

    /**
     * 剪切路径
     */
    protected Path clipPath = new Path();

    /**
     * 描述画布的矩形
     */
    protected RectF mRectF = new RectF();


    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 描述画布的矩形
        mRectF.set(0, 0, getWidth(), getHeight());

        // Reset is needed because the path is reused across frames; without it each draw would add
        // another rectangle.
        clipPath.reset();

        clipPath.addRoundRect(mRectF
                ,QGSdkUtils.dp2px(getContext(),40)
                , QGSdkUtils.dp2px(getContext(),40)
                , Path.Direction.CCW);
        // 剪切画布
        canvas.clipPath(clipPath);

        // Drawing after clipPath keeps the image inside the rounded shape.
        super.onDraw(canvas);

    }
}
