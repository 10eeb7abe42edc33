package com.valrevia.fragment.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrevia.constant.Constant;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.manager.DataManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;

/**
 * 账号激活: 需要激活的账号 (needActive == 1) 输入激活码后才能进入游戏。
 * setTag 给出账号的登录凭证
 */
public class ActiveFragment extends BaseFragment {

    private EditText codeEdit;
    private Button activeButton;

    @Override
    protected String getRootName() {
        return "R.layout.qg_fragment_active";
    }

    @Override
    protected String getTitle() {
        return "R.string.qg_active_account";
    }

    @Override
    protected void onRootViewInflated(View rootView) {
        codeEdit = (EditText) findView("R.id.qg_active_code");
        activeButton = (Button) findView("R.id.qg_active_btn");
        activeButton.setOnClickListener(listener);
    }

    @Override
    public void onClicks(int viewId) {
        if (viewId != activeButton.getId()) {
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入激活码");
            return;
        }
        activeButton.setEnabled(false);
        String parameter = new QGParameter(mActivity)
                .addParameter("authToken", mTagValue)
                .addParameter("activeCode", code)
                .create();
        HttpRequest<QGUserInfo> request = new HttpRequest<QGUserInfo>() {
            @Override
            public void onSuccess(QGUserInfo user) {
                activeButton.setEnabled(true);
                showToast("激活成功");
                AccountLoginFragment login = new AccountLoginFragment();
                login.setMyActivity(mActivity);
                login.onAccountLogin(user);
            }

            @Override
            public void onFailed(int code, String message) {
                activeButton.setEnabled(true);
                showToast(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/active");
        DataManager.getInstance().requestHttp(request);
    }
}
