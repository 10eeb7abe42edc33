package com.valrevia.utils.floatwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Moves the overlay window with one finger, hands two-finger gestures to the scale detector,
 * and reports a tap (no move beyond the touch slop) through the callback.
 */
public class DragTouchListener implements View.OnTouchListener {
    private final View view;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final ScaleGestureDetector scaleGestureDetector;
    private final BtnCallback callback;
    private final int touchSlop;

    private int startX;
    private int startY;
    private float downRawX;
    private float downRawY;
    private boolean moved;
    private boolean scaling;

    public DragTouchListener(Context context, View view, WindowManager windowManager, WindowManager.LayoutParams params,
                             ScaleGestureDetector scaleGestureDetector, BtnCallback callback) {
        this.view = view;
        this.windowManager = windowManager;
        this.params = params;
        this.scaleGestureDetector = scaleGestureDetector;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = params.x;
                startY = params.y;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moved = false;
                scaling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                scaling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling || event.getPointerCount() > 1) {
                    break;
                }
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    break;
                }
                moved = true;
                params.x = startX + (int) dx;
                params.y = startY + (int) dy;
                windowManager.updateViewLayout(view, params);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && !scaling && callback != null) {
                    callback.clickListener();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
