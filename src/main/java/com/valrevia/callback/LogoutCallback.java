package com.valrevia.callback;

public interface LogoutCallback {
    void onSuccess();
}
