package com.valrevia.callback;

import com.valrevia.entity.WalletInfo;

public interface checkCoinCallBack {
    void onSuccess(WalletInfo info);

    void onFailed(String err);
}
