package com.valrevia.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrevia.entity.QGUserInfo;
import com.valrevia.utils.QGSdkUtils;

/**
 * 注册账号: 账号 6-20 位字母或数字, 密码 6-20 位字母加数字; 注册成功即登录
 */
public class AccountRegisterFragment extends AccountLoginFragment {

    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText passwordAgainEdit;
    private Button registerButton;

    @Override
    protected String getRootName() {
        return "R.layout.qg_fragment_account_register";
    }

    @Override
    protected String getTitle() {
        return "R.string.qg_account_register";
    }

    @Override
    protected void onRootViewInflated(View rootView) {
        accountEdit = (EditText) findView("R.id.qg_register_account");
        passwordEdit = (EditText) findView("R.id.qg_register_password");
        passwordAgainEdit = (EditText) findView("R.id.qg_register_password_again");
        registerButton = (Button) findView("R.id.qg_register_btn");
        registerButton.setOnClickListener(listener);
    }

    @Override
    public void onClicks(int viewId) {
        if (viewId != registerButton.getId()) {
            return;
        }
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (!account.matches("[A-Za-z0-9_]{6,20}")) {
            showToast("账号需要为6-20位字母或数字");
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            showToast("R.string.toast_text_register_notice_length_error");
            return;
        }
        if (!QGSdkUtils.containsLetterAndDigit(password)) {
            showToast("密码需要为6-20位，数字+字母组合");
            return;
        }
        if (!password.equals(passwordAgainEdit.getText().toString())) {
            showToast("两次输入的密码不一致");
            return;
        }
        login("/v1/user/register", "2", account, password, false);
    }

    @Override
    protected void showLoading() {
        registerButton.setEnabled(false);
    }

    @Override
    protected void hideLoading() {
        registerButton.setEnabled(true);
    }

    @Override
    public void onAccountLogin(QGUserInfo user) {
        showToast("注册成功");
        // A fresh login page: this page's loading is its button.
        AccountLoginFragment login = new AccountLoginFragment();
        login.setMyActivity(mActivity);
        login.onAccountLogin(user);
    }
}
