/* Stand-in for the aggregator SDK's (QuickSDK) LoginNotifier: how a channel's result reaches the game. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String message, String trace);
}
