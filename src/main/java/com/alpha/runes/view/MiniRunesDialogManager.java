/*
 * Lazily created, process-wide holder for one MiniRunesDialogView, using the same double-checked
 * singleton as the other managers. showDialog creates the view on first use and otherwise asks it
 * to show again. hide only detaches it, while destroyDialog detaches it and drops the reference so
 * the next showDialog builds a new one.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.dialog.DialogInterface;

/**
 * 倍速页面管理弹窗
 */
public class MiniRunesDialogManager {
    private static volatile MiniRunesDialogManager instance;
    private MiniRunesDialogView runesDialogView;

    private MiniRunesDialogManager() {
    }

    public static MiniRunesDialogManager getInstance() {
        if (instance == null) {
            synchronized (MiniRunesDialogManager.class) {
                if (instance == null) {
                    instance = new MiniRunesDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * The arguments are used only when creating the view. The held view keeps its activity until
     * destroyDialog clears it.
     */
    public void showDialog(Activity context, DialogInterface mDialogInterface) {
        if (runesDialogView == null) {
            runesDialogView = new MiniRunesDialogView(context, mDialogInterface);
        } else {
            runesDialogView.show();
        }
    }


    public MiniRunesDialogView getRunesDialogView() {
        return runesDialogView;
    }


    public void hide() {
        if (runesDialogView != null) {
            runesDialogView.hideFloatView();
        }
    }


    public void destroyDialog() {
        // After this, getRunesDialogView returns null until the next showDialog.
        if (runesDialogView != null) {
            runesDialogView.hideFloatView();
            runesDialogView = null;
        }
    }
}
