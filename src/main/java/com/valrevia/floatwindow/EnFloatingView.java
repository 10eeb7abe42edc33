/*
 * Floating view that inflates a layout into itself and reports touch phases to a caller-supplied
 * Handler as numbered empty messages, leaving the rest of touch handling to FloatingMagnetView.
 * updateSize refreshes the parent-relative bounds before the superclass uses them. onTouchEvent
 * signals down, up and cancel before delegating every event.
 */
package com.valrevia.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valrevia.utils.QGSdkUtils;

public class EnFloatingView extends FloatingMagnetView {

    private float mOriginalRawY;
    private float mOriginalY;
    private Handler mHandler;
    private int mScreenHeight;
    private Activity activity;

    public EnFloatingView(Context context, Activity activity, Handler handler) {
        // Looks up the layout id from its resource name, then defers to the layout-id constructor.
        this(context, QGSdkUtils.getResId(context, "R.layout.nut_voucher_float_view"),activity,handler);
    }

    public EnFloatingView(Context context, int layoutId, final Activity activity, Handler handler) {
        super(context,null);
        // Passing this as the root attaches the inflated views as children of this view.
        inflate(context, layoutId, this);
        this.activity = activity;
        this.mHandler = handler;
    }

    @Override
    protected void updateSize() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            // The view's own width is subtracted to give the furthest x offset, e.g. parent 1080
            // and view 200 give 880; while detached, the old values stay.
            mScreenWidth = viewGroup.getWidth() - getWidth();
            mScreenHeight = viewGroup.getHeight();
        }
        super.updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOriginalY = getY();
                mOriginalRawY = event.getRawY();
                // Every down, up and cancel calls the Handler, so it must not be null.
                mHandler.sendEmptyMessage(2);
                break;
            case MotionEvent.ACTION_UP:
                // Up sends 1 only when the inherited isNeedRemove flag is set, otherwise 3, the
                // same code cancel sends.
                if(isNeedRemove){
                    mHandler.sendEmptyMessage(1);
                }else{
                    mHandler.sendEmptyMessage(3);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.sendEmptyMessage(3);
                break;
        }
        return super.onTouchEvent(event);
    }
}
