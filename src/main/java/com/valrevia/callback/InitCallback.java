package com.valrevia.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(String msg);
}
