/* Stand-in for the aggregator SDK's (QuickSDK) callback of extended functions. */
package com.quicksdk;

public abstract class BaseCallBack {
    public abstract void onSuccess(Object... objects);

    public abstract void onFailed(Object... objects);
}
