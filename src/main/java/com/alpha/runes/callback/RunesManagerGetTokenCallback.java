package com.alpha.runes.callback;

/**
 * Answer of a RequestUtil call, delivered on its worker thread: onSuccess gets the response body.
 */
public interface RunesManagerGetTokenCallback {
    void onSuccess(Object obj);

    void onFailed(String msg);
}
