package com.alpha.runes.callback;

/**
 * Told when the speed-up float view is dismissed.
 */
public interface RunesDismissCallback {
    void onDismissed();
}
