package com.quicksdk.apiadapter.quickgame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.valrevia.QGManager;
import com.valrevia.callback.QGCallBack;

/**
 * Turns the aggregator's init and exit into channel SDK calls, and the results into notifier calls.
 */
public class SdkAdapter implements ISdkAdapter {

    private static final String TAG = ActivityAdapter.TAG;

    private static final SdkAdapter INSTANCE = new SdkAdapter();

    public static SdkAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(final Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init: productCode == " + productCode);
        QGManager.setProductCode(productCode);
        QGManager.setLogoutCallback(new QGCallBack() {
            @Override
            public void onSuccess() {
                QuickSDK.getInstance().getLogoutNotifier().onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                QuickSDK.getInstance().getLogoutNotifier().onFailed(msg, "");
            }
        });
        QGManager.setSwitchAccountCallback(new QGCallBack() {
            @Override
            public void onSuccess() {
                QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(UserAdapter.getInstance().getUserInfo(activity));
            }

            @Override
            public void onFailed(String msg) {
                QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(msg, "");
            }
        });
        QGManager.init(activity, productCode, new QGCallBack() {
            @Override
            public void onSuccess() {
                QuickSDK.getInstance().getInitNotifier().onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                QuickSDK.getInstance().getInitNotifier().onFailed(msg, "");
            }
        });
    }

    @Override
    public boolean isHasExitDialog() {
        return true;
    }

    @Override
    public void exit(Activity activity) {
        QGManager.exit(activity, new QGCallBack() {
            @Override
            public void onSuccess() {
                exitSuccessed();
            }

            @Override
            public void onFailed(String msg) {
                QuickSDK.getInstance().getExitNotifier().onFailed(msg, "");
            }
        });
    }

    /**
     * Tells the game that the exit is confirmed.
     */
    public void exitSuccessed() {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }
}
