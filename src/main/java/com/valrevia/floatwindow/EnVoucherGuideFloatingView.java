/*
 * Floating view with the same layout and parent-based sizing as EnFloatingView, but it never
 * messages its Handler and stops move events from reaching FloatingMagnetView. Down, up, cancel
 * and other actions still go to the superclass, so any behaviour it drives from moves does not
 * happen.
 */
package com.valrevia.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valrevia.utils.QGSdkUtils;

public class EnVoucherGuideFloatingView extends FloatingMagnetView {

    private float mOriginalRawY;
    private float mOriginalY;
    private Handler mHandler;
    private int mScreenHeight;
    private Activity activity;

    public EnVoucherGuideFloatingView(Context context, Activity activity, Handler handler) {
        // Uses the same layout resource name as EnFloatingView.
        this(context, QGSdkUtils.getResId(context, "R.layout.nut_voucher_float_view"),activity,handler);
    }

    public EnVoucherGuideFloatingView(Context context, int layoutId, final Activity activity, Handler handler) {
        super(context,null);
        inflate(context, layoutId, this);
        this.activity = activity;
        this.mHandler = handler;
    }

    @Override
    protected void updateSize() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            // Furthest x offset inside the parent is the parent width minus this view's width,
            // e.g. 1080 minus 200 is 880; while there is no parent the previous values are kept.
            mScreenWidth = viewGroup.getWidth() - getWidth();
            mScreenHeight = viewGroup.getHeight();
        }
        super.updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true here also tells the framework the move was handled.
            case MotionEvent.ACTION_MOVE:
                // Move events are consumed here and not passed to the superclass
                return true;
        }
        return super.onTouchEvent(event);
    }
}
