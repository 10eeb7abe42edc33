package com.valrevia.manager;

import android.app.Activity;

import com.valrevia.QGManager;
import com.valrevia.callback.ExitCallback;

/**
 * 退出游戏: 弹出退出确认框 (QGManager.exiDialog), 确认后回调 exitCallback.onSuccess()。
 */
public class ExitManager {

    private static ExitManager instance;

    private ExitManager() {
    }

    public static ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }
        return instance;
    }

    public void exit(final Activity activity, final ExitCallback exitCallback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QGManager.exiDialog(activity, exitCallback);
            }
        });
    }
}
