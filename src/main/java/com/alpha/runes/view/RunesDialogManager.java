/*
 * Holds at most one RunesDialogView in a lazily created process-wide singleton. showDialog builds
 * the view once, and destroyDialog removes its overlay and forgets it so that a later showDialog
 * builds a new one.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.dialog.DialogInterface;

public class RunesDialogManager {
    private static volatile RunesDialogManager instance;
    private RunesDialogView runesDialogView;

    private RunesDialogManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static RunesDialogManager getInstance() {
        if (instance == null) {
            synchronized (RunesDialogManager.class) {
                if (instance == null) {
                    instance = new RunesDialogManager();
                }
            }
        }
        return instance;
    }

    public void showDialog(Activity context, DialogInterface cb) {
        // While a view exists, later calls ignore the new activity and callback.
        if (runesDialogView == null) {
            runesDialogView = new RunesDialogView(context, cb);
        }
    }

    public RunesDialogView getRunesDialogView() {
        return runesDialogView;
    }

    public void destroyDialog() {
        if (runesDialogView != null) {
            runesDialogView.hideFloatView();
            runesDialogView = null;
        }
    }


}
