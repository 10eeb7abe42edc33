/*
 * Static entry point that a game calls for SDK features: init, login, pay, exit, account state,
 * the float view, the user-center slider and lifecycle forwarding. Most calls first register an
 * adapter on NutSdk that forwards onSuccess or onFailed to the caller's QGCallBack, then hand the
 * work to NutManager, NutLoginManager, the pay managers or PluginManager. Because the adapter is
 * registered before the delegating call, it is already in place when that call reports back. State
 * is shared through static fields: mActivity follows the resumed game activity via
 * initLifeListener, and mQgRoleInfo and mQgOrderInfo keep the last order passed to gotoPay.
 * Payment can be gated by getProductStatus, which posts to /v1/productStatus and then either calls
 * gotoPay or shows the stop-game dialog built by showStopGameDialog and sized by setDialog.
 */
package com.valrevia;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.activity.QGWebActivity;
import com.valrevia.activity.TempActivty;
import com.valrevia.callback.ExitCallback;
import com.valrevia.callback.InitCallback;
import com.valrevia.callback.LoginCallback;
import com.valrevia.callback.LogoutCallback;
import com.valrevia.callback.PayCallback;
import com.valrevia.callback.QGCallBack;
import com.valrevia.callback.SwitchAccountCallback;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.entity.ProductStatusInfo;
import com.valrevia.entity.QGOrderInfo;
import com.valrevia.entity.QGRoleInfo;
import com.valrevia.entity.QGUserExtraInfo;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.entity.UserInfo;
import com.valrevia.floatwindow.FloatingView;
import com.valrevia.floatwindow.utils.SystemUtils;
import com.valrevia.manager.AssistangFloatViewManager;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.ExitManager;
import com.valrevia.manager.InitManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.manager.NutPayManager;
import com.valrevia.manager.QGFloatViewManager;
import com.valrevia.manager.QGPayManager;
import com.valrevia.manager.SliderBarV3Manager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.plugin.PluginManager;
import com.valrevia.plugin.PluginNode;
import com.valrevia.plugin.PluginStatus;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.PrivaceDialog_New;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * QGManager 提供所有游戏对外接入的接口
 */
public class QGManager {

    public static Activity initActivity;
    /**
     * The game activity that the SDK draws on: showFloat passes it to FloatingView.get, and
     * dialogs rely on it. It is set by setActivity or by the resume listener, which skips SDK
     * screens. It stays null until a game activity resumes after initLifeListener has run, or
     * until the game calls setActivity.
     */
    public static Activity mActivity;
    public static QGCallBack mCallBack;
    private static PrivaceDialog_New.Builder privaceDialog;

    public static Activity getInitActivity() {
        return initActivity;
    }

    /**
     * Emulator flag stored exactly as given by setIsEmu and returned unchanged by getIsEmu.
     * Nothing in this class parses it, so a null value stays null.
     */
    public static String isEmu;

    /**
     * The caller's callback from setSwitchAccountCallback. The NutSdk adapter captures the same
     * object, so getSwitchAccountCallback returns the one that actually receives switch results.
     */
    public static QGCallBack mSwitchAccountCallback;
    /**
     * Guard that stops exiDialog from stacking a second exit dialog. It is set to true only when a
     * dialog is actually shown, and it is cleared by both buttons. The dialog cannot be closed by
     * back or by an outside touch, so those two buttons are the only way to reset the flag.
     */
    private static boolean exitDialogIsShowing = false;

    /**
     * Wraps callBack in a LogoutCallback on NutSdk. LogoutCallback has only onSuccess here, so
     * this adapter forwards success and never calls callBack.onFailed.
     */
    public static void setLogoutCallback(final QGCallBack callBack) {
        NutSdk.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * 设置切换账号的接口回调，用于监听用户是否进行了切换账号的操作
     *
     * @param callBack
     */
    public static void setSwitchAccountCallback(final QGCallBack callBack) {
        // Stored before the adapter is registered, so getSwitchAccountCallback and the adapter
        // refer to the same object. The UserInfo that NutSdk delivers on success is dropped, and
        // callers read the new account through getUID and the other getters.
        mSwitchAccountCallback = callBack;
        NutSdk.getInstance().setSwitchAccountCallback(new SwitchAccountCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                callBack.onSuccess();
            }

            @Override
            public void onFailed(String s) {
                callBack.onFailed(s);
            }
        });
    }

    /**
     * Returns null until setSwitchAccountCallback has been called.
     */
    public static QGCallBack getSwitchAccountCallback() {
        return mSwitchAccountCallback;
    }

    public static void initMsa(final Application application) {
        // Takes an Application rather than an Activity, so it can be called before any activity
        // exists. It only delegates to NutManager.initMsa.
        NutManager.initMsa(application);
    }

    /**
     * Package-private. Each call registers one more listener, so calling it twice makes every
     * resume run the tracking and float logic twice. Only onActivityResumed does any work: it
     * keeps mActivity on the game activity and re-shows the float view.
     */
    static void initLifeListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("nutgame", "onActivityResumed:" + activity.getLocalClassName());
                String localClassName = activity.getLocalClassName();
                // Only activities whose class name contains neither "fenrotec" nor
                // "valrevia" become mActivity. SDK screens therefore never replace the game
                // activity that dialogs and the float view use.
                if (!localClassName.contains("fenrotec") && !localClassName.contains("valrevia")) {
                    mActivity = activity;
                }

                //onResume时悬浮窗口进行显示
                String hideFloatThisTime = QGSdkUtils.getString(activity, "hideFloatThisTime");
                // The float view comes back only on a game activity, only when the stored flag
                // hideFloatThisTime is exactly "0", and only when Constant.isLogined is true. A
                // missing or empty flag keeps the float hidden. For example, a flag of "1" leaves
                // the float hidden on every resume, even after login.
                if (!localClassName.contains("fenrotec") && !localClassName.contains("valrevia") && !TextUtils.isEmpty(hideFloatThisTime) && hideFloatThisTime.equals("0") && Constant.isLogined) {
                    showFloat(true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns null before a qualifying activity has resumed, unless setActivity has been called.
     */
    public static Activity getActivity() {
        return mActivity;
    }

    public static void setActivity(Activity activity) {
        // Lets the game set mActivity directly. The next resume of an activity whose class name
        // contains neither marker string overwrites this value.
        mActivity = activity;
    }

    public static QGCallBack getCallBack() {
        return mCallBack;
    }

    /**
     * SDK初始化方法,接入方应在游戏启动时调用该方法
     *
     * @param activity 接入方游戏引擎环境
     * @param gameKey  游戏唯一的appKey
     * @param callBack 回调接口
     */
    public static void init(Activity activity, String gameKey, final QGCallBack callBack) {
        // The init adapter is set on NutSdk before NutManager.init starts, so an immediate result
        // from init already finds the adapter in place. gameKey is passed through unchanged.
        NutSdk.getInstance().setInitCallback(new InitCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }

            @Override
            public void onFailed(String s) {
                callBack.onFailed(s);
            }
        });
        NutManager.init(activity, gameKey);
    }

    /**
     * 调用此接口可调用SDK的登录界面
     *
     * @param activity 接入方游戏引擎环境
     * @param callBack 回调接口
     */
    public static void login(Activity activity, QGCallBack callBack) {
        // Registers the login adapter first, then opens the login UI through NutManager. The
        // UserInfo delivered on success is discarded. After onSuccess, callers read the logged-in
        // user through getUID, getUserName and getLoginToken, which all delegate to NutManager.
        NutSdk.getInstance().setLoginCallback(new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                callBack.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                callBack.onFailed(msg);
            }
        });
        NutManager.login(activity);
    }

    /**
     * 静默登录
     *
     * @param activity 接入方游戏引擎环境
     * @param callBack 回调接口
     */
    public static void slienceLogin(final Activity activity, QGCallBack callBack) {

    }

    /**
     * 获取渠道id
     */
    public static String getChannelId() {
        return Constant.CHANNEL_ID;
    }

    /**
     * 获取登录后用户的uid
     *
     * @return
     */

    public static String getUID() {
        // exiDialog calls equals on this result, so its sure button relies on this returning a
        // non-null value.
        return NutManager.getUID();
    }

    /**
     * 获取登录后的用户名称
     */
    public static String getUserName() {
        return NutManager.getUserName();
    }

    public static String getRealUserName() {
        // These account getters only delegate and hold nothing themselves. They return whatever
        // NutManager holds for the current login.
        return NutManager.getRealUserName();
    }

    public static int getAge() {
        return NutManager.getAge();
    }

    public static boolean getRealName() {
        return NutManager.getRealName();
    }

    /**
     * 获取登录后的token串
     */
    public static String getLoginToken() {
        return NutManager.getLoginToken();
    }

    /**
     * 获取登录后的认证token串
     */
    public static String getAuthToken() {
        return NutManager.getAuthToken();
    }

    /**
     * @param activity 你的Activity上下文环境
     * @param roleInfo 游戏角色信息
     * @param orderInfo 支付信息
     * @param callback 支付结果回调
     */
    public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callback) {
        // Opens payment straight through NutManager, without the productStatus check that
        // getProductStatus runs first. The adapter set here is also the one gotoPay tests: when a
        // NutSdk pay callback exists, gotoPay routes to NutPayManager instead of QGPayManager.
        NutSdk.getInstance().setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String s) {
                callback.onFailed(s);
            }
        });
        NutManager.pay(activity, roleInfo, orderInfo);
    }

    public static void showPrivace(Activity activity, QGCallBack back) {
        NutManager.showPrivace(activity, back);
    }

    /**
     * 游戏登出
     *
     * @param activity 游戏引擎环境
     */
    public static void logout(Activity activity) {
        NutManager.logout(activity);
    }

    /**
     * 判断是否已绑定手机号，isBindPhone 为 true 则已经绑定，false为未绑定
     *
     * @return
     */
    public static boolean isBindPhone() {
        // Reads the extra info cached in DataManager under "userExtraInfo", so it is meaningful
        // only after that data has been loaded. Only the value 1 counts as bound. Zero and every
        // other value return false.
        QGUserExtraInfo userExtraInfo = (QGUserExtraInfo) DataManager.getInstance().getData("userExtraInfo");

        int isBind = userExtraInfo.getIsBindPhone();
        if (isBind == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static void showBind(Activity activity) {
        // Opens TempActivty with the extra from="slider_bind" and request code 10001. The result
        // therefore comes back to the given activity's onActivityResult under that code.
        Intent intent = new Intent();

        Bundle data = new Bundle();
        data.putString("from", "slider_bind");

        intent.putExtras(data);
        intent.setClass(activity, TempActivty.class);

        intent.setClass(activity, TempActivty.class);
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * 显示悬浮窗
     *
     * @param canResume
     */
    public static void showFloat(final boolean canResume) {
        // Shows the QG float view only when neither the assistant float view nor the FloatingView
        // attached to mActivity is already showing, so the QG float does not appear on top of
        // another one. canResume is passed through to QGFloatViewManager unchanged.
        // FloatingView.get is given mActivity, so this expects a game activity to be tracked.
        if (!AssistangFloatViewManager.getInstance().isShowing() && !FloatingView.get(mActivity).isShowing) {
            QGFloatViewManager.getInstance().show(canResume);
        }
    }

    public static void hideFloat() {
        QGFloatViewManager.getInstance().hide();
    }

    public static boolean isFloatLogoRemoved() {
        // Delegates to QGFloatViewManager, which owns the float's state. This class keeps no float
        // state of its own.
        return QGFloatViewManager.getInstance().isFloatLogoRemoved();
    }

    public static void cancelCountDownTimer() {
        QGFloatViewManager.getInstance().cancelCountDownTimer();
    }

    /**
     * 退出游戏
     *
     * @param activity 游戏引擎环境
     * @param callBack 回调接口
     */
    public static void exit(Activity activity, final QGCallBack callBack) {
        try {
            // The adapter is registered first, and ExitManager then receives the instance read
            // back from NutSdk. Any exception from this setup or from the exit call is logged
            // under the tag quickgame and swallowed, and in that case callBack gets neither
            // onSuccess nor onFailed.
            NutSdk.getInstance().setExitCallback(new ExitCallback() {
                @Override
                public void onSuccess() {
                    callBack.onSuccess();
                }

                @Override
                public void onFailed(String s) {
                    callBack.onFailed(s);
                }
            });
            ExitManager.getInstance().exit(activity, NutSdk.getInstance().getExitCallback());
        } catch (Exception e) {
            Log.e("quickgame", "exit Exception: " + e.toString());
        }
    }

    /**
     * 设置游戏角色信息
     *
     * @param activity
     * @param roleInfo
     */
    public static void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
        // Plugins receive the caller's own roleInfo object. NutLoginManager then gets a separate
        // QGRoleInfo built from the listed getters, so reassigning fields on the caller's object
        // afterwards does not change the stored role. Fields that are not copied here do not reach
        // NutLoginManager.
        PluginManager.getInstance().callPlugin(PluginNode.SET_GAME_ROLE, activity, roleInfo);

        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setServerId(roleInfo.getServerId());
        qgRoleInfo.setRoleId(roleInfo.getRoleId());
        qgRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
        qgRoleInfo.setRoleName(roleInfo.getRoleName());
        qgRoleInfo.setRolePower(roleInfo.getRolePower());
        qgRoleInfo.setBalance(roleInfo.getBalance());
        qgRoleInfo.setPartyName(roleInfo.getPartyName());
        qgRoleInfo.setServerName(roleInfo.getServerName());
        qgRoleInfo.setServerId(roleInfo.getServerId());
        qgRoleInfo.setVipLevel(roleInfo.getVipLevel());
        NutLoginManager.getInstance().setGameRoleInfo(activity, qgRoleInfo);

        QGConfig.isSupportAD();
    }

    public static QGRoleInfo getGameRoleInfo() {
        // Returns the copy stored by setGameRoleInfo. gotoPay falls back to this role when it is
        // given no order.
        return NutLoginManager.getInstance().getRoleInfo();
    }

    public static String getLoginType() {
        return NutLoginManager.getInstance().getLoginType();
    }

    /**
     * 设置游戏code
     *
     * @param code
     */
    public static void setProductCode(String code) {

        // A null code is stored as an empty string, so getProductCode returns "" instead of null
        // after this call.
        if (code == null) {
            code = "";
        }
        Constant.PRODUCT_CODE = code;
    }

    public static String getProductCode() {
        return Constant.PRODUCT_CODE;
    }

    /**
     * 广告充值统计
     */
    public static void adPayStatistics(String orderId, String productId, String productName, String payType, String status, String extra, float money, String currency) {

        QGConfig.isSupportAD();
    }

    public static void onNewIntent(Intent intent) {
    }

    public static QGUserInfo.ExtInfo getExtInfo() {
        // Before any user info is cached, this returns a new empty ExtInfo, so callers get an
        // object instead of null. After login it returns the ExtInfo of the cached QGUserInfo.
        if (DataManager.getInstance().getData("userInfo") == null) {
            return new QGUserInfo.ExtInfo();
        }

        QGUserInfo userInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");

        return userInfo.getExtInfo();
    }

    public static boolean isGuest() {
        // Reads the cached "userInfo" directly, so login data must already be present. Any
        // non-zero isGuest value counts as a guest: 1 or 2 return true, and only 0 returns false.
        QGUserInfo userInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");

        if (userInfo.getUserdata().getIsGuest() != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getOaid() {

        // Returns the value last stored in Constant.OAID. This method does not fetch an OAID
        // itself.
        return Constant.OAID;

    }

    public static String getSDKOrderID() {
        // Reads the order id from NutPayManager only. Orders placed through QGPayManager are not
        // consulted here.
        return NutPayManager.getInstance().getOrderID();
    }

    /**
     * 打开游戏侧边栏
     *
     * @param activity
     */
    public static void showUserCenter(final Activity activity) {
        // Starts the slider activity and then picks the transition by the current orientation:
        // landscape uses slide_bar_in and slide_bar_out, and portrait uses the _bottom pair.
        // overridePendingTransition must come right after startActivity to apply to this launch.
        Intent intent = new Intent();
        intent.setClass(activity, GameSliderBarActivityV2.class);
        activity.startActivity(intent);

        int ori = activity.getResources().getConfiguration().orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            activity.overridePendingTransition(QGSdkUtils.getResId(activity, "R.anim.slide_bar_in"), QGSdkUtils.getResId(activity, "R.anim.slide_bar_out"));
        } else {
            activity.overridePendingTransition(QGSdkUtils.getResId(activity, "R.anim.slide_bar_in_bottom"), QGSdkUtils.getResId(activity, "R.anim.slide_bar_out_bottom"));
        }
    }

    @Deprecated
    public static void showUserCenter(final Activity activity, String action) {
        // Works like showUserCenter(activity) but can attach an "action" extra. A null action
        // leaves the intent without that extra, so the slider sees the action as absent rather
        // than as null.
        Intent intent = new Intent();
        intent.setClass(activity, GameSliderBarActivityV2.class);
        if (action != null) {
            intent.putExtra("action", action);
        }
        activity.startActivity(intent);

        int ori = activity.getResources().getConfiguration().orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            activity.overridePendingTransition(QGSdkUtils.getResId(activity, "R.anim.slide_bar_in"), QGSdkUtils.getResId(activity, "R.anim.slide_bar_out"));
        } else {
            activity.overridePendingTransition(QGSdkUtils.getResId(activity, "R.anim.slide_bar_in_bottom"), QGSdkUtils.getResId(activity, "R.anim.slide_bar_out_bottom"));
        }
    }

    /**
     * 关闭侧边栏
     *
     * @param activity
     */
    public static void closeUserCenter(Activity activity) {
        // Tears the slider down through SliderBarV3Manager, which is looked up by the activity
        // passed in.
        SliderBarV3Manager.getInstance(activity).destroySliderBar();
    }

    /**
     * 查询设备绑定账号结果
     *
     * @param activity
     * @param callBack
     */
    public static void getDeviceBindAccountResult(Activity activity, QGCallBack callBack) {
        InitManager.getInstance().getDeviceBindAccountResult(activity, callBack);
    }


    /**
     * 跳转taptap评论区
     *
     * @param activity
     * @param appID    TapTap 里 App 的唯一标识
     */
    @Deprecated
    public static void launchTapTap(Activity activity, String appID, QGCallBack callBack) {

        // Success is reported as soon as the view intent is started, not when the review page is
        // reached. appID is appended to the URL as given. When QGSdkUtils.isTapTap returns false,
        // nothing is launched and callBack gets the failure message instead.
        boolean isTapTap = QGSdkUtils.isTapTap(activity);
        if (isTapTap) {
            //跳转到 TapTap 中 App 的评论区
            String url = "taptap://taptap.com/app?tab_name=review&app_id=" + appID;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            callBack.onSuccess();
        } else {
            callBack.onFailed("This device not install TAPTAP App");
        }
    }

    public static void launchWebView(Activity activity, String webUrl) {
        // The URL travels to QGWebActivity under the extra key "webUrl". It is not checked here,
        // so a null or empty URL reaches the activity unchanged.
        Intent intent = new Intent(activity, QGWebActivity.class);

        intent.putExtra("webUrl", webUrl);
        activity.startActivity(intent);
    }

    public static void reportAD(Activity activity, String tag, String value, String orderId) {
    }

    /**
     * Scratch field for the formatted stop time in showStopGameDialog. Because it is static, every
     * dialog shares it, and it holds the last value formatted.
     */
    private static String dateStr;

    public static void onResume(Activity activity) {
        // These lifecycle hooks only forward to PluginManager with the matching PluginNode.
        // initLifeListener does not call them, so the game must call each one from its own
        // activity callbacks for plugins to see that event.
        PluginManager.getInstance().callPlugin(PluginNode.ON_RESUME, activity);
    }

    public static void onPause(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.ON_PAUSE, activity);
    }

    public static void onCreat(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.ON_CREATE, activity);
    }

    public static void onStart(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.ON_START, activity);
    }

    public static void onRestart(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.ON_RESTART, activity);
    }

    public static void onStop(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.ON_STOP, activity);
    }

    public static void onDestroy(Activity activity) {
        PluginManager.getInstance().callPlugin(PluginNode.ON_DESTROY, activity);
    }


    public QGRoleInfo getRoleInfo() {
        // An instance method, unlike the static getOrderInfo, so a QGManager object is needed to
        // call it. Both return what gotoPay last stored.
        return mQgRoleInfo;
    }

    public static QGOrderInfo getOrderInfo() {
        // Null until gotoPay first runs. After that it holds the order from the most recent
        // gotoPay call, including a null order.
        return mQgOrderInfo;
    }

    /**
     * Written only by gotoPay. When the order is null, gotoPay stores the role from
     * NutLoginManager here instead of the role passed in.
     */
    private static QGRoleInfo mQgRoleInfo;

    private static QGOrderInfo mQgOrderInfo;

    /**
     * Checks the game's operating status before opening payment. Status 0, and any code other than
     * 2, 3 and 4, goes straight to gotoPay. Codes 2, 3 and 4 report a failure through callBack and
     * show the stop dialog instead of paying. A failed request or a body that is not JSON also goes
     * to gotoPay, so an unreachable status service never blocks a purchase.
     */
    public static void getProductStatus(final Activity activity, final QGRoleInfo mRoleInfo, final QGOrderInfo mOrderInfo, final QGCallBack callBack) {
        // The request body comes from QGParameter built on the calling activity. Both
        // getProductStatus variants post the same body to the same endpoint.
        QGParameter qgParameter = new QGParameter(activity);
        String params = qgParameter.create();
        HttpRequest<String> httpRequest = new HttpRequest<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProductStatusInfo productStatusInfo;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Status 0 skips the second parse into ProductStatusInfo. A body that is not
                    // JSON or has no "status" key goes to payment, as a failed request does.
                    if (status == 0) {
                        gotoPay(activity, mRoleInfo, mOrderInfo, callBack);
                        return;
                    }
                } catch (JSONException e) {
                    gotoPay(activity, mRoleInfo, mOrderInfo, callBack);
                    return;
                }

                JSONObject jo = null;
                try {
                    // Reaching this point means the same text already parsed and contained
                    // "status", because any JSONException above returns through gotoPay. A second
                    // parse is needed because the first JSONObject was scoped to the try block.
                    jo = new JSONObject(result);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // fastjson maps the whole body into ProductStatusInfo, so getStatus here reflects
                // the same "status" field read above, and the dialog can read info and appLink
                // from the result.
                productStatusInfo = JSON.parseObject(jo.toString(), ProductStatusInfo.class);

                // 2: 停止充值, 4: 停止注册, 3: 游戏下架
                if (productStatusInfo.getStatus() == 2 || productStatusInfo.getStatus() == 4 || productStatusInfo.getStatus() == 3) {
                    // Each stop code sends its own message to callBack before the dialog appears.
                    // The dialog's own callback does nothing, so closing it does not start
                    // payment. For example, status 2 gives onFailed("停止充值") and a "pay" dialog
                    // that shows the stop-charge time.
                    if (productStatusInfo.getStatus() == 2) {
                        callBack.onFailed("停止充值");
                    } else if (productStatusInfo.getStatus() == 4) {
                        callBack.onFailed("停止注册");
                    } else {
                        callBack.onFailed("游戏下架");
                    }


                    QGManager.showStopGameDialog(activity, "pay", productStatusInfo, new QGCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                } else {
                    gotoPay(activity, mRoleInfo, mOrderInfo, callBack);
                }

                // Logged only on the dialog path and on the non-stop path. Status 0 and bodies
                // that cannot be parsed return before this line.
                Log.d("productStatus", result);
            }

            @Override
            public void onFailed(int code, String message) {
                Log.d("productStatus", message);
                gotoPay(activity, mRoleInfo, mOrderInfo, callBack);
            }
        };
        // DataManager runs the request and calls one of the two handlers above. Payment or the
        // dialog therefore happens asynchronously after this method returns.
        httpRequest.addParameter(params).post().setUrl(Constant.HOST + "/v1/productStatus");
        DataManager.getInstance().requestHttp(httpRequest);
    }

    /**
     * Status check without an order. Only status 0 reports success, and that is posted to the UI
     * thread. Statuses 2, 3 and 4 all report "游戏下架" and show the dialog with type "reg", and a
     * body that is not JSON reports its parse error. Any other status and any request failure leave
     * callBack uncalled, so the caller must not wait on it in those cases.
     */
    public static void getProductStatus(final Activity activity, final QGCallBack callBack) {

        InitData initData = (InitData) DataManager.getInstance().getData("initData");


        QGParameter qgParameter = new QGParameter(activity);
        String params = qgParameter.create();
        HttpRequest<String> httpRequest = new HttpRequest<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ProductStatusInfo productStatusInfo;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Success is posted to the UI thread. The failure paths below call callBack on
                    // whichever thread delivers the response, so a caller that touches views in
                    // onFailed must switch threads itself.
                    if (status == 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess();
                            }
                        });

                        return;
                    }
                } catch (JSONException e) {

                }
                // A body that cannot be parsed is reported as a failure.
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                } catch (JSONException e) {
                    callBack.onFailed(e.getMessage());
                    return;
                }

                productStatusInfo = JSON.parseObject(jo.toString(), ProductStatusInfo.class);
                // Type "reg" makes the dialog show the stop-register time for statuses 2 and 4,
                // while status 3 always shows the outage time. Any other non-zero status ends here
                // without a callback. For example, status 5 only logs the body.
                if (productStatusInfo.getStatus() == 3 || productStatusInfo.getStatus() == 2 || productStatusInfo.getStatus() == 4) {
                    callBack.onFailed("游戏下架");
                    QGManager.showStopGameDialog(activity, "reg", productStatusInfo, new QGCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }

                Log.d("productStatus", result);
            }

            @Override
            public void onFailed(int code, String message) {
                Log.d("productStatus", message);
            }
        };

        httpRequest.addParameter(params).post().setUrl(Constant.HOST + "/v1/productStatus");
        DataManager.getInstance().requestHttp(httpRequest);
    }

    /**
     * Stores the role and order in the static fields read by getRoleInfo and getOrderInfo, then
     * moves to the UI thread to open payment. The branch tests mOrderInfo, not mRoleInfo: a null
     * order stores the role from getGameRoleInfo, and otherwise the role passed in is stored.
     */
    private static void gotoPay(final Activity activity, final QGRoleInfo mRoleInfo, final QGOrderInfo mOrderInfo, final QGCallBack callBack) {
        if (mOrderInfo == null) {
            mQgRoleInfo = getGameRoleInfo();
        } else {
            mQgRoleInfo = mRoleInfo;
        }
        mQgOrderInfo = mOrderInfo;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Reads the cached "initData" inside the UI runnable on every call, so init must
                // have completed before payment starts. Only its product config and its pay type
                // list decide the route.
                InitData initData = (InitData) DataManager.getInstance().getData("initData");

                // The coin-order path is taken only when the banshu switch is 1 and the pay type
                // list holds exactly one entry with id 173. Every other combination opens the pay
                // view. For example, switch 1 with the types [173, 5] shows the pay view.
                if (initData.getProductconfig().getBanshuSwitch() == 1 && initData.getPaytypes().size() == 1 && initData.getPaytypes().get(0).getPaytypeid() == 173) {
                    // A NutSdk pay callback, as registered by pay(), selects NutPayManager, which
                    // is not handed callBack. Without one, QGPayManager receives callBack as an
                    // argument.
                    if (NutSdk.getInstance().getPayCallback() != null) {
                        NutPayManager.getInstance().orderSDKCoins(activity, mOrderInfo, mRoleInfo, "FROMBANSHU", 173);
                    } else {
                        QGPayManager.getInstance().orderSDKCoins(activity, callBack, mOrderInfo, mRoleInfo, "FROMBANSHU", 173);
                    }
                } else {
                    if (NutSdk.getInstance().getPayCallback() != null) {
                        NutPayManager.getInstance().showPayView(activity, mRoleInfo, mOrderInfo);
                    } else {
                        QGPayManager.getInstance().showPayView(activity, mRoleInfo, mOrderInfo, callBack);
                    }
                }
            }
        });
    }

    /**
     * Builds the stop dialog from nut_reservation_dialog. For statuses 2 and 4, type picks the
     * time shown: "reg" shows the stop-register time, "login" in any case the outage time, and
     * anything else the stop-charge time. Other statuses show the outage time. Times are Unix
     * seconds formatted as yyyy-MM-dd HH:mm in the device time zone. qgCallBack.onSuccess fires
     * only from the close control, which is shown only for statuses 2 and 4.
     */
    public static void showStopGameDialog(final Activity mActivity, final String type, final ProductStatusInfo productStatusInfo, final QGCallBack qgCallBack) {
        int dialogStyleId = QGSdkUtils.getResId(mActivity, "R.style.qg_dialog_style");
        final Dialog dialog = new Dialog(mActivity, dialogStyleId);
        Configuration configuration = mActivity.getResources().getConfiguration();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉dialog的标题，需要在setContentView()之前
        dialog.setContentView(QGSdkUtils.getResId(mActivity, "R.layout.nut_reservation_dialog"));

        dialog.setCanceledOnTouchOutside(false);
        // Back does not dismiss this dialog. It opens the exit dialog and consumes the key, and
        // every other key is left unhandled.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int onKeyCode, KeyEvent keyEvent) {
                if (onKeyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
                    QGManager.exiDialog(mActivity);
                    return true;
                }
                return false;
            }
        });

        TextView goToApp = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_goto"));
        RelativeLayout goToApp_rl = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom"));

        TextView stopType = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_type"));
        TextView stopStartgame = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_game_start"));

        TextView stopPrePlayGame = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_pre_time"));

        // Text sizes are set in code through DensityUtil.dpToSp rather than taken from the layout.
        // stopStartgame is set to 14 and then to 13 below, and the later value wins.
        stopStartgame.setTextSize(DensityUtil.dpToSp(mActivity, 14));
        stopType.setTextSize(DensityUtil.dpToSp(mActivity, 14));
        stopPrePlayGame.setTextSize(DensityUtil.dpToSp(mActivity, 14));
        goToApp.setTextSize(DensityUtil.dpToSp(mActivity, 14));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        stopStartgame.setText("游戏已于");
        stopStartgame.setTextSize(DensityUtil.dpToSp(mActivity, 13));

        // 2: 停止充值, 4: 停止注册
        if (productStatusInfo.getStatus() == 2 || productStatusInfo.getStatus() == 4) {
            // type is compared with equals here but with equalsIgnoreCase below. The "login" check
            // runs after the reg/pay choice, so it replaces dateStr and the label whichever branch
            // ran. For example, status 4 with type "LOGIN" first formats the stop-charge time, and
            // the outage time then overwrites it.
            if (type.equals("reg")) {

                // The seconds are multiplied by 1000 because SimpleDateFormat.format takes
                // milliseconds. Long.parseLong throws NumberFormatException for a null or
                // non-numeric time, which ends the method before the dialog is shown.
                dateStr = simpleDateFormat.format(Long.parseLong(productStatusInfo.getInfo().getStopRegisterTime()) * 1000);
                stopType.setText(" 停止注册");

            } else {
                dateStr = simpleDateFormat.format(Long.parseLong(productStatusInfo.getInfo().getStopChargeTime()) * 1000);
                stopType.setText(" 停止充值");
            }
            if (type.equalsIgnoreCase("login")) {
                dateStr = simpleDateFormat.format(Long.parseLong(productStatusInfo.getInfo().getOutageTime()) * 1000);
                stopType.setText(" 停止运营");
            }
            // The close control appears only in this branch. setDialog applies the dp layout
            // first, and a tap dismisses the dialog and then reports onSuccess to qgCallBack.
            RelativeLayout nut_rl_close = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_close"));
            setDialog(mActivity, dialog);
            nut_rl_close.setVisibility(View.VISIBLE);
            nut_rl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    qgCallBack.onSuccess();
                }
            });
        } else {

            dateStr = simpleDateFormat.format(Long.parseLong(productStatusInfo.getInfo().getOutageTime()) * 1000);
            stopType.setText(" 停止运营");
        }
        stopPrePlayGame.setText(dateStr);

        // Stop-charge types "1" and "2" both open the app link and differ only in their label. For
        // any other value the button keeps the layout's text and gets no click listener. equals is
        // called on the type, so it must be non-null.
        if (productStatusInfo.getInfo().getStopChargeType().equals("1")) {
            goToApp.setText("前往App");
            goToApp_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QGSdkUtils.gotoApp(mActivity, productStatusInfo.getAppLink());
                }
            });
        } else if (productStatusInfo.getInfo().getStopChargeType().equals("2")) {

            goToApp.setText("前往福利页");
            goToApp_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QGSdkUtils.gotoApp(mActivity, productStatusInfo.getAppLink());
                }
            });
        }

        ImageView iv = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_iv_customer_img"));
        RelativeLayout rlContent = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.rl_content"));
        // The customer image is hidden and the content area is shown on every status, after
        // setDialog has already sized both.
        iv.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        // Back is still consumed by the key listener above, because a dialog checks its
        // OnKeyListener before its own cancel handling. Back therefore opens the exit dialog
        // rather than cancelling.
        dialog.setCancelable(true);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // The width is 320dp in landscape. In portrait, a width-to-height ratio above 0.6 gives
        // 40% of the screen width. Otherwise the width is 320dp when the screen is narrower than
        // 400dp, and 280dp from 400dp up. For example, 1080x2340 px gives about 0.46, and at a
        // 360dp width that yields 320dp.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DensityUtil.dpToPx(mActivity, 320);
        } else {
            int screenWidth = SystemUtils.getScreenWidth(mActivity);
            int screenHeight = SystemUtils.getScreenHeight(mActivity);
            // The ratio is computed in double, and the test is strictly greater. A 1080x1800
            // screen gives exactly 0.6, so it falls through to the dp branch.
            if (Double.parseDouble(String.valueOf(screenWidth)) / Double.parseDouble(String.valueOf(screenHeight)) > 0.6) {
                lp.width = (int) (SystemUtils.getScreenWidth(mActivity) * 0.4);
            } else {
                if (DensityUtil.getScreenWidthDp(mActivity) < 400) {
                    lp.width = DensityUtil.dpToPx(mActivity, 320);
                } else {
                    lp.width = DensityUtil.dpToPx(mActivity, 280);
                }

            }
            Log.d("screeninfo", "width:" + screenWidth + " height:" + screenHeight);
        }


        // The edited attributes take effect only once they are written back with setAttributes,
        // and that happens before show.
        dialog.getWindow().setAttributes(lp);

        dialog.show();
    }

    /**
     * With no callback, tapping sure finishes mActivity after the plugins are told.
     */
    private static void exiDialog(Activity mActivity){
        exiDialog(mActivity, null);
    }

    /**
     * With an exitCallback, sure reports onSuccess to it instead of finishing the activity.
     */
    public static void exiDialog(final Activity mActivity, final ExitCallback exitCallback){

        // Returns at once while a dialog from an earlier call is still open. Repeated back presses
        // in the stop dialog therefore produce a single exit dialog.
        if (exitDialogIsShowing) {
            return;
        }
        View exitView = mActivity.getLayoutInflater().inflate(QGSdkUtils.getResId(mActivity, "R.layout.qg_exit_dialog"), null, false);
        int dialogStyleId = QGSdkUtils.getResId(mActivity, "R.style.qg_dialog_style");
        final Dialog exitdialog = new Dialog(mActivity, dialogStyleId);
        exitdialog.setContentView(exitView);
        exitdialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back closes this dialog, so exitDialogIsShowing is cleared
        // only by the two buttons.
        exitdialog.setCancelable(false);

        TextView tvCancel = exitView.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_exit_cancel"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialogIsShowing = false;
                exitdialog.dismiss();
            }
        });

        TextView tvSure = exitView.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_exit_sure"));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A session id is posted only when the UID is non-empty, that is, for a logged-in
                // user.
                if (!QGManager.getUID().equals("")) {
                    NutLoginManager.getInstance().postSessionId();
                }

                exitdialog.dismiss();
                exitDialogIsShowing = false;
                // Plugins are told EXIT_SUCCESS before the callback runs or the activity finishes,
                // so they still see a live activity.
                PluginManager.getInstance().callPlugin(PluginNode.BEFORE_EXIT, mActivity, PluginStatus.EXIT_SUCCESS);
                if (exitCallback != null) {
                    exitCallback.onSuccess();
                } else {
                    mActivity.finish();
                }

            }
        });

        // The flag is raised only when the dialog is actually shown. For a finishing activity
        // nothing is shown and the flag stays false, so a later call can try again.
        if (mActivity != null && !mActivity.isFinishing()) {
            exitDialogIsShowing = true;
            exitdialog.show();
        }

    }

    /**
     * Applies at runtime the dp sizes and margins the stop dialog layout needs, with separate sets
     * for tablets and phones. Every lookup and dp conversion uses the dialog's activity. Negative
     * margins pull neighbouring views over each other.
     */
    private static void setDialog(Activity mActivity, Dialog dialog){
        // Every view is found by resource name through QGSdkUtils.getResId. All of them are
        // dereferenced below, so the layout must contain each id.
        ImageView iv_customer_img = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_iv_customer_img"));
        ImageView iv_close_img = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_iv_close"));
        RelativeLayout rl_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_top"));

        TextView tv_left_shadow = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_left_shadow"));
        TextView tv_right_shadow = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_right_shadow"));
        RelativeLayout rl_top_content = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_top_content"));
        RelativeLayout rl_tips = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_tips"));
        TextView tv_tips = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_tips"));

        RelativeLayout rl_bottom = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom"));
        RelativeLayout rl_bottom_content = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom_content"));
        RelativeLayout rl_bottom_content_center = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom_content_center"));
        RelativeLayout rl_bottom_content_center_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom_content_center_top"));
        RelativeLayout rl_goto= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_goto"));
        RelativeLayout rl_center= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.rl_center"));
        LinearLayout ll_bottom_content_center= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_ll_bottom_content_center"));

        LinearLayout ll_line_left= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_ll_line_left"));
        LinearLayout ll_line_right= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_ll_line_right"));

        RelativeLayout rl_line_left_1= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_left_1"));
        RelativeLayout rl_line_left_2= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_left_2"));

        TextView tv_main_title= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_main_title"));
        TextView tv_sub_title= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_sub_title"));

        TextView tv_goto= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_goto"));

        TextView tv_dot_left_left_top= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_left_top"));
        TextView tv_dot_left_right_top= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_right_top"));
        TextView tv_dot_left_left_bottom= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_left_bottom"));
        TextView tv_dot_left_right_bottom= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_right_bottom"));

        ImageView iv_line1= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line1"));
        ImageView iv_line2= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line2"));
        ImageView iv_line3= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line3"));
        ImageView iv_line4= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line4"));

        RelativeLayout rl_line_right_1= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_right_1"));
        RelativeLayout rl_line_right_2= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_right_2"));

        TextView tv_dot_right_left_top= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_left_top"));
        TextView tv_dot_right_left_bottom= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_left_bottom"));
        TextView tv_dot_right_right_top= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_right_top"));
        TextView tv_dot_right_right_bottom= dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_right_bottom"));

        tv_main_title.setTextSize(DensityUtil.dpToSp(mActivity,13));
        tv_sub_title.setTextSize(DensityUtil.dpToSp(mActivity,11));
        tv_goto.setTextSize(DensityUtil.dpToSp(mActivity,12));

        // The layout params are edited in place without setLayoutParams. This runs before
        // dialog.show, so the first layout pass picks the values up.
        RelativeLayout.LayoutParams iv_close_img_layoutParams = (RelativeLayout.LayoutParams) iv_close_img.getLayoutParams();
        iv_close_img_layoutParams.width = DensityUtil.dpToPx(mActivity, 20);
        iv_close_img_layoutParams.height = DensityUtil.dpToPx(mActivity, 20);

        RelativeLayout.LayoutParams iv_customer_img_layoutParams = (RelativeLayout.LayoutParams) iv_customer_img.getLayoutParams();
        iv_customer_img_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 10);

        RelativeLayout.LayoutParams rl_left_shadow_layoutParams = (RelativeLayout.LayoutParams) tv_left_shadow.getLayoutParams();
        rl_left_shadow_layoutParams.width = DensityUtil.dpToPx(mActivity, 35);
        rl_left_shadow_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, -53);


        RelativeLayout.LayoutParams rl_right_shadow_layoutParams = (RelativeLayout.LayoutParams) tv_right_shadow.getLayoutParams();
        rl_right_shadow_layoutParams.width = DensityUtil.dpToPx(mActivity, 35);
        rl_right_shadow_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, -55);

        RelativeLayout.LayoutParams rl_top_content_layoutParams = (RelativeLayout.LayoutParams) rl_top_content
                .getLayoutParams();
        rl_top_content_layoutParams.height = DensityUtil.dpToPx(mActivity, 180);
        rl_top_content_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 4);

        RelativeLayout.LayoutParams rl_tips_layoutParams = (RelativeLayout.LayoutParams) rl_tips
                .getLayoutParams();
        rl_tips_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
        rl_tips_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 33);
        rl_tips_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 33);

        RelativeLayout.LayoutParams rl_bottom_content_layoutParams = (RelativeLayout.LayoutParams) rl_bottom_content
                .getLayoutParams();
        rl_bottom_content_layoutParams.height = DensityUtil.dpToPx(mActivity, 135);

        RelativeLayout.LayoutParams rl_bottom_content_center_top_layoutParams = (RelativeLayout.LayoutParams) rl_bottom_content_center_top
                .getLayoutParams();
        rl_bottom_content_center_top_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 80);

        RelativeLayout.LayoutParams ll_bottom_content_center_layoutParams = (RelativeLayout.LayoutParams) ll_bottom_content_center
                .getLayoutParams();
        ll_bottom_content_center_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);

        RelativeLayout.LayoutParams rl_goto_layoutParams = (RelativeLayout.LayoutParams) rl_goto
                .getLayoutParams();
        rl_goto_layoutParams.width = DensityUtil.dpToPx(mActivity, 70);
        rl_goto_layoutParams.height = DensityUtil.dpToPx(mActivity, 30);
        rl_goto_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);

        RelativeLayout.LayoutParams rl_center_layoutParams = (RelativeLayout.LayoutParams) rl_center
                .getLayoutParams();
        rl_center_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);

        tv_tips.setTextSize(DensityUtil.dpToSp(mActivity,16));

        // DensityUtil.isTablet selects the tablet set. The phone set below uses a 10dp top margin
        // on rl_top, 0dp instead of -0.5dp on the top dots, -5dp instead of -8dp on the first two
        // lines, 35dp instead of 33dp for the height of iv_line1, and 5dp instead of 8dp of
        // spacing between line groups.
        if (DensityUtil.isTablet(mActivity)) {//平板
            RelativeLayout.LayoutParams ll_line_left_layoutParams = (RelativeLayout.LayoutParams) ll_line_left
                    .getLayoutParams();
            RelativeLayout.LayoutParams ll_line_right_layoutParams = (RelativeLayout.LayoutParams) ll_line_right
                    .getLayoutParams();

            ll_line_right_layoutParams.rightMargin= DensityUtil.dpToPx(mActivity, 15);

            ll_line_left_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 15);


            RelativeLayout.LayoutParams rl_top_layoutParams = (RelativeLayout.LayoutParams) rl_top
                    .getLayoutParams();
            rl_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 145);

            RelativeLayout.LayoutParams rl_bottom_content_center__layoutParams = (RelativeLayout.LayoutParams) rl_bottom_content_center
                    .getLayoutParams();
            rl_bottom_content_center__layoutParams.height = DensityUtil.dpToPx(mActivity, 108);
            rl_bottom_content_center__layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);
            rl_bottom_content_center__layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);

            RelativeLayout.LayoutParams rl_bottom_layoutParams = (RelativeLayout.LayoutParams) rl_bottom
                    .getLayoutParams();
            rl_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 135);
            rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);

            RelativeLayout.LayoutParams tv_dot_left_left_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_left_bottom.getLayoutParams();
            tv_dot_left_left_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_left_left_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_left_left_bottom_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 4);
            tv_dot_left_left_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -8);

            RelativeLayout.LayoutParams tv_dot_left_left_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_left_top.getLayoutParams();

            RelativeLayout.LayoutParams tv_dot_left_right_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_right_top.getLayoutParams();
            // Fractional dp values are accepted, but the result is whole pixels. At density 3,
            // 3.5dp becomes 10 or 11 px depending on how DensityUtil rounds.
            tv_dot_left_right_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
            tv_dot_left_right_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3.5f);
            tv_dot_left_right_top_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 2.5f);
            tv_dot_left_right_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -0.5f);

            tv_dot_left_left_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
            tv_dot_left_left_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3.5f);
            tv_dot_left_left_top_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 2.5f);
            tv_dot_left_left_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -0.5f);

            RelativeLayout.LayoutParams iv_line1_layoutParams = (RelativeLayout.LayoutParams) iv_line1.getLayoutParams();
            iv_line1_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line1_layoutParams.height= DensityUtil.dpToPx(mActivity, 33);
            iv_line1_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -8);

            RelativeLayout.LayoutParams iv_line2_layoutParams = (RelativeLayout.LayoutParams) iv_line2.getLayoutParams();
            iv_line2_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line2_layoutParams.height= DensityUtil.dpToPx(mActivity, 34);
            iv_line2_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -8);

            RelativeLayout.LayoutParams tv_dot_left_right_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_right_bottom.getLayoutParams();
            tv_dot_left_right_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_left_right_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_left_right_bottom_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 2.0f);
            tv_dot_left_right_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);

            LinearLayout.LayoutParams rl_line_left_1_layoutParams = (LinearLayout.LayoutParams) rl_line_left_1.getLayoutParams();
            rl_line_left_1_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 8);

            LinearLayout.LayoutParams rl_line_left_2_layoutParams = (LinearLayout.LayoutParams) rl_line_left_2.getLayoutParams();
            rl_line_left_2_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 8);

            RelativeLayout.LayoutParams iv_line3_layoutParams = (RelativeLayout.LayoutParams) iv_line3.getLayoutParams();
            iv_line3_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line3_layoutParams.height= DensityUtil.dpToPx(mActivity, 35);
            iv_line3_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -8);

            RelativeLayout.LayoutParams iv_line4_layoutParams = (RelativeLayout.LayoutParams) iv_line4.getLayoutParams();
            iv_line4_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line4_layoutParams.height= DensityUtil.dpToPx(mActivity, 34);
            iv_line4_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -8);

            LinearLayout.LayoutParams rl_line_right_1_layoutParams = (LinearLayout.LayoutParams) rl_line_right_1.getLayoutParams();
            rl_line_right_1_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 8);
            LinearLayout.LayoutParams rl_line_right_2_layoutParams = (LinearLayout.LayoutParams) rl_line_right_2.getLayoutParams();
            rl_line_right_2_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 8);

            RelativeLayout.LayoutParams tv_dot_right_left_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_left_top.getLayoutParams();
            tv_dot_right_left_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_left_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_left_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);
            RelativeLayout.LayoutParams tv_dot_right_left_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_left_bottom.getLayoutParams();
            tv_dot_right_left_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_left_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_left_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);

            RelativeLayout.LayoutParams tv_dot_right_right_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_right_top.getLayoutParams();
            tv_dot_right_right_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_right_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_right_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);
            RelativeLayout.LayoutParams tv_dot_right_right_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_right_bottom.getLayoutParams();
            tv_dot_right_right_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_right_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
            tv_dot_right_right_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);

        }  else {
            RelativeLayout.LayoutParams ll_line_left_layoutParams = (RelativeLayout.LayoutParams) ll_line_left
                    .getLayoutParams();
            RelativeLayout.LayoutParams ll_line_right_layoutParams = (RelativeLayout.LayoutParams) ll_line_right
                    .getLayoutParams();

            ll_line_right_layoutParams.rightMargin= DensityUtil.dpToPx(mActivity, 15);

            ll_line_left_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 15);


            RelativeLayout.LayoutParams rl_top_layoutParams = (RelativeLayout.LayoutParams) rl_top
                    .getLayoutParams();
            rl_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 10);
            rl_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 145);
            RelativeLayout.LayoutParams rl_bottom_content_center_layoutParams = (RelativeLayout.LayoutParams) rl_bottom_content_center
                    .getLayoutParams();

            RelativeLayout.LayoutParams rl_bottom_layoutParams = (RelativeLayout.LayoutParams) rl_bottom
                    .getLayoutParams();
            rl_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 135);
            // Raw pixel sizes and density choose between two phone sets. && binds tighter than ||,
            // so the 2.5-3 density limit applies only to the wide 2200-2400 x 1000-1200 px case,
            // and a tall 1000-1200 x 2200-2400 px screen matches at any density. For example,
            // 1080x2340 px at density 2.75 matches through the second clause.
            float density = mActivity.getResources().getDisplayMetrics().density;
            int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
            rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);
            if (screenWidth >= 2200 && screenWidth <= 2400 && screenHeight >= 1000 && screenHeight <= 1200 && density >= 2.5 && density <= 3 || screenWidth >= 1000 && screenWidth <= 1200 && screenHeight >= 2200 && screenHeight <= 2400) {
                rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);
                rl_bottom_content_center_layoutParams.height = DensityUtil.dpToPx(mActivity, 108);
                rl_bottom_content_center_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);
                rl_bottom_content_center_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);

                RelativeLayout.LayoutParams tv_dot_left_left_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_left_top.getLayoutParams();

                RelativeLayout.LayoutParams tv_dot_left_right_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_right_top.getLayoutParams();
                tv_dot_left_right_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_right_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_right_top_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 2.5f);
                tv_dot_left_right_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 0f);

                tv_dot_left_left_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_left_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_left_top_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 2.5f);
                tv_dot_left_left_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 0f);

                RelativeLayout.LayoutParams iv_line1_layoutParams = (RelativeLayout.LayoutParams) iv_line1.getLayoutParams();
                iv_line1_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line1_layoutParams.height= DensityUtil.dpToPx(mActivity, 35);
                iv_line1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity,  -5);

                RelativeLayout.LayoutParams iv_line2_layoutParams = (RelativeLayout.LayoutParams) iv_line2.getLayoutParams();
                iv_line2_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line2_layoutParams.height= DensityUtil.dpToPx(mActivity, 34);
                iv_line2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity,  -5);

                RelativeLayout.LayoutParams tv_dot_left_right_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_right_bottom.getLayoutParams();
                tv_dot_left_right_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_right_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_right_bottom_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 2.0f);
                tv_dot_left_right_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams tv_dot_left_left_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_left_bottom.getLayoutParams();
                tv_dot_left_left_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_left_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_left_bottom_layoutParams.leftMargin= DensityUtil.dpToPx(mActivity, 2.0f);
                tv_dot_left_left_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);

                LinearLayout.LayoutParams rl_line_left_1_layoutParams = (LinearLayout.LayoutParams) rl_line_left_1.getLayoutParams();
                rl_line_left_1_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 5);

                LinearLayout.LayoutParams rl_line_left_2_layoutParams = (LinearLayout.LayoutParams) rl_line_left_2.getLayoutParams();
                rl_line_left_2_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 5);

                RelativeLayout.LayoutParams iv_line3_layoutParams = (RelativeLayout.LayoutParams) iv_line3.getLayoutParams();
                iv_line3_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line3_layoutParams.height= DensityUtil.dpToPx(mActivity, 35);
                iv_line3_layoutParams.topMargin = DensityUtil.dpToPx(mActivity,  -8);
                RelativeLayout.LayoutParams iv_line4_layoutParams = (RelativeLayout.LayoutParams) iv_line4.getLayoutParams();
                iv_line4_layoutParams.width= DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line4_layoutParams.height= DensityUtil.dpToPx(mActivity, 34);
                iv_line4_layoutParams.topMargin = DensityUtil.dpToPx(mActivity,  -8);

                LinearLayout.LayoutParams rl_line_right_1_layoutParams = (LinearLayout.LayoutParams) rl_line_right_1.getLayoutParams();
                rl_line_right_1_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 5);
                LinearLayout.LayoutParams rl_line_right_2_layoutParams = (LinearLayout.LayoutParams) rl_line_right_2.getLayoutParams();
                rl_line_right_2_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 5);

                RelativeLayout.LayoutParams tv_dot_right_left_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_left_top.getLayoutParams();
                tv_dot_right_left_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);
                RelativeLayout.LayoutParams tv_dot_right_left_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_left_bottom.getLayoutParams();
                tv_dot_right_left_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams tv_dot_right_right_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_right_top.getLayoutParams();
                tv_dot_right_right_top_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_top_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_top_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, 0);
                RelativeLayout.LayoutParams tv_dot_right_right_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_right_bottom.getLayoutParams();
                tv_dot_right_right_bottom_layoutParams.width= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_bottom_layoutParams.height= DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_bottom_layoutParams.topMargin= DensityUtil.dpToPx(mActivity, -10);
            } else {

                // As written, this fallback sets the same values as the matched branch above, so
                // both phone size classes lay out identically. A change meant for only one size
                // class has to be made in that branch alone.
                rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);
                rl_bottom_content_center_layoutParams.height = DensityUtil.dpToPx(mActivity, 108);

                rl_bottom_content_center_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);
                rl_bottom_content_center_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);

                RelativeLayout.LayoutParams tv_dot_left_left_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_left_top.getLayoutParams();

                RelativeLayout.LayoutParams tv_dot_left_right_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_right_top.getLayoutParams();
                tv_dot_left_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_right_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
                tv_dot_left_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0f);

                tv_dot_left_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
                tv_dot_left_left_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
                tv_dot_left_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0f);

                RelativeLayout.LayoutParams iv_line1_layoutParams = (RelativeLayout.LayoutParams) iv_line1.getLayoutParams();
                iv_line1_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line1_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
                iv_line1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -5);

                RelativeLayout.LayoutParams iv_line2_layoutParams = (RelativeLayout.LayoutParams) iv_line2.getLayoutParams();
                iv_line2_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line2_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
                iv_line2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -5);

                RelativeLayout.LayoutParams tv_dot_left_right_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_right_bottom.getLayoutParams();
                tv_dot_left_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_right_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.0f);
                tv_dot_left_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams tv_dot_left_left_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_left_left_bottom.getLayoutParams();
                tv_dot_left_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_left_left_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.0f);
                tv_dot_left_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

                LinearLayout.LayoutParams rl_line_left_1_layoutParams = (LinearLayout.LayoutParams) rl_line_left_1.getLayoutParams();
                rl_line_left_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);

                LinearLayout.LayoutParams rl_line_left_2_layoutParams = (LinearLayout.LayoutParams) rl_line_left_2.getLayoutParams();
                rl_line_left_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);

                RelativeLayout.LayoutParams iv_line3_layoutParams = (RelativeLayout.LayoutParams) iv_line3.getLayoutParams();
                iv_line3_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line3_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
                iv_line3_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);
                RelativeLayout.LayoutParams iv_line4_layoutParams = (RelativeLayout.LayoutParams) iv_line4.getLayoutParams();
                iv_line4_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line4_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
                iv_line4_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);

                LinearLayout.LayoutParams rl_line_right_1_layoutParams = (LinearLayout.LayoutParams) rl_line_right_1.getLayoutParams();
                rl_line_right_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);
                LinearLayout.LayoutParams rl_line_right_2_layoutParams = (LinearLayout.LayoutParams) rl_line_right_2.getLayoutParams();
                rl_line_right_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);

                RelativeLayout.LayoutParams tv_dot_right_left_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_left_top.getLayoutParams();
                tv_dot_right_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
                RelativeLayout.LayoutParams tv_dot_right_left_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_left_bottom.getLayoutParams();
                tv_dot_right_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams tv_dot_right_right_top_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_right_top.getLayoutParams();
                tv_dot_right_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0);
                RelativeLayout.LayoutParams tv_dot_right_right_bottom_layoutParams = (RelativeLayout.LayoutParams) tv_dot_right_right_bottom.getLayoutParams();
                tv_dot_right_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                tv_dot_right_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
            }
        }

    }

    /**
     * 读取assets下面文件version资源
     * @param activity
     * @return
     */
    public static String getNutGameVersion(Context activity) {
        // Joins every line of assets/quickgame_sdk/nutgame_version without separators and, when
        // the result is non-empty, stores it as an int in Constant.NUTGAME_VERSION. For example,
        // lines "12" and "3" give "123". A missing file returns "1" and leaves the constant
        // unchanged. A non-numeric body makes Integer.parseInt throw NumberFormatException out of
        // this method.
        String result = "";
        try {

            InputStream in = activity.getAssets().open("quickgame_sdk/nutgame_version");
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(isr);

            String line = "";//用来保存每行读取的内容
            while ((line = bufferedReader.readLine()) != null) {

                result += line;

            }
            in.close();
            if (!TextUtils.isEmpty(result)){
                Constant.NUTGAME_VERSION = Integer.parseInt(result);
            }
            Log.d("nutgame", "NutManagergetNutGameVersion:" + Constant.NUTGAME_VERSION);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("quickgame", "nutgame_version is not exist");
            result = "1";
        }

        return result;
    }

    public static void setIsEmu(String s) {
        isEmu = s;
    }

    public static String getIsEmu() {
        return isEmu;

    }
}
