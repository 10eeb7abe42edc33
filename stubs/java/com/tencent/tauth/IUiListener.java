// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not served): the result listener of
// a QQ call, with the three results ShareDialog handles.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
