/* Stand-in for the aggregator SDK's (QuickSDK) LogoutNotifier: how a channel's result reaches the game. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
