/*
 * Inflates a layout, looked up by name, into itself and passes its touch gestures to the Handler
 * it was given instead of acting on them. A press sends message 0x02. A release sends 0x01 when
 * the inherited isNeedRemove flag is set, and 0x03 otherwise. Before the base class recomputes its
 * size, it records the parent's dimensions.
 */
package com.alpha.runes.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.alpha.runes.util.QGSdkUtils;

public class EnFloatingView extends FloatingMagnetView {
    private float mOriginalRawY;
    private float mOriginalY;

    private int mScreenHeight;

    private Activity activity;

    private Handler mHandler;

    public EnFloatingView(Context context, Activity activity, Handler handler) {
        this(context, QGSdkUtils.getResId(context, "R.layout.nut_voucher_float_view"), activity, handler);
    }

    public EnFloatingView(Context context, @LayoutRes int layoutId, Activity activity, Handler handler) {
        super(context, null);
        inflate(context, layoutId, this);

        this.activity = activity;
        mHandler = handler;
    }

    @Override
    protected void updateSize() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // The width is the parent's width minus this view's width, so a parent of 1080 and a
            // view of 200 give 880, the largest left edge at which the view still fits. Both
            // values are set before super.updateSize() runs.
            mScreenWidth = parent.getWidth() - getWidth();
            mScreenHeight = parent.getHeight();
        }
        super.updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mOriginalY = getY();
                this.mOriginalRawY = event.getRawY();
                // The switch only observes events and never consumes them, so every event,
                // including down and up, still reaches super.onTouchEvent below.
                mHandler.sendEmptyMessage(0x02);

                break;
            case MotionEvent.ACTION_UP:
                if (isNeedRemove) {
                    mHandler.sendEmptyMessage(0x01);
                } else {
                    mHandler.sendEmptyMessage(0x03);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.sendEmptyMessage(0x03);
                break;

        }

        return super.onTouchEvent(event);
    }
}
