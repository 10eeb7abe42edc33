/*
 * WebView whose content and child views are clipped to a rectangle with separate radii per corner.
 * The two-argument constructor records the orientation before init, and init picks the radii:
 * portrait rounds the top two corners, while any other case, including the three-argument
 * constructor where ActivityOrientation stays 0 (equal to SCREEN_ORIENTATION_LANDSCAPE), rounds
 * top-right, bottom-right and bottom-left by 10 dp. dispatchDraw clips children to the view
 * bounds, and onDraw clips page content with a rectangle shifted by the scroll offset so the
 * corners stay fixed while the page scrolls. onMeasure caches the size that onDraw uses.
 */
package com.valrevia.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;

public class CornersWebView extends WebView {
    private Paint paint1;
    private Paint paint2;

    private int vHeight,vWidth;
    private int x,y;

    /**
     * 上左
     */
    private float top_left = QGSdkUtils.dp2px(getContext(),10);
    /**
     * 上右
     */
    private float top_right = QGSdkUtils.dp2px(getContext(),10);
    /**
     * 下左
     */
    private float bottom_left = QGSdkUtils.dp2px(getContext(),10);
    /**
     * 下右
     */
    private float bottom_right = QGSdkUtils.dp2px(getContext(),10);

    /**
     * 左上 rx，ry
     * 右上 rx，ry
     * 右下 rx，ry
     * 左下 rx，ry
     */
    private float[] radiusArray = new float[]{0,0,0,0,0,0,0,0};
    /**
     * Holds an ActivityInfo screen-orientation constant; left at its default 0 unless the
     * two-argument constructor sees a portrait or landscape configuration.
     */
    private int ActivityOrientation;


    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int orientation = context.getResources().getConfiguration().orientation;
        // Only portrait and landscape are mapped; any other orientation leaves 0, which init
        // treats as landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            ActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            ActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        init(context);
    }

    public CornersWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        //关键方法
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);


        // Portrait: top-left and top-right 10 dp, bottom corners square. Otherwise top-left is
        // square and the other three corners are rounded.
        if(ActivityOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            //竖屏
            setRadius(DensityUtil.dpToPx(context,10),DensityUtil.dpToPx(context,10),0,0);
        }else{
            setRadius(0,DensityUtil.dpToPx(context,10),DensityUtil.dpToPx(context,10),bottom_left);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        // Clips in view coordinates so child views share the same rounded corners as the page
        // content.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radiusArray, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * radiusArray holds one rx,ry pair per corner, clockwise from top-left, with both values equal
     * so each corner is circular; new values take effect on the next draw, as nothing here
     * invalidates the view.
     */
    public void setRadius(float tLeft, float tRight, float bottomRight, float bLeft){
        radiusArray[0] = tLeft;
        radiusArray[1] = tLeft;
        radiusArray[2] = tRight;
        radiusArray[3] = tRight;
        radiusArray[4] = bottomRight;
        radiusArray[5] = bottomRight;
        radiusArray[6] = bLeft;
        radiusArray[7] = bLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //得到webview 宽高
        vWidth = getMeasuredWidth();
        // Cached for onDraw, which needs the viewport size in addition to the scroll offset.
        vHeight = getMeasuredHeight();

    }

    @Override
    public void onDraw(Canvas canvas) {

        // The WebView's canvas is translated by its scroll position, so the clip rectangle is
        // shifted by it; with scrollY 500 the rectangle spans 500 to 500 + vHeight, matching the
        // visible area.
        x = getScrollX();
        y = getScrollY();

        Path path = new Path();
        // Uses the size cached in onMeasure; until the first measure it is 0 by 0, which clips
        // everything.
        path.addRoundRect(new RectF(x, y, x + vWidth, y + vHeight),radiusArray, Path.Direction.CW);
        canvas.clipPath(path);

        super.onDraw(canvas);

    }

}
