package com.valrevia.callback;

/**
 * 下单结果: onSuccess(String) 收到下单接口返回的 data (含 payParams、orderNo)
 */
public interface QGCreatOrderCallBack {
    void onSuccess();

    void onSuccess(String response);

    void onFailed(String message);
}
