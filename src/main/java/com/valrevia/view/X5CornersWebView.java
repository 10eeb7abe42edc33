package com.valrevia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.valrevia.utils.DensityUtil;

/**
 * X5 内核的圆角 WebView，与 CornersWebView 相同：竖屏圆上边两角，横屏圆右上、右下、左下三角。
 */
public class X5CornersWebView extends WebView {

    /**
     * 左上 rx，ry
     * 右上 rx，ry
     * 右下 rx，ry
     * 左下 rx，ry
     */
    private float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public X5CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float radius = DensityUtil.dpToPx(context, 10);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            setRadius(radius, radius, 0, 0);
        } else {
            setRadius(0, radius, radius, radius);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radiusArray, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setRadius(float tLeft, float tRight, float bottomRight, float bLeft) {
        radiusArray[0] = tLeft;
        radiusArray[1] = tLeft;
        radiusArray[2] = tRight;
        radiusArray[3] = tRight;
        radiusArray[4] = bottomRight;
        radiusArray[5] = bottomRight;
        radiusArray[6] = bLeft;
        radiusArray[7] = bLeft;
    }
}
