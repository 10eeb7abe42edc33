/* Stand-in for the aggregator SDK's (QuickSDK) PayNotifier: how a channel's result reaches the game. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onCancel(String cpOrderID);
    void onFailed(String cpOrderID, String message, String trace);
}
