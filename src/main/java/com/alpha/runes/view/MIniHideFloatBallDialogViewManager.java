/*
 * Holds one lazily created, process-wide manager that owns at most one
 * MiniHideFloatBallDialogView. It creates the dialog on the first show, re-shows that same
 * instance on later calls and forwards the message and remind settings to it. destroyFloatView
 * hides the dialog and clears the reference, so the next show builds a new dialog with new
 * arguments.
 */
package com.alpha.runes.view;

import android.app.Activity;

import com.alpha.runes.dialog.LongDialogInterface;

public class MIniHideFloatBallDialogViewManager {

    //使用volatile关键字保其可见性
    volatile private static MIniHideFloatBallDialogViewManager mIniHideFloatBallDialogViewManager = null;

    private MiniHideFloatBallDialogView miniHideFloatBallDialogView;

    /**
     * 获取单例
     */
    public static MIniHideFloatBallDialogViewManager getInstance(){//对获取实例的方法进行同步
        // Double-checked locking: the outer check avoids locking after the instance exists, and
        // the inner check stops two racing threads from each creating one.
        if (mIniHideFloatBallDialogViewManager == null){
            synchronized (MIniHideFloatBallDialogViewManager.class){
                if (mIniHideFloatBallDialogViewManager == null)
                    mIniHideFloatBallDialogViewManager = new MIniHideFloatBallDialogViewManager();
            }
        }
        return mIniHideFloatBallDialogViewManager;
    }

    private MIniHideFloatBallDialogViewManager(){

    }

    /**
     * 展示对话框
     */
    public void showSpeedGuide(Activity activity, LongDialogInterface longDialogInterface) {
        // The activity and callback are used only when the dialog is created. A later call just
        // calls show() on the existing dialog and ignores the new arguments.
        if (miniHideFloatBallDialogView == null) {
            miniHideFloatBallDialogView = new MiniHideFloatBallDialogView(activity, longDialogInterface);
        } else {
            miniHideFloatBallDialogView.show();
        }
    }

    /**
     * 设置对话框文字
     */
    public void setMessage(String message) {
        // When no dialog exists, the message is silently dropped and is not kept for a later show.
        if (miniHideFloatBallDialogView != null) {
            miniHideFloatBallDialogView.setMessage(message);
        }
    }

    /**
     * 设置提醒状态
     */
    public void setRemind(int remind) {
        // Like setMessage, this does nothing when no dialog exists.
        if (miniHideFloatBallDialogView != null) {
            miniHideFloatBallDialogView.setRemind(remind);
        }
    }

    /**
     * 判断当前是否显示
     */
    public boolean isShowing() {
        // Returns false when no dialog exists, including after destroyFloatView.
        if (miniHideFloatBallDialogView != null) {
            return miniHideFloatBallDialogView.isShowing();
        }
        return false;
    }

    /**
     * 销毁对话框
     */
    public void destroyFloatView(){
        // The reference is cleared after hiding, so a repeated call does nothing.
        if(miniHideFloatBallDialogView != null){
            miniHideFloatBallDialogView.hideFloatView();
            miniHideFloatBallDialogView = null;
        }
    }
}
