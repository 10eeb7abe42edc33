/*
 * Keeps at most one SpeedGuideView. The first showSpeedGuide call builds the view from its
 * arguments. Later calls only call show() on that view and ignore the new arguments until
 * destroyFloatView hides the view and drops it.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.view.View;

public class SpeedGuideManager {
    /**
     * volatile lets the double-checked lock in getInstance read a fully built instance.
     */
    private static volatile SpeedGuideManager instance;
    private SpeedGuideView speedGuideView;

    private SpeedGuideManager() {
    }

    public static SpeedGuideManager getInstance() {
        if (instance == null) {
            synchronized (SpeedGuideManager.class) {
                if (instance == null) {
                    instance = new SpeedGuideManager();
                }
            }
        }
        return instance;
    }

    public void showSpeedGuide(Activity context, String value, View view) {
        if (speedGuideView == null) {
            speedGuideView = new SpeedGuideView(context, value, view);
        } else {
            speedGuideView.show();
        }
    }

    public boolean isShowing() {
        if (speedGuideView != null) {
            return speedGuideView.isShowing();
        } else {
            return false;
        }
    }

    public void destroyFloatView() {
        if (speedGuideView != null) {
            speedGuideView.hideFloatView();
            speedGuideView = null;
        }
    }
}
