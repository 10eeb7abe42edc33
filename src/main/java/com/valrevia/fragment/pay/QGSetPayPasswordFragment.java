package com.valrevia.fragment.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrevia.NutManager;
import com.valrevia.callback.checkCoinCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.WalletInfo;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutPayManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;

/**
 * 设置支付密码: 验证登录密码后设置 6 位数字支付密码, 成功后回到上一页
 */
public class QGSetPayPasswordFragment extends BaseFragment {

    private EditText loginPasswordEdit;
    private EditText payPasswordEdit;
    private EditText payPasswordAgainEdit;
    private Button submitButton;

    @Override
    protected String getRootName() {
        return "R.layout.qg_fragment_set_pay_password";
    }

    @Override
    protected String getTitle() {
        return "R.string.qg_set_pay_password";
    }

    @Override
    protected void onRootViewInflated(View rootView) {
        loginPasswordEdit = (EditText) findView("R.id.qg_set_pay_login_password");
        payPasswordEdit = (EditText) findView("R.id.qg_set_pay_password");
        payPasswordAgainEdit = (EditText) findView("R.id.qg_set_pay_password_again");
        submitButton = (Button) findView("R.id.qg_set_pay_btn");
        submitButton.setOnClickListener(listener);
    }

    @Override
    public void onClicks(int viewId) {
        if (viewId != submitButton.getId()) {
            return;
        }
        String loginPassword = loginPasswordEdit.getText().toString();
        String payPassword = payPasswordEdit.getText().toString();
        if (loginPassword.isEmpty()) {
            showToast("请输入登录密码");
            return;
        }
        if (!payPassword.matches("\\d{6}")) {
            showToast("支付密码需要为6位数字");
            return;
        }
        if (!payPassword.equals(payPasswordAgainEdit.getText().toString())) {
            showToast("两次输入的支付密码不一致");
            return;
        }
        submitButton.setEnabled(false);
        String parameter = new QGParameter(mActivity)
                .addParameter("uid", NutManager.getUID())
                .addParameter("password", loginPassword)
                .addParameter("payPassword", payPassword)
                .create();
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                submitButton.setEnabled(true);
                showToast("支付密码设置成功");
                // Refreshes "walletInfo" so the pay page knows a password now exists.
                NutPayManager.getInstance().checkSDKCoins(mActivity, "0", new checkCoinCallBack() {
                    @Override
                    public void onSuccess(WalletInfo info) {
                    }

                    @Override
                    public void onFailed(String err) {
                    }
                });
                goBack();
            }

            @Override
            public void onFailed(int code, String message) {
                submitButton.setEnabled(true);
                showToast(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/auth/setPayPassword");
        DataManager.getInstance().requestHttp(request);
    }
}
