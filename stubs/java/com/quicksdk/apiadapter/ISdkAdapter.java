/* Stand-in for the aggregator SDK's (QuickSDK) channel contract: init and exit, handed to the channel. */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity, String productCode, String productKey);

    /** Whether the channel shows its own exit dialog; else the game shows its own. */
    boolean isHasExitDialog();

    void exit(Activity activity);
}
