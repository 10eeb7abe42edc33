/*
 * Inflates a layout, looked up by name, into itself and tracks the parent's size the same way
 * EnFloatingView does. It does not forward gestures to a Handler. Instead it swallows every
 * ACTION_MOVE, so the base class only receives the other touch events.
 */
package com.alpha.runes.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.alpha.runes.util.QGSdkUtils;

/**
 * <p>代金券操作引导 </p>
 * 
 */
public class EnVoucherGuideFloatingView extends FloatingMagnetView {
    private float mOriginalRawY;
    private float mOriginalY;

    private int mScreenHeight;

    private Activity activity;

    private Handler mHandler;

    public EnVoucherGuideFloatingView(Context context, Activity activity, Handler handler) {
        this(context, QGSdkUtils.getResId(context, "R.layout.nut_voucher_float_view"), activity, handler);
    }

    public EnVoucherGuideFloatingView(Context context, @LayoutRes int layoutId, Activity activity, Handler handler) {
        super(context, null);
        inflate(context, layoutId, this);

        this.activity = activity;
        mHandler = handler;
    }

    @Override
    protected void updateSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // The width is the parent's width minus this view's width, which is the largest left
            // edge that keeps the view inside the parent.
            mScreenWidth = parent.getWidth() - getWidth();
            mScreenHeight = parent.getHeight();
        }
        super.updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Returning true before super.onTouchEvent reports moves as handled without the
                // base class seeing them.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
