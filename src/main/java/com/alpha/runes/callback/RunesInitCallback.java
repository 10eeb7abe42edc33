package com.alpha.runes.callback;

/**
 * Result of starting the native speed-up library (Tool.init): onFailed gets the status message.
 */
public interface RunesInitCallback {
    void onSuccess();

    void onFailed(String msg);
}
