/* Stand-in for the aggregator SDK's (QuickSDK) SwitchAccountNotifier: how a channel's result reaches the game. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String message, String trace);
    void onCancel();
}
