/*
 * Holds one lazily created, process-wide manager that owns at most one MiniRemoveDialogView. It
 * creates the dialog on the first show, re-shows it on later calls, forwards message text to it
 * and reports whether it is showing. destroyFloatView hides the dialog and clears the reference.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.dialog.OnClickDialogInterface;

public class MIniRemoveDialogViewManager {

    //使用volatile关键字保其可见性
    volatile private static MIniRemoveDialogViewManager mIniRemoveDialogViewManager = null;

    private MiniRemoveDialogView miniRemoveDialogView;

    /**
     * 获取单例
     */
    public static MIniRemoveDialogViewManager getInstance(){//对获取实例的方法进行同步
        // Double-checked locking: the inner check stops two threads that pass the outer check
        // together from each creating an instance.
        if (mIniRemoveDialogViewManager == null){
            synchronized (MIniRemoveDialogViewManager.class){
                if (mIniRemoveDialogViewManager == null)
                    mIniRemoveDialogViewManager = new MIniRemoveDialogViewManager();
            }
        }
        return mIniRemoveDialogViewManager;
    }

    private MIniRemoveDialogViewManager(){

    }

    /**
     * 展示对话框
     */
    public void showSpeedGuide(Activity activity, String remove, OnClickDialogInterface onClickDialogInterface) {
        // The remove string and callback are passed only at creation. A later call re-shows the
        // existing dialog with its original arguments.
        if (miniRemoveDialogView == null) {
            miniRemoveDialogView = new MiniRemoveDialogView(activity, remove, onClickDialogInterface);
        } else {
            miniRemoveDialogView.show();
        }
    }

    /**
     * 设置对话框文字
     */
    public void setMessage(String message) {
        // The text is dropped when no dialog exists.
        if (miniRemoveDialogView != null) {
            miniRemoveDialogView.setMessage(message);
        }
    }

    /**
     * 判断当前是否显示
     */
    public boolean isShowing() {
        // Reports false when no dialog has been created or after it has been destroyed.
        if (miniRemoveDialogView != null) {
            return miniRemoveDialogView.isShowing();
        }
        return false;
    }

    /**
     * 销毁对话框
     */
    public void destroyFloatView(){
        // Clearing the reference lets the next show create a fresh dialog.
        if(miniRemoveDialogView != null){
            miniRemoveDialogView.hideFloatView();
            miniRemoveDialogView = null;
        }
    }
}
