package com.valrevia.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view that can be dragged inside its parent FrameLayout and snaps to the nearer side edge on
 * release. A release without a drag counts as a click (performClick and the listener's onClick).
 * Dragged partly below the parent's bottom edge, it is marked isNeedRemove; a release there calls
 * the listener's onRemove.
 */
public class FloatingMagnetView extends FrameLayout {

    public static final int MARGIN_EDGE = 13;

    /** Largest x the view may take: the parent width minus the view width. */
    protected int mScreenWidth;
    protected int mScreenHeight;
    /** True while the view has been dragged partly below the parent's bottom edge. */
    protected boolean isNeedRemove;

    private MagnetViewListener mMagnetViewListener;
    private float mOriginalRawX;
    private float mOriginalRawY;
    private float mOriginalX;
    private float mOriginalY;
    private boolean mMoved;
    private final int mTouchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    /**
     * Reads the bounds from the parent. Before the view is attached the previous values stay.
     */
    protected void updateSize() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            mScreenWidth = viewGroup.getWidth() - getWidth();
            mScreenHeight = viewGroup.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateSize();
                mOriginalX = getX();
                mOriginalY = getY();
                mOriginalRawX = event.getRawX();
                mOriginalRawY = event.getRawY();
                mMoved = false;
                isNeedRemove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mOriginalRawX;
                float dy = event.getRawY() - mOriginalRawY;
                if (!mMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    break;
                }
                mMoved = true;
                float x = Math.max(0, Math.min(mOriginalX + dx, mScreenWidth));
                // Up to 2/3 of the view may go below the bottom edge.
                float y = Math.max(0, Math.min(mOriginalY + dy, mScreenHeight - getHeight() / 3f));
                setX(x);
                setY(y);
                isNeedRemove = mScreenHeight > 0 && y + getHeight() > mScreenHeight;
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onClick(this);
                    }
                    performClick();
                } else if (isNeedRemove) {
                    if (mMagnetViewListener != null) {
                        mMagnetViewListener.onRemove(this);
                    }
                } else {
                    moveToEdge();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the view to the left or right edge, whichever is nearer.
     */
    public void moveToEdge() {
        float middle = mScreenWidth / 2f;
        setX(getX() < middle ? MARGIN_EDGE : Math.max(MARGIN_EDGE, mScreenWidth - MARGIN_EDGE));
    }
}
