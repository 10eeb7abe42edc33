/*
 * A FrameLayout that inflates the same menu layout into itself and adds itself as a draggable
 * overlay window. A drag first moves the window, keeping it fully on screen. Any drag past the
 * screen edge is taken up by the view's translation instead, limited to two thirds of the view's
 * size in each direction, so the panel can slide partly off the edge. The screen size is read once
 * in the constructor, and the view size is measured lazily by ensureMeasured, on the first touch
 * or just after show. show and dismiss add and remove the window.
 */
package com.valrevia.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.valrevia.utils.QGSdkUtils;

public class FloatView extends FrameLayout {
    private View mContentView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    // 屏幕与 view 大小（像素）
    private int screenWidth;
    private int screenHeight;
    private int viewWidth = 0;
    private int viewHeight = 0;

    // 拖动参考（px）
    private float downRawX;
    private float downRawY;
    /**
     * Window position and translation at ACTION_DOWN; every move is computed from these plus the
     * total finger offset since the down event, not from the previous move.
     */
    private int initialLayoutX;
    private int initialLayoutY;
    private float initialTransX;
    private float initialTransY;

    public FloatView(Context context) {
        super(context);
        // Because this is passed as the root, the layout is attached as a child and mContentView
        // is this FrameLayout itself.
        mContentView = View.inflate(context, QGSdkUtils.getResId(context,"R.layout.nut_cloudgame_set_floatview"), this);
        // 获取屏幕尺寸（像素）
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // Read once here and used as fixed bounds for every drag.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 悬浮窗 LayoutParams（局部坐标用 x/y，贴边靠 translationX/Y 溢出）
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                // 不抢焦点
                PixelFormat.TRANSLUCENT);

        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.x = 100; // 局部起始位置
        mLayoutParams.y = 200;

        initTouch();
    }

    private void ensureMeasured() {
        // In practice this measures only once: after the first call both sizes are non-zero,
        // either measured or the 100 px fallback, so later calls return at once. AT_MOST caps the
        // measured size at the screen size.
        if (viewWidth == 0 || viewHeight == 0) {
            // 测量自身大小（需要在 UI 线程）
            measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // 如果尺寸仍然为 0（少数情况），给一个保底值
            if (viewWidth == 0) viewWidth = 100;
            if (viewHeight == 0) viewHeight = 100;
        }
    }

    /**
     * 拖动处理
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouch() {
        setClickable(true);
        setFocusable(true);
        setOnTouchListener((v, event) -> {
            ensureMeasured(); // 确保 viewWidth/viewHeight 已经初始化
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下时的 raw 坐标与 layout 中的位置和 translation
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    initialLayoutX = mLayoutParams.x;
                    initialLayoutY = mLayoutParams.y;
                    initialTransX = getTranslationX();
                    initialTransY = getTranslationY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float moveRawX = event.getRawX();
                    float moveRawY = event.getRawY();

                    // 计算本次手指移动量
                    float dx = moveRawX - downRawX;
                    float dy = moveRawY - downRawY;

                    // 最大允许溢出（每个方向）
                    float maxOverflowX = (float) viewWidth * 2 / 3;
                    float maxOverflowY = (float) viewHeight * 2 / 3;

                    // 试图把 translation 设置为 initialTrans + dx（可以超过 overflow，这里夹紧到允许范围）
                    float desiredTransX = initialTransX + dx;
                    float desiredTransY = initialTransY + dy;

                    // The window absorbs the drag first, and translation takes only the part
                    // beyond the screen edge, up to the limit.
                    int newLayoutX = initialLayoutX + Math.round(desiredTransX);
                    int newLayoutY = initialLayoutY + Math.round(desiredTransY);

                    // 限制 layout 位置在屏幕内（防止极端情况下 layout 被拖到屏幕外）
                    if (newLayoutX < 0) newLayoutX = 0;
                    // These upper bounds keep the whole view inside the screen; for example, with
                    // a screen width of 1080 and a view width of 150, x stays between 0 and 930.
                    if (newLayoutX > screenWidth - viewWidth) newLayoutX = screenWidth - viewWidth;
                    if (newLayoutY < 0) newLayoutY = 0;
                    if (newLayoutY > screenHeight - viewHeight) newLayoutY = screenHeight - viewHeight;

                    // layout 实际应用的增量
                    float appliedDx = newLayoutX - initialLayoutX;
                    float appliedDy = newLayoutY - initialLayoutY;

                    // translation 只承担 layout 无法移动的剩余量
                    float clampedTransX = clamp(desiredTransX - appliedDx, -maxOverflowX, maxOverflowX);
                    float clampedTransY = clamp(desiredTransY - appliedDy, -maxOverflowY, maxOverflowY);

                    // 应用 translation（使用 float）
                    setTranslationX(clampedTransX);
                    setTranslationY(clampedTransY);

                    // 更新 WindowManager 的布局（整数）
                    mLayoutParams.x = newLayoutX;
                    mLayoutParams.y = newLayoutY;
                    // Update failures, such as the view not being attached, are printed and the
                    // gesture continues.
                    try {
                        mWindowManager.updateViewLayout(this, mLayoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release ends the drag without snapping; the window position and translation
                    // stay where they are.
                    break;

                default:
                    return false;
            }
            return true;
        });
    }

    public void show() {
        if (getParent() == null) {
            mWindowManager.addView(this, mLayoutParams);
            // 确保在显示后再次获取尺寸（适用于首次布局可能未测量出来的情况）
            post(() -> ensureMeasured());
        }
    }

    public void dismiss() {
        if (getParent() != null) {
            try {
                // Removal failures are swallowed, so dismiss never throws.
                mWindowManager.removeView(this);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Limits v to [min, max]; this needs min <= max, which holds here because both overflow limits
     * are non-negative.
     */
    private float clamp(float v, float min, float max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

}
