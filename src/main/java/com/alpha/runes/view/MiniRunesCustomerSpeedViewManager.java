/*
 * Lazily created, process-wide holder for at most one MiniRunesCustomerSpeedView, so any caller
 * can show, hide or drop the same sheet. The first showDialog constructs the view, which schedules
 * its own setup; later calls make the existing view show again, and that rebuilds its layout.
 * destroyDialog removes and forgets the view, so the next showDialog builds a new one with that
 * call's activity and callback.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.dialog.DialogInterface;

public class MiniRunesCustomerSpeedViewManager {
    /**
     * volatile with the second null check inside the lock ensures only one instance is created
     * when threads race on the first call.
     */
    private static volatile MiniRunesCustomerSpeedViewManager instance;
    private MiniRunesCustomerSpeedView miniRunesCustomerSpeedView;

    private MiniRunesCustomerSpeedViewManager() {
    }

    public static MiniRunesCustomerSpeedViewManager getInstance() {
        if (instance == null) {
            synchronized (MiniRunesCustomerSpeedViewManager.class) {
                if (instance == null) {
                    instance = new MiniRunesCustomerSpeedViewManager();
                }
            }
        }
        return instance;
    }


    /**
     * The activity and callback are used only when creating the view; while a view exists, later
     * arguments are ignored.
     */
    public void showDialog(Activity context, DialogInterface mDialogInterface) {
        if (miniRunesCustomerSpeedView == null) {
            miniRunesCustomerSpeedView = new MiniRunesCustomerSpeedView(context, mDialogInterface);
        } else {
            miniRunesCustomerSpeedView.show();
        }
    }


    public MiniRunesCustomerSpeedView getRunesDialogView() {
        return miniRunesCustomerSpeedView;
    }


    /**
     * This keeps the view instance, so a later showDialog reuses it.
     */
    public void hide() {
        if (miniRunesCustomerSpeedView != null) {
            miniRunesCustomerSpeedView.hideFloatView();
        }
    }


    public void destroyDialog() {
        if (miniRunesCustomerSpeedView != null) {
            miniRunesCustomerSpeedView.hideFloatView();
            miniRunesCustomerSpeedView = null;
        }
    }
    public boolean isShowing() {
        // Reports false when no view is held.
        if (miniRunesCustomerSpeedView!=null){
            return miniRunesCustomerSpeedView.isShowing();
        }else {
            return  false;
        }

    }
}
