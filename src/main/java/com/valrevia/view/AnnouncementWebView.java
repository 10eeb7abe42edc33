/*
 * Clips a WebView's drawing to a rounded rectangle. Both constructors run init, which sets all
 * four corners to DensityUtil.dpToPx of 10. onMeasure caches the view's size, and each onDraw
 * builds the rounded path at the current scroll offset and clips the canvas to it before the page
 * paints.
 */
package com.valrevia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;

public class AnnouncementWebView extends WebView {

    private int x;
    private int y;
    private int vWidth;
    private int vHeight;

    private float top_left = QGSdkUtils.dp2px(getContext(), 10);
    private float top_right = QGSdkUtils.dp2px(getContext(), 10);
    private float bottom_left = QGSdkUtils.dp2px(getContext(), 10);
    private float bottom_right = QGSdkUtils.dp2px(getContext(), 10);
    /**
     * Holds an x and a y radius for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left, which is how Path.addRoundRect reads it; setRadius fills it in place.
     */
    private float[] radiusArray = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

    private Paint paint1;
    private Paint paint2;
    private int ActivityOrientation;


    public AnnouncementWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AnnouncementWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Configuration configuration = context.getResources().getConfiguration();
        int currentOrientation = configuration.orientation;

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityOrientation = 1;
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityOrientation = 0;
        }
        init(context);
    }

    private void init(Context mContext) {
        paint1 = new Paint();
        paint1.setColor(0xFFFFFFFF);
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint2 = new Paint();
        paint2.setXfermode(null);
        setRadius(DensityUtil.dpToPx(mContext, 10),
                DensityUtil.dpToPx(mContext, 10),
                DensityUtil.dpToPx(mContext, 10),
                DensityUtil.dpToPx(mContext, 10));
    }

    /**
     * * 设置圆角大小
     * * (图片 四个角的 顺序
     * *	---------
     * *	| 1   2 |
     * *	| 4   3 |
     * *	---------
     * ) @param radius1 左上角圆角大小
     * @param radius2 右上角圆角大小
     * @param radius3 右下角圆角大小
     * @param radius4 左下角圆角大小
     */
    public void setRadius(float radius1, float radius2, float radius3, float radius4) {
        // Each corner gets the same value for x and y, so its arc is circular; a radius of 20 for
        // corner 1 sets indexes 0 and 1 to 20.
        radiusArray[0] = radius1;
        radiusArray[1] = radius1;
        radiusArray[2] = radius2;
        radiusArray[3] = radius2;
        radiusArray[4] = radius3;
        radiusArray[5] = radius3;
        radiusArray[6] = radius4;
        radiusArray[7] = radius4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached because onDraw needs the view's own size, not the size of the scrolled page.
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The WebView canvas is translated by the scroll offset, so the clip rectangle must start
        // at the scroll position to stay over the visible area; scrolled down 300 px, a view 400
        // px high clips from 300 to 700.
        x = getScrollX();
        y = getScrollY();
        Path path = new Path();
        path.addRoundRect(new RectF(x, y, x + vWidth, y + vHeight), radiusArray, Path.Direction.CW);

        // The clip is set before super.onDraw so the page content is cut at the rounded corners.
        canvas.clipPath(path);
        super.onDraw(canvas);

    }
}
