package com.valrevia.callback;

public interface ExitCallback {
    void onSuccess();

    void onFailed(String msg);
}
