/*
 * Image view whose drawing is clipped to a rounded rectangle with a separate radius for each
 * corner. The four radii are read once from styled attributes that are looked up by name through
 * QGSdkUtils at run time, not through generated R fields. They are kept in the eight-value array
 * that Path.addRoundRect expects. Each onDraw rebuilds the clip path from the current size before
 * the image draws.
 */
package com.valrevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.valrevia.utils.QGSdkUtils;

public class RoundImageView extends AppCompatImageView {
    /**
     * Pairs of x and y radii in the order top-left, top-right, bottom-right, bottom-left.
     */
    private float[] radii;
    private final RectF mRectF;
    private final Path clipPath;
    /**
     * Used for any corner whose attribute is unset; getDimension returns pixels, so this fallback
     * is 10 px at every screen density.
     */
    private static final float DEFAULT_RADIUS = 10f; // 默认圆角半径

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radii = new float[8];
        mRectF = new RectF();
        clipPath = new Path();

        // 获取自定义属性
        TypedArray styled = context.obtainStyledAttributes(
                attrs, QGSdkUtils.getResourceDeclareStyleableIntArray(getContext(), "RoundImageView"),
                defStyleAttr, 0);

        float topLeftRadius = styled.getDimension(QGSdkUtils.getStyleableId(getContext(), "RoundImageView_topLeftRadius"), DEFAULT_RADIUS);
        float topRightRadius = styled.getDimension(QGSdkUtils.getStyleableId(getContext(), "RoundImageView_topRightRadius"), DEFAULT_RADIUS);
        float bottomRightRadius = styled.getDimension(QGSdkUtils.getStyleableId(getContext(), "RoundImageView_bottomRightRadius"), DEFAULT_RADIUS);
        float bottomLeftRadius = styled.getDimension(QGSdkUtils.getStyleableId(getContext(), "RoundImageView_bottomLeftRadius"), DEFAULT_RADIUS);

        styled.recycle();

        // 设置圆角半径
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());
        // The path and rect are reused across frames; reset clears the previous outline so a
        // change in size is picked up.
        clipPath.reset();
        clipPath.addRoundRect(mRectF, radii, Path.Direction.CCW);
        // Clipping must come before super.onDraw so the drawable itself is cut to the rounded
        // shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
