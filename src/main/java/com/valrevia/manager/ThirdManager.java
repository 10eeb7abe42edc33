/*
 * Runs third-party logins against the SDK's own server. wxLogin sends a WeChat SendAuth request,
 * and onWxGranted trades the returned code for an access token and openid. thirdLogin then posts
 * the open type, openid and token to the user login endpoint. When NutLoginManager.isFromSDK is
 * set, results go to the ThirdLoginCallBack stored by wxLogin; otherwise they go to
 * NutLoginManager or to local account storage and an activation fragment. mActivity is set only by
 * wxLogin, so the later steps expect it to have run first; the class also keeps a recent-account
 * list and screen size in dp.
 */
package com.valrevia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;

import com.valrevia.QGConfig;
import com.valrevia.callback.QGCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.fragment.login.ActiveFragment;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.plugin.PluginManager;
import com.valrevia.plugin.PluginNode;
import com.valrevia.plugin.PluginStatus;
import com.valrevia.utils.QGSdkUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdManager {

    /**
     * Created on the first getInstance call; destroy clears it, so the next call builds a fresh
     * instance with every field reset, including the web WeChat id and secret.
     */
    private static ThirdManager mThirdManager;

    private IWXAPI mWxapi;
    private Activity mActivity;
    /**
     * Format template whose three %s placeholders onWxGranted fills in order with the app id, the
     * app secret and the authorization code.
     */
    private String mGetAuthInfoUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    private ThirdLoginCallBack mCallBack;

    private QGCallBack mOKLoginCallback;
    public static long iqiyiLoginKey;

    /**
     * Screen size in dp, written only by updateScreenSize.
     */
    private int mScreenWidthDp;
    private int mScreenHeightDp;

    /**
     * Empty until a caller assigns them; onWxGranted uses the WeChat pair instead of the QGConfig
     * values when isFromSDK is false.
     */
    public String webQQAppId = "";
    public String webWXAppId = "";
    public String webWXSec = "";

    public void destroy() {
        mThirdManager = null;
    }

    public interface ThirdLoginCallBack {
        void onLoginSuccessed(QGUserInfo userInfo);

        void onLoginFailed(int code, String msg);
    }

    private ThirdManager() {
    }

    public static ThirdManager getInstance() {
        if (mThirdManager == null) {
            mThirdManager = new ThirdManager();
        }
        return mThirdManager;
    }

    public void thirdLogin(String openType, String userOpenId, String token) {
        if (mActivity == null) {
            Log.d("quickgame", " thridLogin mActivity==null");
        }
        String reqParam = "";
        // Open type "19" sends userOpenId three times, as the open id, mac_key and authcookie.
        if (openType.equals("19")) {
            reqParam = new QGParameter(mActivity)
                    .addParameter("openType", openType)
                    .addParameter("userOpenId", userOpenId)
                    .addParameter("mac_key", userOpenId)
                    .addParameter("access_token", token)
                    .addParameter("authcookie", userOpenId)
                    .create();
        } else if (openType.equals("15")) {
            // Open type "15" expects the token to hold two parts joined by "@@@": "abc@@@xyz"
            // gives access_token "abc" and authcookie "xyz". A token without the separator throws
            // at tokenParts[1].
            String[] tokenParts = token.split("@@@");
            reqParam = new QGParameter(mActivity)
                    .addParameter("openType", openType)
                    .addParameter("userOpenId", userOpenId)
                    .addParameter("access_token", tokenParts[0])
                    .addParameter("authcookie", tokenParts[1])
                    .create();
        } else {
            // Every other type, including the "4" sent after WeChat authorization, adds the
            // trimmed QQ app id.
            reqParam = new QGParameter(mActivity)
                    .addParameter("openType", openType)
                    .addParameter("userOpenId", userOpenId)
                    .addParameter("access_token", token)
                    .addParameter("appid", QGConfig.getQQAppId().trim())
                    .create();
        }

        HttpRequest<QGUserInfo> request = new HttpRequest<QGUserInfo>() {

            @Override
            public void onSuccess(QGUserInfo result) {
                // A new user fires the registration plugin before the login plugin, and both
                // receive the uid.
                if (result.getUserdata().getIsNewUser() == 1) {
                    PluginManager.getInstance().callPlugin(PluginNode.REGIST_SUCCESS, mActivity,
                            PluginStatus.REGIST_SUCCESS, result.getUserdata().getUid());
                }
                PluginManager.getInstance().callPlugin(PluginNode.AFTER_LOGIN, mActivity,
                        PluginStatus.LOGIN_SUCCESS, result.getUserdata().getUid());
                // Maps the open type to NutLoginManager's loginType code, e.g. "4" becomes "5";
                // other types leave the previous loginType in place.
                if (openType.equals("19")) {
                    NutLoginManager.getInstance().loginType = "7";
                } else if (openType.equals("5")) {
                    NutLoginManager.getInstance().loginType = "4";
                } else if (openType.equals("4")) {
                    NutLoginManager.getInstance().loginType = "5";
                } else if (openType.equals("18")) {
                    NutLoginManager.getInstance().loginType = "6";
                }
                // The SDK flow hands the user to the stored callback. The non-SDK flow saves the
                // username with the auth token as password, and opens ActiveFragment tagged with
                // that token when activation is needed. That step needs mActivity to be a
                // FragmentActivity, and any exception there is only printed.
                if (mCallBack != null && NutLoginManager.getInstance().isFromSDK) {
                    mCallBack.onLoginSuccessed(result);
                } else if (!NutLoginManager.getInstance().isFromSDK) {
                    try {
                        String account = result.getUserdata().getUsername();
                        String password = result.getAuthtoken();
                        saveAccountInfo(mActivity, account, password);
                        if (isNeedActive((result))) {
                            BaseFragment activeFragment = new ActiveFragment();
                            activeFragment.setTag(result.getAuthtoken());
                            QGFragmentManager.getInstance((FragmentActivity) mActivity).add(activeFragment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("quickgame", "thridLogin onFailed ： " + msg);
                if (mCallBack != null && NutLoginManager.getInstance().isFromSDK) {
                    mCallBack.onLoginFailed(-1, msg);
                } else if (!NutLoginManager.getInstance().isFromSDK) {
                    NutLoginManager.getInstance().notifyLoginFailed(msg);
                }
            }
        }.addParameter(reqParam).post().setUrl(Constant.HOST + "/v1/user/userLoginByOtherSdk");
        DataManager.getInstance().requestHttp(request, "userInfo");
    }

    /**
     * Stores the callback that later results go to. Unlike the overload below, this one still
     * sends the request after showing the toast.
     */
    public void wxLogin(Activity activity, ThirdLoginCallBack callback) {
        mCallBack = callback;
        mActivity = activity;
        mWxapi = NutLoginManager.getInstance().getIWXAPI();
        if (!mWxapi.isWXAppInstalled()) {
            QGSdkUtils.showToast(activity, activity.getString(activity.getResources().getIdentifier(
                    "toast_text_have_no_weixin", "string", activity.getPackageName())) + "1");
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxapi.sendReq(req);
    }

    /**
     * Keeps whatever callback was stored before, and stops after the toast when WeChat is not
     * installed.
     */
    public void wxLogin(Activity activity) {
        mActivity = activity;
        mWxapi = NutLoginManager.getInstance().getIWXAPI();
        if (!mWxapi.isWXAppInstalled()) {
            QGSdkUtils.showToast(activity, activity.getString(activity.getResources().getIdentifier(
                    "toast_text_have_no_weixin", "string", activity.getPackageName())) + "2");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWxapi.sendReq(req);
    }

    public IWXAPI getIWXAPI() {
        return mWxapi;
    }

    /**
     * A null argument is ignored, so the API already held stays in place.
     */
    public void setIWXAPI(IWXAPI wxapi) {
        if (wxapi != null) {
            mWxapi = wxapi;
        }
    }

    /**
     * 微信授权成功的回调
     */
    public void onWxGranted(String code) {
        String url = "";
        // The SDK flow uses the configured app id and secret; the other flow uses the web fields,
        // which must be assigned beforehand.
        if (NutLoginManager.getInstance().isFromSDK) {
            url = String.format(mGetAuthInfoUrl, QGConfig.getWXAppId(), QGConfig.getWXAppSecret(), code);
        } else {
            url = String.format(mGetAuthInfoUrl, webWXAppId, webWXSec, code);
        }
        // the URL carries the app secret and auth code, so it is not logged
        Log.e("quickgame.onWxGranted", "requesting access token");
        HttpRequest<String> request = new HttpRequest<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The token response must contain access_token and openid. If either is
                    // missing, the JSONException branch reports the raw response text as the
                    // failure message.
                    JSONObject obj = new JSONObject(result);
                    String token = obj.getString("access_token");
                    String openid = obj.getString("openid");
                    if (NutLoginManager.getInstance().isFromSDK){
                        thirdLogin("4", openid, token);
                    } else {
                        mCallBack.onLoginFailed(0, result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mCallBack != null && NutLoginManager.getInstance().isFromSDK) {
                        mCallBack.onLoginFailed(-1, result);
                    } else if (!NutLoginManager.getInstance().isFromSDK) {
                        NutLoginManager.getInstance().notifyLoginFailed(result);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                QGSdkUtils.showToast(mActivity, msg);
                if (mCallBack != null && NutLoginManager.getInstance().isFromSDK) {
                    mCallBack.onLoginFailed(-1, msg);
                } else if (!NutLoginManager.getInstance().isFromSDK) {
                    NutLoginManager.getInstance().notifyLoginFailed(msg);
                }
            }
        }.get().setUrl(url);
        DataManager.getInstance().requestHttp(request);
    }

    /**
     * Rebuilds the stored list without any entry for this account, then appends it again as the
     * newest entry with an AES-encrypted password. An empty pwd reuses the decrypted password
     * already stored for that account. Example: with entries a, b and saving b, the list becomes
     * a, b with b's password re-encrypted.
     */
    protected static void saveAccountInfo(Activity activity, String account, String pwd) {
        try {
            JSONArray array = readAccountInfoFromFile(activity);
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String lastAccount = obj.getString("account");
                if (!account.equals(lastAccount)) {
                    newArray.put(obj);
                } else {
                    // 之前的密码
                    String preLastpwd = obj.getString("password");
                    if (preLastpwd != null && "".equals(pwd)) {
                        String key = "AES_KEY_16_CHARS";
                        pwd = QGSdkUtils.decryptAES(preLastpwd, key);
                    }
                }
            }
            // A null password saves the list without this account, which removes it from storage.
            if(pwd == null) {
                QGSdkUtils.saveString(activity, "ACCOUNT_INFO", newArray.toString());
                return;
            }
            JSONObject preLatestObj = new JSONObject();
            preLatestObj.put("account", account);
            String key = "AES_KEY_16_CHARS";
            String encryptPwd = QGSdkUtils.encryptAES(pwd, key);
            preLatestObj.put("password", encryptPwd);
            // With five or more other entries, slots 0 to 3 are overwritten from entries 1 to 4 of
            // the list as read, and slot 4 gets the new entry; the list is not appended.
            if (newArray.length() >= 5) {
                newArray.put(0, array.get(1));
                newArray.put(1, array.get(2));
                newArray.put(2, array.get(3));
                newArray.put(3, array.get(4));
                newArray.put(4, preLatestObj);
            } else {
                newArray.put(preLatestObj);
            }

            QGSdkUtils.saveString(activity, "ACCOUNT_INFO", newArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored string that does not parse as a JSON array yields an empty array instead of an
     * exception.
     */
    protected static JSONArray readAccountInfoFromFile(Activity activity) {
        String str = QGSdkUtils.getString(activity, "ACCOUNT_INFO");
        JSONArray retObject = null;
        try {
            retObject = new JSONArray(str);
        } catch (JSONException e) {
            retObject = new JSONArray();
        }

        return retObject;
    }

    /**
     * True only for a non-null result whose user data has needActive equal to 1; getUserdata()
     * must not return null.
     */
    public static boolean isNeedActive(QGUserInfo result){
        if(result != null && result.getUserdata().getNeedActive() == 1){
            return true;
        }
        return false;
    }

    /**
     * w is taken from the height in pixels and h from the width in pixels, both converted to dp.
     */
    protected void updateScreenSize(Context context, int orientation) {
        int w = QGSdkUtils.px2dp(context, QGSdkUtils.getPhoneHeightPixels(context));
        int h = QGSdkUtils.px2dp(context, QGSdkUtils.getPhoneWidthPixels(context));
        Activity activity = (Activity)context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        // BEHIND is replaced with the activity's own requested orientation, so the switch below
        // can classify it.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = activity.getRequestedOrientation();
        }

        // A landscape or portrait request overrides the display's real rotation. Portrait is
        // forced to ROTATION_180, which shares a branch with ROTATION_0; any other orientation
        // keeps the display rotation.
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                rotation = Surface.ROTATION_180;
                break;
            default:
                break;
        }

        // Example: with w 800 and h 360, a landscape request gives width 800 and height 360, and a
        // portrait request gives width 360 and height 800. An unknown rotation leaves both fields
        // unchanged.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = w;
                mScreenHeightDp = h;
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mScreenWidthDp = h;
                mScreenHeightDp = w;
                break;
            default:
                break;

        }
    }
}
