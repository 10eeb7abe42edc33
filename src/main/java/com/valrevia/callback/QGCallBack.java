package com.valrevia.callback;

public interface QGCallBack extends PayCallback {
}
