package com.valrevia.fragment.login;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrevia.QGConfig;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.manager.QGFragmentManager;
import com.valrevia.manager.ThirdManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.plugin.PluginManager;
import com.valrevia.plugin.PluginNode;
import com.valrevia.plugin.PluginStatus;
import com.valrevia.utils.QGSdkUtils;

import java.util.List;

/**
 * 账号密码登录。登录主账号后 tryPlay 决定直接进入默认小号还是显示小号列表;
 * 选定小号后 (enterGame) 关闭登录界面, 登录结果由 SwitchAccountActivity 交给游戏
 */
public class AccountLoginFragment extends BaseFragment {

    private static final String TAG = "quickgame.login";
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView registerText;
    private TextView wxLoginText;
    private boolean isEntering = false;

    @Override
    protected String getRootName() {
        return "R.layout.qg_fragment_account_login";
    }

    @Override
    protected String getTitle() {
        return "R.string.qg_account_login";
    }

    @Override
    protected void onRootViewInflated(View rootView) {
        accountEdit = (EditText) findView("R.id.qg_login_account");
        passwordEdit = (EditText) findView("R.id.qg_login_password");
        loginButton = (Button) findView("R.id.qg_login_btn");
        registerText = (TextView) findView("R.id.qg_login_register");
        wxLoginText = (TextView) findView("R.id.qg_login_wx");
        loginButton.setOnClickListener(listener);
        registerText.setOnClickListener(listener);
        wxLoginText.setOnClickListener(listener);
        wxLoginText.setVisibility(QGConfig.isSupportWXLogin() ? View.VISIBLE : View.GONE);

        String[] last = NutLoginManager.getInstance().getLastAccount(mActivity);
        if (last != null) {
            accountEdit.setText(last[0]);
            // Only a fresh login screen logs in by itself, not one the user came back to.
            if (NutLoginManager.getInstance().isAutoLogin && NutLoginManager.getInstance().mLoginUser == null
                    && DataManager.getInstance().getData("userInfo") == null) {
                autoLogin(last[0], last[1]);
            }
        }
    }

    @Override
    public void onClicks(int viewId) {
        if (viewId == loginButton.getId()) {
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(account)) {
                showToast("请输入账号");
                return;
            }
            if (password.length() < 6 || password.length() > 20) {
                showToast("R.string.toast_text_register_notice_length_error");
                return;
            }
            login("/v1/user/login", "1", account, password, false);
        } else if (viewId == registerText.getId()) {
            QGFragmentManager.getInstance(mActivity).add(new AccountRegisterFragment());
        } else if (viewId == wxLoginText.getId()) {
            NutLoginManager.getInstance().isFromSDK = true;
            ThirdManager.getInstance().wxLogin(mActivity, new ThirdManager.ThirdLoginCallBack() {
                @Override
                public void onLoginSuccessed(QGUserInfo userInfo) {
                    // The main account is not the game account until a sub-account is chosen.
                    DataManager.getInstance().setData("userInfo", null);
                    onAccountLogin(userInfo);
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    showToast(msg);
                }
            });
        }
    }

    /**
     * 用记住的账号登录: 先当作密码, 不成再当作登录凭证
     */
    private void autoLogin(final String account, final String secret) {
        login("/v1/user/login", "1", account, secret, true);
    }

    /**
     * 账号密码登录 (注册页以注册接口): 成功时记住账号, 以主账号登录
     */
    protected void login(String path, final String type, final String account, final String password, final boolean isAuto) {
        showLoading();
        String parameter = new QGParameter(mActivity)
                .addParameter("username", account)
                .addParameter("password", password)
                .create();
        HttpRequest<QGUserInfo> request = new HttpRequest<QGUserInfo>() {
            @Override
            public void onSuccess(QGUserInfo user) {
                hideLoading();
                NutLoginManager.getInstance().loginType = type;
                saveAccountInfo(account, password);
                onAccountLogin(user);
            }

            @Override
            public void onFailed(int code, String message) {
                hideLoading();
                if (isAuto) {
                    autoLoginByToken(password, 0);
                } else {
                    showToast(message);
                }
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + path);
        DataManager.getInstance().requestHttp(request);
    }

    /**
     * 用登录凭证登录
     *
     * @param from 1: 授权页面返回的凭证
     */
    public void autoLoginByToken(String token, int from) {
        Log.d(TAG, "autoLoginByToken from " + from);
        showLoading();
        String parameter = new QGParameter(mActivity)
                .addParameter("authToken", token)
                .create();
        HttpRequest<QGUserInfo> request = new HttpRequest<QGUserInfo>() {
            @Override
            public void onSuccess(QGUserInfo user) {
                hideLoading();
                NutLoginManager.getInstance().loginType = "3";
                onAccountLogin(user);
            }

            @Override
            public void onFailed(int code, String message) {
                hideLoading();
                showToast(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/loginByToken");
        DataManager.getInstance().requestHttp(request);
    }

    /**
     * 主账号登录成功
     */
    public void onAccountLogin(QGUserInfo user) {
        String uid = user.getUserdata().getUid();
        if (user.getUserdata().getIsNewUser() == 1) {
            PluginManager.getInstance().callPlugin(PluginNode.REGIST_SUCCESS, mActivity, PluginStatus.REGIST_SUCCESS, uid);
        }
        PluginManager.getInstance().callPlugin(PluginNode.AFTER_LOGIN, mActivity, PluginStatus.LOGIN_SUCCESS, uid);
        NutLoginManager.getInstance().mLoginUser = user;
        if (ThirdManager.isNeedActive(user)) {
            ActiveFragment activeFragment = new ActiveFragment();
            activeFragment.setTag(user.getAuthtoken());
            QGFragmentManager.getInstance(mActivity).add(activeFragment);
            return;
        }
        tryPlay();
    }

    /**
     * 进入游戏: 自动登录或不显示小号时直接进入默认小号, 否则显示小号列表
     */
    public void tryPlay() {
        QGUserInfo user = NutLoginManager.getInstance().mLoginUser;
        if (user == null) {
            user = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        }
        if (user == null || user.getUserdata() == null) {
            return;
        }
        List<QGUserInfo.BindUsers> subs = user.getUserdata().getBindUsers();
        QGUserInfo.BindUsers chosen = null;
        if (subs != null && !subs.isEmpty()) {
            String defaultUid = QGSdkUtils.getString(mActivity, "defaultUid");
            for (QGUserInfo.BindUsers sub : subs) {
                if (sub.getAutoLogin() == 1 || sub.getUid().equals(defaultUid)) {
                    chosen = sub;
                    break;
                }
            }
            if (NutLoginManager.getInstance().isSilenceLogin && chosen == null) {
                chosen = subs.get(0);
            }
            if (!NutLoginManager.getInstance().isAutoLogin && !NutLoginManager.getInstance().isSilenceLogin) {
                chosen = null;
            }
        }
        if (chosen != null) {
            enterGame(user.getAuthtoken(), chosen.getUid());
        } else {
            QGFragmentManager.getInstance(mActivity).add(new SwitchAccountFragment());
        }
    }

    /**
     * 以小号进入游戏: 小号的登录信息存入 "userInfo", 关闭登录界面
     */
    protected void enterGame(String authToken, String subUid) {
        if (isEntering) {
            return;
        }
        isEntering = true;
        showLoading();
        String parameter = new QGParameter(mActivity)
                .addParameter("authToken", authToken)
                .addParameter("subUid", subUid)
                .create();
        HttpRequest<QGUserInfo> request = new HttpRequest<QGUserInfo>() {
            @Override
            public void onSuccess(QGUserInfo user) {
                isEntering = false;
                hideLoading();
                NutLoginManager.getInstance().onGameLogin();
                NutLoginManager.getInstance().isAutoLogin = true;
                if (mActivity instanceof SwitchAccountActivity) {
                    // SwitchAccountActivity.onDestroy hands the login to the game.
                    mActivity.finish();
                } else {
                    NutLoginManager.getInstance().notifyLoginSuccessed(1);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                isEntering = false;
                hideLoading();
                showToast(message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/subUserLogin");
        DataManager.getInstance().requestHttp(request, "userInfo");
    }

    protected void showLoading() {
        if (mActivity instanceof SwitchAccountActivity) {
            ((SwitchAccountActivity) mActivity).showLoading();
        }
    }

    protected void hideLoading() {
        if (mActivity instanceof SwitchAccountActivity) {
            ((SwitchAccountActivity) mActivity).hideLoading();
        }
    }
}
