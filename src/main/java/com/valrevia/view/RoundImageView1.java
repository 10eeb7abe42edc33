/*
 * Image view clipped to a rounded rectangle with one radius for all four corners, rebuilt on every
 * draw from the current size.
 */
package com.valrevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView1 extends ImageView {
    /**
     * In pixels, used as both the x and y radius of every corner; setCornerRadius invalidates so
     * the new value is drawn at once.
     */
    private float cornerRadius = 10; //圆角半径

    public RoundImageView1(Context context) {
        super(context);
    }

    public RoundImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is applied before super.onDraw so the image is drawn only inside the rounded
        // outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
