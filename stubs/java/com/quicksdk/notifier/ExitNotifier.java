/* Stand-in for the aggregator SDK's (QuickSDK) ExitNotifier: how a channel's result reaches the game. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
