/*
 * Keeps one shared MiniRunesDialogViewNew behind a lazily created singleton. showDialog builds the
 * view on first use and re-shows it on later calls. hide and destroyDialog forward to its
 * hideFloatView, and destroyDialog also drops the reference so the next showDialog builds a fresh
 * view.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.dialog.DialogInterface;

public class MiniRunesDialogManagerNew {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * every thread.
     */
    private static volatile MiniRunesDialogManagerNew instance;
    private MiniRunesDialogViewNew runesDialogView;

    private MiniRunesDialogManagerNew() {
    }

    public static MiniRunesDialogManagerNew getInstance() {
        if (instance == null) {
            synchronized (MiniRunesDialogManagerNew.class) {
                if (instance == null) {
                    instance = new MiniRunesDialogManagerNew();
                }
            }
        }
        return instance;
    }

    //显示
    public void showDialog(Activity context, DialogInterface  i) {
        // Later calls reuse the existing view, so the Activity and listener passed on those calls
        // are ignored.
        if (runesDialogView == null) {
            runesDialogView = new MiniRunesDialogViewNew(context,i);
        } else {
            runesDialogView.show();
        }
    }

    public MiniRunesDialogViewNew getRunesDialogView(){
        return runesDialogView;
    }

    //隐藏动效Dialog
    public void hide(boolean isDismiss) {
        if (runesDialogView != null) {
            runesDialogView.hideFloatView(isDismiss);
        }
    }

    //隐藏销毁View
    public void destroyDialog() {
        if (runesDialogView != null) {
            runesDialogView.hideFloatView(false);
            runesDialogView = null;
        }
    }

    public boolean isShowing() {
        boolean flag=false;
        if (runesDialogView != null) {
          flag= runesDialogView.isShowing();
        }
        return flag;
    }
}
