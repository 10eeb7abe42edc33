package com.valrevia.callback;

import com.valrevia.entity.UserInfo;

public interface SwitchAccountCallback {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);
}
