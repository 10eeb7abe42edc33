package com.valrevia.manager;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.VoucheDeleteView;

/**
 * Shows and hides the VoucheDeleteView drop target as a window across the bottom of the screen.
 * It takes no touches, so the drag of the voucher panel goes on undisturbed.
 */
public class VoucheDeleteViewManager {
    private static VoucheDeleteViewManager instance;
    public boolean isInit;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private VoucheDeleteView mDeleteView;

    public static VoucheDeleteViewManager getInstance() {
        if (instance == null) {
            instance = new VoucheDeleteViewManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        mWindowManager = activity.getWindowManager();
        mDeleteView = new VoucheDeleteView(activity);
        mParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QGSdkUtils.dp2px(activity, 80),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.BOTTOM;
        isInit = true;
    }

    public boolean isShowing() {
        return mDeleteView != null && mDeleteView.getParent() != null;
    }

    public void show() {
        if (isInit && !isShowing()) {
            mWindowManager.addView(mDeleteView, mParams);
        }
    }

    public void hide() {
        if (isShowing()) {
            mWindowManager.removeView(mDeleteView);
        }
    }
}
