/*
 * Draws a filled speech-bubble shape: a rounded rectangle with a triangular arrow on one side.
 * onBoundsChange rebuilds the single path from the arrow settings and the bounds, and draw paints
 * it over whatever GradientDrawable draws. setPadding keeps the caller's raw padding and reports
 * it through getPadding with the arrow's height added on the arrow side, so a view's content stays
 * off the arrow. setArrowsPosition reapplies that padding and rebuilds the path at once.
 */
package com.valrevia.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ArrowsDrawable extends GradientDrawable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {}

    public static final int LEFT = Gravity.LEFT;

    public static final int RIGHT = Gravity.RIGHT;

    public static final int TOP = Gravity.TOP;

    public static final int BOTTOM = Gravity.BOTTOM;

    /**
     * 箭头指向的方向
     */
    @Position
    private int arrowsPosition = BOTTOM;

    /**
     * 箭头半径
     */
    private float arrowsRadius = 0;

    /**
     * 箭头的高
     */
    private float arrowsHeight = 0;

    /**
     * 箭头的宽
     */
    private float arrowsWidth = 0;

    /**
     * 圆角半径
     */
    private float mRadius = 0.0f;

    /**
     * 真实路径
     */
    private Path mPath;

    /**
     * 颜色
     */
    private Paint mPaint;

    /**
     * 箭头位置
     */
    private float arrowsPadding;

    /**
     * Null until setPadding first runs; until then getPadding falls back to GradientDrawable's own
     * padding.
     */
    private Rect mPadding;
    /**
     * Raw padding without the arrow's height, kept so that a change of arrow side can recompute
     * mPadding.
     */
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;

    /**
     * 创建一个带箭头到达Drawable
     *
     * @param arrowsPosition 箭头位置
     * @param arrowsHeight   箭头高度
     */
    public ArrowsDrawable(@Position int arrowsPosition, float arrowsHeight) {
        this.arrowsPosition = arrowsPosition;
        this.arrowsHeight = arrowsHeight;
        // dp2px scales by display density, so at density 2 the corner radius is 16 px and the
        // arrow starts 36 px from the start of its side.
        mRadius = dp2px(8);
        arrowsRadius = dp2px(2);
        arrowsPadding = mRadius + dp2px(10);
        initPaint();
    }

    @Override
    public boolean getPadding(Rect padding) {
        if (mPadding!=null){
            // Returning true tells the view to apply this padding to its content.
            padding.set(mPadding);
            return true;
        }

        return super.getPadding(padding);
    }

    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        if (mPadding==null){
            mPadding = new Rect();
        }

        switch (arrowsPosition) {
            case LEFT:
                // The int cast truncates: padding 10 with an arrow height of 12.7 gives 22, not
                // 23.
                left = (int) (left + arrowsHeight);
                break;
            case RIGHT:
                right = (int) (right + arrowsHeight);
                break;
            case TOP:
                top = (int) (top + arrowsHeight);
                break;
            case BOTTOM:
            default:
                bottom = (int) (bottom + arrowsHeight);
                break;
        }

        mPadding.set(left,top,right,bottom);

        invalidateSelf();
    }

    /**
     * 设置箭头位置并应用到控件
     * @param arrowsPosition 箭头位置
     * @param view 需要采用此Drawable的控件
     */
    public void setArrowsPosition(@Position int arrowsPosition,View view) {
        // This is checked before the position is overwritten; an unchanged position leaves the
        // view as it is.
        boolean isNeedChange = (arrowsPosition!=this.arrowsPosition);
        setArrowsPosition(arrowsPosition);
        if (isNeedChange && view!=null){
            if (view instanceof ImageView){
                ImageView imageView = (ImageView) view;
                if (imageView.getDrawable()!=null){
                    // An ImageView that already shows an image gets this drawable as its image;
                    // any other view gets it as its background.
                    imageView.setImageDrawable(this);
                    return;
                }
            }
            view.setBackground(this);
        }
    }

    /**
     * 设置箭头位置
     *
     * @param arrowsPosition 箭头位置
     */
    public void setArrowsPosition(@Position int arrowsPosition) {
        this.arrowsPosition = arrowsPosition;
        // The raw padding is reapplied for the new side; if setPadding never ran, all four are 0,
        // and mPadding is then created with only the arrow height.
        setPadding(mLeft,mTop,mRight,mBottom);
        // The path is rebuilt here directly, because a position change leaves the bounds as they
        // are and so triggers no bounds change.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    /**
     * 设置箭头圆角弧度
     *
     * @param arrowsRadius 箭头圆角弧度
     */
    public void setArrowsRadius(float arrowsRadius) {
        this.arrowsRadius = arrowsRadius;
        invalidateSelf();
    }

    /**
     * 设置箭头高低
     *
     * @param arrowsHeight 箭头高低
     */
    public void setArrowsHeight(float arrowsHeight) {
        this.arrowsHeight = arrowsHeight;
        invalidateSelf();
    }

    /**
     * 设置箭头宽
     *
     * @param arrowsWidth 箭头宽
     */
    public void setArrowsWidth(float arrowsWidth) {
        // The path is built only in onBoundsChange. Arrow and corner settings other than the
        // position reshape it only at the next bounds change.
        this.arrowsWidth = arrowsWidth;
    }

    /**
     * 设置箭头距所在边起点的距离
     *
     * @param arrowsPadding 箭头距所在边起点的距离
     */
    public void setArrowsPadding(float arrowsPadding) {
        this.arrowsPadding = arrowsPadding;
        invalidateSelf();
    }

    private void initPaint() {
        mPaint = new Paint();
        // 设置画笔风格
        mPaint.setStyle(Paint.Style.FILL);
        // 画笔粗细
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        // 画笔颜色
        mPaint.setColor(0xFFFF0000);
        mPath = new Path();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        float newArrowsWidth = getArrowsWidth();
        float restuffedWidth = newArrowsWidth / 2;

        // 默认箭头朝下
        float startX = bounds.left + arrowsPadding;
        // Worked example for the default BOTTOM case, with bounds 0,0,200,100, arrow height 12,
        // padding 36 and width 24: the base runs from (36,88) to (60,88), the tip is at (48,100)
        // and the body fills 0,0 to 200,88.
        float startY = bounds.top + height - arrowsHeight;
        float endX = startX + newArrowsWidth;
        float endY = startY;
        // 箭头尖端
        float peakX = startX + restuffedWidth;
        float peakY = startY + arrowsHeight;

        float carLeft=bounds.left;
        float carTop=bounds.top;
        float carRight=width;
        float carBottom=height-arrowsHeight;
        switch (arrowsPosition) {
            case RIGHT:
                // With the bounds from the example above, RIGHT gives a base from (188,36) to
                // (188,60), a tip at (200,48) and a body 188 wide, from 0,0 to 188,100.
                startX = bounds.left + width - arrowsHeight;
                startY = bounds.top + arrowsPadding;
                endX = startX;
                endY = startY + newArrowsWidth;
                peakX = startX + arrowsHeight;
                peakY = startY + restuffedWidth;

                carRight= width-arrowsHeight;
                carBottom= height;
                break;
            case TOP:
                // TOP keeps the x values of the default case; the tip is at (48,0) and the body
                // runs from 0,12 to 200,100.
                startY = bounds.top + arrowsHeight;
                endY = startY;
                peakY = startY - arrowsHeight;

                carTop= bounds.top+arrowsHeight;
                carBottom= height-arrowsHeight;
                break;
            case LEFT:
                startX = bounds.left + arrowsHeight;
                startY = bounds.top + arrowsPadding;
                endX = startX;
                endY = startY + newArrowsWidth;
                peakX = startX - arrowsHeight;
                peakY = startY + restuffedWidth;

                // LEFT gives a tip at (0,48) and a body from 12,0 to 200,100; carRight is reduced
                // by the arrow height so that the body's right edge stays at the bounds' edge.
                carLeft= bounds.left+arrowsHeight;
                carRight= width-arrowsHeight;
                carBottom= height;
                break;
            default:
                break;
        }

        // Clearing first keeps each rebuild from adding to the shapes of earlier ones.
        mPath.reset();

        addTrianglePath(mPath, arrowsRadius, startX, startY, endX, endY, peakX, peakY);
        RectF rect = new RectF(carLeft, carTop, carLeft + carRight, carTop + carBottom);
        mPath.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The superclass paints first, so the arrow path always lies on top of any shape it draws.
        super.draw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 添加一个三角形路径
     *
     * @param fillet 圆角弧度
     * @param x1     开始点x
     * @param y1     开始点y
     * @param x2     结束点x
     * @param y2     结束点y
     * @param x3     尖端x
     * @param y3     尖端y
     */
    private void addTrianglePath(Path path, float fillet, float x1, float y1, float x2, float y2, float x3, float y3) {
        // The triangle runs from the base start to the base end, then stops short of the tip by an
        // amount derived from fillet. A cubic curve, with the tip as its second control point,
        // rounds the corner and meets the far side. Closing the path returns it to the base start.
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        float[] end = getCornerCoordinateEnd(fillet, x2, y2, x3, y3);
        path.lineTo(end[0], end[1]);
        float[] start = getCornerCoordinateStart(fillet, x3, y3, x1, y1);
        path.cubicTo(end[0], end[1], x3, y3, start[0], start[1]);
        path.close();
    }

    private float[] getCornerCoordinateStart(float fillet, float x1, float y1, float x2, float y2) {
        // MathHelper turns the angle from the first point to the second and the fillet into x and
        // y offsets, and they are added to the first point, the tip. getCornerCoordinateEnd below
        // subtracts them from its second point, the tip, so both ends of the curve sit near the
        // tip.
        double degree = MathHelper.getDegree(x1, y1, x2, y2);
        double rightSide = MathHelper.getRightSideFromDegree(degree, fillet);
        double leftSide = MathHelper.getLeftSideFromDegree(degree, fillet);
        return new float[]{(float) (x1 + rightSide), (float) (y1 + leftSide)};
    }

    private float[] getCornerCoordinateEnd(float fillet, float x1, float y1, float x2, float y2) {
        double degree = MathHelper.getDegree(x1, y1, x2, y2);
        double rightSide = MathHelper.getRightSideFromDegree(degree, fillet);
        double leftSide = MathHelper.getLeftSideFromDegree(degree, fillet);
        return new float[]{(float) (x2 - rightSide), (float) (y2 - leftSide)};
    }

    @Override
    public void setColor(int color) {
        // This guards against a call made before initPaint has built the paint.
        if (mPaint != null) {
            mPaint.setColor(color);
        }
        invalidateSelf();
    }

    @Override
    public void setCornerRadius(float radius) {
        // Only the arrow path uses this radius; GradientDrawable's own corner radius is left
        // unchanged.
        mRadius = radius;
    }

    @SuppressWarnings("unused")
    public float getArrowsHeight() {
        return arrowsHeight;
    }

    @Position
    public int getArrowsPosition() {
        return arrowsPosition;
    }

    @SuppressWarnings("unused")
    public float getArrowsRadius() {
        return arrowsRadius;
    }

    public float getArrowsWidth() {
        // A width of zero or less falls back to twice the height: a height of 12 gives 24.
        return arrowsWidth<=0?(getArrowsHeight()*2):arrowsWidth;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getArrowsPadding() {
        return arrowsPadding;
    }

    public float getArrowsCenterDistance(){
        // This is the distance from the start of the arrow's side to the tip, truncated to a whole
        // number: padding 36 and width 24 give 48.
        return  (int) (getArrowsPadding()+getArrowsWidth()/2);
    }

    private static int dp2px(float value) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 2.3 dp at density 2 gives 4.6 +
        // 0.5 = 5.1, which becomes 5.
        return (int) (value * scale + 0.5f);
    }
}
