/* Stand-in for the aggregator SDK's (QuickSDK) InitNotifier: how a channel's result reaches the game. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
