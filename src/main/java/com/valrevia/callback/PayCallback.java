package com.valrevia.callback;

public interface PayCallback {
    void onSuccess();

    void onFailed(String msg);
}
