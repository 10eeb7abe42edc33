package com.valrevia.callback;

public interface QGCallBack {
    void onSuccess();

    void onFailed(String msg);
}
