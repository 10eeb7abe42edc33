package com.valrevia;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.valrevia.callback.ExitCallback;
import com.valrevia.callback.InitCallback;
import com.valrevia.callback.PayCallback;
import com.valrevia.callback.QGCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGOrderInfo;
import com.valrevia.entity.QGRoleInfo;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.ExitManager;
import com.valrevia.manager.InitManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.manager.NutPayManager;
import com.valrevia.utils.OaidMsaCompatHelper;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.PrivaceDialog_New;

/**
 * SDK 核心入口: 初始化、登录、支付、退出与登录用户信息, 结果经 NutSdk 上登记的回调返回。
 */
public class NutManager {

    public static InitCallback mInitCallback;
    private static Activity initActivity;
    private static boolean lifeListenerRegistered = false;

    public static void init(Activity activity, String gameKey) {
        initActivity = activity;
        mInitCallback = NutSdk.getInstance().getInitCallback();
        registerLifeListener(activity.getApplication());
        if (QGManager.getActivity() == null) {
            QGManager.setActivity(activity);
        }
        InitManager.getInstance().init(activity, gameKey, new QGCallBack() {
            @Override
            public void onSuccess() {
                Log.d("nutgame", "init success");
                if (mInitCallback != null) {
                    mInitCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                Log.e("nutgame", "init failed: " + msg);
                if (mInitCallback != null) {
                    mInitCallback.onFailed(msg);
                }
            }
        });
    }

    private static void registerLifeListener(Application application) {
        if (!lifeListenerRegistered && application != null) {
            lifeListenerRegistered = true;
            QGManager.initLifeListener(application);
        }
    }

    public static void login(final Activity activity) {
        QGSdkUtils.getProductStatus(activity, "login", new QGCallBack() {
            @Override
            public void onSuccess() {
                NutLoginManager.getInstance().login(activity);
            }

            @Override
            public void onFailed(String msg) {
                if (NutSdk.getInstance().getLoginCallback() != null) {
                    NutSdk.getInstance().getLoginCallback().onFailed(msg);
                }
            }
        });
    }

    public static void logout(Activity activity) {
        NutLoginManager.getInstance().logout(activity);
    }

    public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo) {
        QGManager.getProductStatus(activity, roleInfo, orderInfo, new QGCallBack() {
            @Override
            public void onSuccess() {
                PayCallback payCallback = NutSdk.getInstance().getPayCallback();
                if (payCallback != null) {
                    payCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(String msg) {
                PayCallback payCallback = NutSdk.getInstance().getPayCallback();
                if (payCallback != null) {
                    payCallback.onFailed(msg);
                }
            }
        });
    }

    public static void exit(Activity activity) {
        ExitCallback exitCallback = NutSdk.getInstance().getExitCallback();
        final QGCallBack exitCallBack = NutSdk.getInstance().getExitCallBack();
        if (exitCallback == null && exitCallBack != null) {
            exitCallback = new ExitCallback() {
                @Override
                public void onSuccess() {
                    exitCallBack.onSuccess();
                }

                @Override
                public void onFailed(String msg) {
                    exitCallBack.onFailed(msg);
                }
            };
        }
        ExitManager.getInstance().exit(activity, exitCallback);
    }

    /**
     * 取 OAID 存入 Constant.OAID (需要游戏包带 MSA SDK, 没有时 OAID 为空), 并登记生命周期监听
     */
    public static void initMsa(Application application) {
        registerLifeListener(application);
        OaidMsaCompatHelper.getOaid(application, new OaidMsaCompatHelper.Callback() {
            @Override
            public void onSuccess(String oaid) {
                Constant.OAID = oaid == null ? "" : oaid;
                Log.d("nutgame", "oaid: " + Constant.OAID);
            }

            @Override
            public void onFail(Throwable t) {
                Log.e("nutgame", "get oaid failed: " + t);
            }
        });
    }

    public static void showPrivace(Activity activity, final QGCallBack callBack) {
        final PrivaceDialog_New.Builder builder = new PrivaceDialog_New.Builder(activity);
        builder.setOnClickListener(new PrivaceDialog_New.Builder.OnClick() {
            @Override
            public void onCancelClick() {
                callBack.onFailed("用户拒绝隐私协议");
            }

            @Override
            public void onConfirmClick(String url) {
                builder.dismiss();
                callBack.onSuccess();
            }
        });
        builder.show();
    }

    private static QGUserInfo getUserInfo() {
        return (QGUserInfo) DataManager.getInstance().getData("userInfo");
    }

    private static QGUserInfo.Userdata getUserdata() {
        QGUserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserdata();
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    public static String getUID() {
        QGUserInfo.Userdata userdata = getUserdata();
        return userdata == null ? "" : notNull(userdata.getUid());
    }

    public static String getUserName() {
        QGUserInfo.Userdata userdata = getUserdata();
        if (userdata == null) {
            return "";
        }
        return TextUtils.isEmpty(userdata.getNickName()) ? notNull(userdata.getUsername()) : userdata.getNickName();
    }

    public static String getRealUserName() {
        QGUserInfo.Userdata userdata = getUserdata();
        return userdata == null ? "" : notNull(userdata.getUsername());
    }

    public static int getAge() {
        QGUserInfo.Userdata userdata = getUserdata();
        return userdata == null ? 0 : userdata.getAge();
    }

    public static boolean getRealName() {
        QGUserInfo.Userdata userdata = getUserdata();
        return userdata != null && userdata.getIsRealName() == 1;
    }

    public static String getLoginToken() {
        QGUserInfo.Userdata userdata = getUserdata();
        return userdata == null ? "" : notNull(userdata.getToken());
    }

    public static String getAuthToken() {
        QGUserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : notNull(userInfo.getAuthtoken());
    }

    public static Activity getInitActivity() {
        return initActivity;
    }

    public static Activity getActivity() {
        return QGManager.getActivity();
    }

    public static void showFloat(boolean canResume) {
        QGManager.showFloat(canResume);
    }

    public static void hideFloat() {
        QGManager.hideFloat();
    }

    public static QGOrderInfo getOrderInfo() {
        if (NutPayManager.getInstance().mOrderInfo != null) {
            return NutPayManager.getInstance().mOrderInfo;
        }
        return QGManager.getOrderInfo();
    }
}
