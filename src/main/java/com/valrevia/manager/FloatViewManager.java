/*
 * Shows a settings float view and hides it again five seconds after the last show or restart, then
 * brings back the QGFloatViewManager float view. The singleton holds one view at a time, the
 * context it was last shown with, and the pending hide task.
 */
package com.valrevia.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrevia.floatview.CGSetFloatView;

public class FloatViewManager {

    private static FloatViewManager instance;
    private CGSetFloatView floatView;
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, whichever thread
     * restarted the timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideTask;
    private Context mContext;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void showFloatView(Context context) {
        mContext = context;
        if (floatView == null) {
            floatView = new CGSetFloatView(context);
        }
        floatView.show();
        restartAutoHide();
    }

    public void dismissFloatView() {
        if (floatView != null) {
            handler.removeCallbacks(hideTask);
            floatView.dismiss();
            QGFloatViewManager.getInstance().init(mContext);
            QGFloatViewManager.getInstance().show(true);
            // Clearing the field makes the next showFloatView build a fresh view and turns a
            // second dismiss into a no-op.
            floatView = null;
        }
    }

    public CGSetFloatView getFloatView() {
        return floatView;
    }

    public void cancelAutoHide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    public void restartAutoHide() {
        cancelAutoHide();
        hideTask = this::dismissFloatView;
        handler.postDelayed(hideTask, 5000);
    }
}
