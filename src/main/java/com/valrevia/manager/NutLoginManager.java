package com.valrevia.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrevia.NutManager;
import com.valrevia.NutSdk;
import com.valrevia.QGConfig;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.aidl.GetToken;
import com.valrevia.callback.LoginCallback;
import com.valrevia.callback.LogoutCallback;
import com.valrevia.callback.SwitchAccountCallback;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGRoleInfo;
import com.valrevia.entity.QGUserExtraInfo;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.entity.UserInfo;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 登录管理: 打开登录界面, 把登录结果交给游戏, 登出, 角色上报, 会话上报
 */
public class NutLoginManager {

    private static final String TAG = "quickgame.login";
    private static NutLoginManager instance;

    /**
     * 游戏盒子的 token 服务 (InitManager.bindTokenService)
     */
    public GetToken getToken;
    /**
     * 打开登录界面时用记住的账号自动登录, 并直接进入默认小号
     */
    public boolean isAutoLogin = true;
    /**
     * 不显示小号列表 (productconfig.isShowSubAccount == 0)
     */
    public boolean isSilenceLogin = false;
    /**
     * 1 账号, 2 注册, 3 token, 4~7 第三方 (ThirdManager)
     */
    public String loginType = "";
    /**
     * 登录由 SDK 自己的登录界面发起
     */
    public boolean isFromSDK = true;
    /**
     * 已登录、还未选择小号的主账号
     */
    public QGUserInfo mLoginUser;

    private IWXAPI mIWXAPI;
    private QGRoleInfo mRoleInfo;
    /**
     * 本次登录结果是否已交给游戏
     */
    private boolean loginNotified = false;
    /**
     * 最近交给游戏、尚未登出的 uid
     */
    private String lastUid = "";
    private String sessionId = "";
    private long loginTime;

    private NutLoginManager() {
    }

    public static NutLoginManager getInstance() {
        if (instance == null) {
            instance = new NutLoginManager();
        }
        return instance;
    }

    /**
     * 打开登录界面 (已登录时显示小号列表, 可切换)
     */
    public void login(Activity activity) {
        isFromSDK = true;
        // Each login request gets one answer, also when the screen closes on the account in use.
        loginNotified = false;
        Intent intent = new Intent(activity, SwitchAccountActivity.class);
        intent.putExtra("from", "login_manager");
        activity.startActivity(intent);
    }

    public void initWXLogin(Activity activity) {
        mIWXAPI = WXAPIFactory.createWXAPI(activity, QGConfig.getWXAppId(), true);
        mIWXAPI.registerApp(QGConfig.getWXAppId());
        ThirdManager.getInstance().setIWXAPI(mIWXAPI);
    }

    public IWXAPI getIWXAPI() {
        return mIWXAPI;
    }

    /**
     * 新的游戏账号已存入 "userInfo", 还未交给游戏
     */
    public void onGameLogin() {
        mLoginUser = null;
        loginNotified = false;
    }

    /**
     * 把已登录的账号交给游戏: 换了账号时走切换账号回调, 否则走登录回调。每次登录请求或新登录只交一次
     */
    public void notifyLoginSuccessed(int from) {
        QGUserInfo user = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        if (user == null || user.getUserdata() == null || loginNotified) {
            return;
        }
        loginNotified = true;
        String uid = NutManager.getUID();
        Log.d(TAG, "notifyLoginSuccessed from " + from + " uid " + uid);

        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setUserName(NutManager.getUserName());
        userInfo.setToken(NutManager.getLoginToken());

        boolean isSwitch = !TextUtils.isEmpty(lastUid) && !lastUid.equals(uid);
        lastUid = uid;
        sessionId = UUID.randomUUID().toString().replace("-", "");
        loginTime = System.currentTimeMillis() / 1000;
        Constant.isLogined = true;
        requestUserExtraInfo();

        SwitchAccountCallback switchCallback = NutSdk.getInstance().getSwitchAccountCallback();
        LoginCallback loginCallback = NutSdk.getInstance().getLoginCallback();
        if (isSwitch && switchCallback != null) {
            switchCallback.onSuccess(userInfo);
        } else if (loginCallback != null) {
            loginCallback.onSuccess(userInfo);
        }

        Activity game = NutManager.getActivity();
        if (game != null) {
            QGSdkUtils.saveString(game, "hideFloatThisTime", "0");
            try {
                NutManager.showFloat(true);
            } catch (Exception e) {
                Log.e(TAG, "showFloat: " + e);
            }
        }
    }

    public void notifyLoginFailed(String msg) {
        Log.e(TAG, "login failed: " + msg);
        LoginCallback loginCallback = NutSdk.getInstance().getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onFailed(msg);
        }
    }

    /**
     * 附加信息 (是否绑定手机) 存入 "userExtraInfo"
     */
    private void requestUserExtraInfo() {
        Activity activity = NutManager.getInitActivity() != null ? NutManager.getInitActivity() : NutManager.getActivity();
        if (activity == null) {
            return;
        }
        HttpRequest<QGUserExtraInfo> request = new HttpRequest<QGUserExtraInfo>() {
            @Override
            public void onSuccess(QGUserExtraInfo data) {
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e(TAG, "getUserExtraInfo: " + message);
            }
        }.addParameter(new QGParameter(activity).create()).post().setUrl(Constant.HOST + "/v1/user/getUserExtraInfo");
        DataManager.getInstance().requestHttp(request, "userExtraInfo");
    }

    /**
     * 登出: 结束会话, 清除登录信息, 通知游戏
     */
    public void logout(Activity activity) {
        if (!TextUtils.isEmpty(NutManager.getUID())) {
            postSessionId();
            post(new QGParameter(activity).create(), "/v1/user/logout", false);
        }
        DataManager.getInstance().setData("userInfo", null);
        DataManager.getInstance().setData("userExtraInfo", null);
        DataManager.getInstance().setData("walletInfo", null);
        mLoginUser = null;
        mRoleInfo = null;
        lastUid = "";
        loginNotified = false;
        loginType = "";
        isAutoLogin = false;
        Constant.isLogined = false;
        try {
            NutManager.hideFloat();
        } catch (Exception e) {
            Log.e(TAG, "hideFloat: " + e);
        }
        LogoutCallback logoutCallback = NutSdk.getInstance().getLogoutCallback();
        if (logoutCallback != null) {
            logoutCallback.onSuccess();
        }
    }

    /**
     * 记住账号和密码 (或登录凭证), 最近的在最后
     */
    public void saveAccountInfo(Activity activity, String user, String token) {
        ThirdManager.saveAccountInfo(activity, user, token);
    }

    /**
     * 最近记住的账号: {账号, 密码或凭证}, 没有时为 null
     */
    public String[] getLastAccount(Activity activity) {
        try {
            JSONArray array = ThirdManager.readAccountInfoFromFile(activity);
            if (array.length() == 0) {
                return null;
            }
            JSONObject last = array.getJSONObject(array.length() - 1);
            String secret = QGSdkUtils.decryptAES(last.getString("password"), "AES_KEY_16_CHARS");
            return new String[]{last.getString("account"), secret};
        } catch (Exception e) {
            Log.e(TAG, "getLastAccount: " + e);
            return null;
        }
    }

    /**
     * 上报角色信息, 角色会显示在小号列表里
     */
    public void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
        mRoleInfo = roleInfo;
        if (TextUtils.isEmpty(NutManager.getUID()) || roleInfo == null) {
            return;
        }
        String parameter = new QGParameter(activity)
                .addParameter("serverId", roleInfo.getServerId())
                .addParameter("serverName", roleInfo.getServerName())
                .addParameter("roleId", roleInfo.getRoleId())
                .addParameter("roleName", roleInfo.getRoleName())
                .addParameter("roleLevel", roleInfo.getRoleLevel())
                .addParameter("rolePower", roleInfo.getRolePower())
                .addParameter("vipLevel", roleInfo.getVipLevel())
                .addParameter("balance", roleInfo.getBalance())
                .addParameter("partyName", roleInfo.getPartyName())
                .create();
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, "role reported: " + roleInfo.getRoleName());
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e(TAG, "updateRoleInfo: " + message);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/updateRoleInfo");
        DataManager.getInstance().requestHttp(request);
    }

    public QGRoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * 上报本次会话 (登录到退出/登出)
     */
    public void postSessionId() {
        Activity activity = NutManager.getActivity() != null ? NutManager.getActivity() : NutManager.getInitActivity();
        if (activity == null || TextUtils.isEmpty(NutManager.getUID()) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        String parameter = new QGParameter(activity)
                .addParameter("sessionId", sessionId)
                .addParameter("loginTime", loginTime)
                .create();
        post(parameter, "/v1/user/postSessionId", false);
    }

    /**
     * 只看成败的请求: 失败时提示 (toast) 或记日志
     */
    public void post(String parameter, final String path, final boolean toast) {
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(int code, String message) {
                if (toast) {
                    Toaster.showShort(message);
                } else {
                    Log.e(TAG, path + ": " + message);
                }
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + path);
        DataManager.getInstance().requestHttp(request);
    }
}
