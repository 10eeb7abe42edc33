/*
 * Stand-in for the aggregator SDK's (QuickSDK) Extend: channel-specific functions by number. The
 * channel packed here offers none, so every function is unsupported.
 */
package com.quicksdk;

import android.app.Activity;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int funcType) {
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack) {
        callBack.onFailed("function " + funcType + " is not supported by this channel");
    }
}
