package com.valrevia.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrevia.NutManager;
import com.valrevia.NutSdk;
import com.valrevia.QGConfig;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.activity.QGSdkCoinsPayActivity;
import com.valrevia.activity.TempActivty;
import com.valrevia.callback.QGCreatOrderCallBack;
import com.valrevia.callback.checkCoinCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.Gift;
import com.valrevia.entity.InitData;
import com.valrevia.entity.PayInfo;
import com.valrevia.entity.QGOrderInfo;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.entity.WalletInfo;
import com.valrevia.floatwindow.FloatingView;
import com.valrevia.gamebox.db.DBHelper;
import com.valrevia.gamebox.db.ThreadDAO;
import com.valrevia.gamebox.db.ThreadDAOImple;
import com.valrevia.gamebox.entity.FileInfo;
import com.valrevia.gamebox.entity.ThreadInfo;
import com.valrevia.gamebox.service.DownloadService;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.LogUtil;
import com.valrevia.utils.PhotoPickerActivity;
import com.valrevia.utils.PreferencesUtil;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.AlertDialog;
import com.valrevia.view.CornersWebView;
import com.valrevia.view.FloatingWidget;
import com.valrevia.view.LoadingDialog;
import com.valrevia.view.ToastGame;
import com.valrevia.view.ToastLoginSuccess;
import com.valrevia.view.X5CornersWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All user-center state is held in one object reached through getInstance; destroy clears only the
 * instance reference, so the static WebView, activity and businessUrl fields carry over to the
 * next instance.
 */
public class SliderBarV3Manager {
    /**
     * Platform WebView, assigned by init when the X5 view is not chosen and cleared by hide.
     * Page-facing methods test this field first and use x5CornersWebView otherwise, and show calls
     * init whenever this is null.
     */
    public static CornersWebView mSliderWeb;
    /**
     * Activity used for dialogs, intents and runOnUiThread throughout; each getInstance call
     * overwrites it, so the activity passed last is the one every later call acts on.
     */
    public static Activity mActivity;
    public static SliderBarV3Manager instance;
    /**
     * rate, type and maxNum come from the page's selectImage request; getImage and uploadImagePath
     * parse maxNum and rate with Integer.valueOf, so the page has to send whole numbers, for
     * example rate 80 and maxSelectNum 3.
     */
    public String rate;
    public String type;
    public String maxNum;
    /**
     * Set true by every toPay request, including ones the debounce or the isOrdering guard then
     * rejects; nothing in this class clears it.
     */
    public boolean isCreateOrder;
    /**
     * '1' when init saw a landscape configuration and '0' otherwise; sent as screenType in the
     * page URLs built by init, show and the switchAccount action.
     */
    public String screenType;
    /**
     * Page referer with '&appid=' and '&platform=android' appended, fetched by onPageFinished
     * through getReferer() while still null, or set directly by the setWXReferer action. Being
     * static, it keeps its value across destroy and new instances.
     */
    public static String businessUrl;
    /**
     * Layouts handed in by show: success receives the WebView and is resized by resetScreen, fail
     * is made visible when the page could not load.
     */
    public LinearLayout success;
    /**
     * webPart, blankPart, rightPart and layout_slider come from initOtherView; rightPart and
     * layout_slider are used without null checks in show and resetScreen, so initOtherView has to
     * run before any resize is requested.
     */
    public LinearLayout webPart;
    public LinearLayout fail;
    public FrameLayout blankPart;
    public RelativeLayout rightPart;
    public LinearLayout layout_slider;
    /**
     * Guards toPay against a second order while one is being created; set by toPay, cleared by the
     * order-failure callbacks and when show opens the payment panel.
     */
    public boolean isOrdering;
    /**
     * Set by either WebViewClient's onReceivedError; while true, show displays fail instead of the
     * page until retry clears it.
     */
    public boolean isErro = false;
    QGUserInfo userInfo;
    /**
     * One Intent reused for every DownloadService command; putExtra replaces the fileInfo extra
     * each time, and stopDownLoad sends whatever extra the previous start or pause call left on
     * it.
     */
    private Intent mBoxIntent;
    private ThreadDAO mDao;
    /**
     * isShowing is true between show and hide and gates the page's onBackButtonClick action;
     * isShowed turns true on the first attached show and stays set, enabling the saved-layout
     * restore in show; isRetry is set by retry and consumed by the next onPageFinished, which then
     * calls show again.
     */
    private boolean isShowing = false;
    private boolean isShowed = false;
    private boolean isRetry = false;
    /**
     * Panel the next show opens: gift, voucher, speed or payment; the password prompt sets paypwd,
     * which matches none of show's branches.
     */
    private String ActivityType;
    /**
     * sliderURL is baseSliderURL plus the login query and is the home page loaded by init, goHome
     * and closeUserCenter; baseSliderURL also decides which link hosts stay inside the WebView.
     */
    private String sliderURL;
    private String baseSliderURL;
    /**
     * Order number from the last successful order response.
     */
    private String orderId;
    private UIRecive mRecive;
    private ApkRecive aRecive;
    /**
     * FileInfo built by the last downloadApk or pauseDownloadApk call; stopDownLoad only sends its
     * command once this is set.
     */
    private FileInfo fileInfo;
    /**
     * Text after 'referer' in the last finished page URL containing it, minus the first character.
     */
    private String tempRef;
    /**
     * When non-null, show runs clickToRedpk() in the page once and clears it through
     * setAction(null).
     */
    private String mAction;
    /**
     * Activity from setActivity; the isInstallWechatPayPlus and closePayment actions use it rather
     * than mActivity, so setActivity must precede those page requests.
     */
    private Activity activity;
    private X5CornersWebView x5CornersWebView;
    private FloatingWidget floatingWidget;
    /**
     * Copied from the cached walletInfo at each toPay; 1 sends pay types 173 and 244 to
     * QGSdkCoinsPayActivity, and 0 makes a successful order prompt for a pay password.
     */
    private int isNoPwdPay;
    /**
     * Activity from initOtherView; destroySliderBar destroys the WebViews and finishes it only
     * when this is set.
     */
    private Activity sliderBarActivityV2;
    /**
     * params object of the latest bridge request. getMyPackageName, getGameVersion,
     * getVersionInfo, isSupportService and completePayPassword add keys to this same object and
     * send it back, so any keys the page sent are echoed with the answer.
     */
    private JSONObject params;
    /**
     * True from an accepted toPay until an order-failure callback resets it.
     */
    public boolean isToPay = false;

    /**
     * Stores the given activity in the static field on every call, then creates the single
     * instance on first use; there is no synchronization around the null check.
     */
    public static SliderBarV3Manager getInstance(Activity activity) {
        mActivity = activity;
        if (null == instance) {
            instance = new SliderBarV3Manager();
        }
        return instance;
    }

    /**
     * Creates the WebView, the download DAO and the service intent, then builds sliderURL from the
     * cached init and login data and starts loading it. initData and userInfo are read from
     * DataManager and dereferenced, so SDK init and login must have stored them first.
     */
    public void init() {
        boolean problematicVersion = false;
        // WebView.getCurrentWebViewPackage exists only from API 26, so older devices skip the
        // version check and get the platform WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            problematicVersion = isProblematicVersion();
        }
        // 如果有问题，使用自带内核
        if (isSnapdragon8Elite() && problematicVersion) {
            x5CornersWebView = new X5CornersWebView(mActivity, null);
            initX5WebView();
        } else {
            // Every other device, including a matching chip with a different WebView version, uses
            // the platform WebView.
            mSliderWeb = new CornersWebView(mActivity, null);

            initWebView();
        }

        // mDao and mBoxIntent serve all the download actions; they are created here, so downloads
        // cannot run before init.
        mDao = new ThreadDAOImple(mActivity);
        mBoxIntent = new Intent(mActivity, DownloadService.class);

        // Static and process-wide: enables remote debugging for every WebView in the app, not only
        // this one.
        WebView.setWebContentsDebuggingEnabled(true);

        userInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        if (userInfo != null) userInfo.getAuthtoken();

        // The orientation at init time fixes screenType for the life of sliderURL; later rotations
        // do not rebuild it.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenType = "1";
        } else {
            screenType = "0";
        }

        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        // A non-empty ucentUrl from init data wins; if it lacks 'userCenter', '/userCenter/play/'
        // is appended, so a ucentUrl of host/h5 becomes host/h5/userCenter/play/.
        if ((initData.getProductconfig().getUcentUrl() != null) && (!initData.getProductconfig().getUcentUrl().equals(""))) {
            baseSliderURL = initData.getProductconfig().getUcentUrl();
            if (!baseSliderURL.contains("userCenter")) {
                baseSliderURL = baseSliderURL + "/userCenter/play/";
            }
        } else {
            // Without a ucentUrl the page is placed under Constant.HOST.
            baseSliderURL = Constant.HOST + "/userCenter/play/";
            Log.d("quickgame", "baseSliderURL from ip:" + baseSliderURL);
        }
        baseSliderURL = baseSliderURL.replace("https://sdkapi", "https://localapi");

        if (Constant.HOST.contains("test.api")) {
            baseSliderURL = baseSliderURL.replace("https://api", "https://test.api");
        }

        // Query carries the auth token, screenType, device id, the unwrapped Base64 of the device
        // UUID as dmid, product and channel codes and platform=1.
        sliderURL = baseSliderURL + "?" + "authToken=" + userInfo.getAuthtoken() + "&screenType=" + screenType + "&deviceId=" + QGSdkUtils.getDeviceID(mActivity) + "&dmid=" + Base64.encodeToString(QGSdkUtils.getUuid(mActivity).getBytes(), Base64.NO_WRAP) + "&productCode=" + Constant.PRODUCT_ID + "&channelCode=" + Constant.CHANNEL_ID + "&platform=1";

        // Clearing the saved layout makes show skip its restore block until the page sends
        // resetScreenOrientation again.
        QGSdkUtils.saveString(mActivity, "screenType", "");
        QGSdkUtils.saveString(mActivity, "windowRate", "");
        QGSdkUtils.saveString(mActivity, "barColor", "");

        if (mSliderWeb != null) {
            mSliderWeb.loadUrl(sliderURL);
        } else {
            x5CornersWebView.loadUrl(sliderURL);
        }
    }

    /**
     * Platform WebView setup: JavaScript and DOM storage on, zoom off, mixed content allowed, wide
     * viewport with overview mode, then the JObject bridge and MyWebViewClient for navigation and
     * asset interception.
     */
    private void initWebView() {
        mSliderWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends 'QuickGameAndroid' to the default user agent, so the page can tell it is running
        // inside this host.
        mSliderWeb.getSettings().setUserAgentString(mSliderWeb.getSettings().getUserAgentString() + "QuickGameAndroid");
        mSliderWeb.getSettings().setJavaScriptEnabled(true);
        mSliderWeb.getSettings().setAllowFileAccess(true);
        mSliderWeb.getSettings().setDomStorageEnabled(true);
        mSliderWeb.getSettings().setSupportZoom(false);
        mSliderWeb.getSettings().setBuiltInZoomControls(false);
        mSliderWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mSliderWeb.getSettings().setUseWideViewPort(true);
        mSliderWeb.getSettings().setLoadWithOverviewMode(true);
        // Exposes a new QuickGameJsInterface as window.JObject; the page calls
        // JObject.callAndroidFunction with a JSON string.
        mSliderWeb.addJavascriptInterface(new QuickGameJsInterface(), "JObject");

        mSliderWeb.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Same settings and bridge on the X5 view, with MyX5WebViewClient handling its navigation.
     */
    private void initX5WebView() {
        x5CornersWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        x5CornersWebView.getSettings().setUserAgentString(x5CornersWebView.getSettings().getUserAgentString() + "QuickGameAndroid");
        x5CornersWebView.getSettings().setJavaScriptEnabled(true);
        x5CornersWebView.getSettings().setAllowFileAccess(true);
        x5CornersWebView.getSettings().setDomStorageEnabled(true);
        x5CornersWebView.getSettings().setSupportZoom(false);
        x5CornersWebView.getSettings().setBuiltInZoomControls(false);
        x5CornersWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        x5CornersWebView.getSettings().setUseWideViewPort(true);
        x5CornersWebView.getSettings().setLoadWithOverviewMode(true);
        x5CornersWebView.addJavascriptInterface(new QuickGameJsInterface(), "JObject");

        x5CornersWebView.setWebViewClient(new MyX5WebViewClient());
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public void setActivityType(String s) {
        ActivityType = s;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Puts the WebView into success and shows it, or shows fail on a load error or no network,
     * then loads the panel chosen by setActivityType and hides the floating button unless the
     * current URL is the payment page. Steps run in order: init if needed, initScreenSet parsing,
     * saved-layout restore, view attach, toggleFront, the optional clickToRedpk call, then the
     * panel load.
     */
    public void show(final LinearLayout success, final LinearLayout fail) {
        // Null before the first init and after hide(); init then builds a fresh view and reloads
        // sliderURL.
        if (SliderBarV3Manager.mSliderWeb == null) {
            init();
        }

        this.success = success;
        this.fail = fail;

        // An initScreenSet query value such as 'landscape|0.6' is split on '|' and applied as
        // resetScreen('1', 0.6); any other first part means portrait '0'. Parse errors are only
        // logged.
        String[] urlParts = sliderURL.split("[?]");
        if (urlParts.length > 1) {
            String[] args = urlParts[1].split("&");
            for (int i = 0; i < args.length; i++) {
                String value;
                if (args[i].contains("initScreenSet")) {
                    try {
                        value = args[i].split("=")[1];
                        String[] v = value.split("\\|");
                        if (v[0].equals("landscape")) {
                            resetScreen(mActivity, "1", Double.valueOf(v[1]));
                        } else {
                            resetScreen(mActivity, "0", Double.valueOf(v[1]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("quickgame", "initScreenSet Exception: " + e.toString());
                    }
                }
            }
        }

        // fail is shown either after a load error or when no network is reported; the WebView is
        // then not attached.
        if (!isErro) {
            if (QGSdkUtils.isNetworkAvailable(mActivity)) {
                // Restore runs only when resetScreenOrientation saved a layout and show has run
                // before. Only the full-size portrait layout is reapplied: a page rate of '1' is
                // saved as '1.0', which is the string compared here; other saved values are only
                // logged.
                if ((!QGSdkUtils.getString(mActivity, "screenType").equals("")) && isShowed) {
                    String screenType = QGSdkUtils.getString(mActivity, "screenType");
                    String windowRate = QGSdkUtils.getString(mActivity, "windowRate");
                    String barColor = QGSdkUtils.getString(mActivity, "barColor");
                    Log.e("quickgame", "show  screenType： " + screenType + "  windowRate: " + windowRate + "  barColor: " + barColor);
                    if ((screenType.equals("0")) && (windowRate.equals("1.0"))) {
                        if (blankPart != null) blankPart.setVisibility(View.GONE);
                        rightPart.setVisibility(View.GONE);

                        // Portrait device: slider and WebView fill the window, fullscreen is
                        // cleared, and the navigation bar is hidden again on every system UI
                        // change while still portrait.
                        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layout_slider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    success.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    setHideVirtualKey(mActivity.getWindow());

                                    mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                        @Override
                                        public void onSystemUiVisibilityChange(int i) {
                                            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                setHideVirtualKey(mActivity.getWindow());
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            // Landscape device: first requests the game activity's orientation,
                            // then fills the window the same way.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.setRequestedOrientation(NutManager.getActivity().getRequestedOrientation());
                                    success.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    setHideVirtualKey(mActivity.getWindow());

                                    mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                        @Override
                                        public void onSystemUiVisibilityChange(int i) {
                                            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                setHideVirtualKey(mActivity.getWindow());
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }

                // Emptying success first drops a WebView attached by an earlier show, since
                // addView throws for a child that still has this parent.
                success.removeAllViewsInLayout();
                LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (SliderBarV3Manager.mSliderWeb != null) {
                    mSliderWeb.setLayoutParams(layoutParamsWW);
                    success.removeAllViews();
                    success.addView(mSliderWeb);
                } else {
                    x5CornersWebView.setLayoutParams(layoutParamsWW);
                    success.removeAllViews();
                    success.addView(x5CornersWebView);
                }

                // Both flags are set only after the view is attached; toggleFront then tells the
                // page it is in front.
                isShowing = true;
                isShowed = true;

                toggleFront();

                // A pending action runs clickToRedpk() in the page and is then cleared so the next
                // show does not repeat it; when evaluateJavascript throws, the exception is
                // swallowed and the action stays set.
                if (mAction != null) {
                    if (x5CornersWebView != null) {
                        try {
                            x5CornersWebView.evaluateJavascript("javascript:clickToRedpk()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    LogUtil.d("quickgame", "onReceiveValue " + value);
                                }
                            });
                            this.setAction(null);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            SliderBarV3Manager.mSliderWeb.evaluateJavascript("javascript:clickToRedpk()", new android.webkit.ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    LogUtil.d("quickgame", "onReceiveValue " + value);
                                }
                            });
                            this.setAction(null);
                        } catch (Exception e) {
                        }
                    }

                } else {
                    Log.e("quickgame", "GameSliderBarActivityV2 action is null");
                }
            } else {
                fail.setVisibility(View.VISIBLE);
            }
        } else {
            fail.setVisibility(View.VISIBLE);
        }

        // The panel load replaces the URL just attached: gift and voucher clear their pending
        // flags and record in preferences that the panel was shown, and speed records alphaSpeed.
        if ("gift".equals(ActivityType)) {
            String url = sliderURL + "&showPanel=gift";
            if (x5CornersWebView != null) {
                x5CornersWebView.loadUrl(url);
            } else {
                SliderBarV3Manager.mSliderWeb.loadUrl(url);
            }
            Constant.HASGIFT = false;
            PreferencesUtil.saveBoolean(mActivity, "giftIsShow", true);
        } else if ("voucher".equals(ActivityType)) {
            String url = sliderURL + "&showPanel=voucher";
            if (x5CornersWebView != null) {
                x5CornersWebView.loadUrl(url);
            } else {
                SliderBarV3Manager.mSliderWeb.loadUrl(url);
            }
            Constant.HASVOUCHER = false;
            PreferencesUtil.saveBoolean(mActivity, "voucherIsShow", true);
        } else if ("speed".equals(ActivityType)) {
            String url = sliderURL + "&showPanel=speed";
            if (x5CornersWebView != null) {
                x5CornersWebView.loadUrl(url);
            } else {
                SliderBarV3Manager.mSliderWeb.loadUrl(url);
            }
            PreferencesUtil.saveBoolean(mActivity, "alphaSpeed", true);
        } else if ("payment".equals(ActivityType)) {
            // A new pay page has no order in flight: toPay sets isOrdering, and only a failed order
            // cleared it, so after one created order every later toPay was ignored.
            isOrdering = false;
            // The play segment of the base becomes payment, so host/userCenter/play/ turns into
            // host/userCenter/payment/ with the same query; sdkapi becomes localapi and a test.api
            // URL is switched to plain http.
            String url = baseSliderURL.replace("play", "payment") + "?" + "authToken=" + userInfo.getAuthtoken() + "&screenType=" + screenType + "&deviceId=" + QGSdkUtils.getDeviceID(mActivity) + "&dmid=" + Base64.encodeToString(QGSdkUtils.getUuid(mActivity).getBytes(), Base64.NO_WRAP) + "&productCode=" + Constant.PRODUCT_ID + "&channelCode=" + Constant.CHANNEL_ID + "&platform=1";
            url = url.replace("sdkapi", "localapi");
            if (url.contains("test.api")) {
                url = url.replace("https", "http");
            }

            if (x5CornersWebView != null) {
                x5CornersWebView.loadUrl(url);
            } else {
                SliderBarV3Manager.mSliderWeb.loadUrl(url);
            }
        }
        // The floating button is hidden unless the WebView's current URL contains 'payment'.
        if (x5CornersWebView != null) {
            if (!x5CornersWebView.getUrl().contains("payment")) {
                NutManager.hideFloat();
            }
        } else {
            if (!SliderBarV3Manager.mSliderWeb.getUrl().contains("payment")) {
                NutManager.hideFloat();
            }
        }
    }

    /**
     * Stores the activity and the layouts that show and resetScreen resize; call it before show so
     * rightPart and layout_slider are set.
     */
    public void initOtherView(Activity sliderBarActivityV2, LinearLayout webPart, FrameLayout blankPart, RelativeLayout rightPart, LinearLayout layout_slider) {

        this.sliderBarActivityV2 = sliderBarActivityV2;
        this.webPart = webPart;
        this.blankPart = blankPart;
        this.rightPart = rightPart;
        this.layout_slider = layout_slider;
    }

    public void goHome() {
        mSliderWeb.loadUrl(sliderURL);
    }


    /**
     * Clears the saved layout and the error flag, marks a retry and reloads; the matching
     * onPageFinished sees isRetry and calls show again with the stored success and fail layouts.
     */
    public void retry() {
        QGSdkUtils.saveString(mActivity, "screenType", "");
        QGSdkUtils.saveString(mActivity, "windowRate", "");
        QGSdkUtils.saveString(mActivity, "barColor", "");

        isErro = false;
        isRetry = true;
        if (x5CornersWebView != null) {
            x5CornersWebView.reload();
        } else {
            mSliderWeb.reload();
        }
    }

    /**
     * Shows the floating button again, drops both WebView references and empties the layout; the
     * next show therefore runs init and loads a fresh page. The views are not destroyed here.
     */
    public void hide(LinearLayout layout) {
        NutManager.showFloat(true);
        mSliderWeb = null;
        x5CornersWebView = null;
        layout.removeAllViews();
        isShowing = false;
        isRetry = false;
    }

    /**
     * Destroys whichever WebViews are still referenced and finishes the activity from
     * initOtherView; does nothing when initOtherView was never called.
     */
    public void destroySliderBar() {
        if (null != sliderBarActivityV2) {
            if (null != mSliderWeb) {
                mSliderWeb.destroy();
            }
            if (x5CornersWebView != null) {
                x5CornersWebView.destroy();
            }
            sliderBarActivityV2.finish();
        }

    }

    public void reloadWebView() {
        mSliderWeb.reload();
    }

    /**
     * Creates an order for the page's chosen goods and reports through checkPaymentResult:
     * payStatus 1 when the response's payParams is 'true' and the pay type is 88, 173 or 244,
     * payStatus 2 on failure. Uses NutPayManager when a NutSdk pay callback is registered,
     * otherwise QGPayManager with its stored callback.
     */
    private void createOrder(String goodsName, String goodsPrice, String voucherCode, String voucherAmount, String payTypeId, String discountRate) {
        if (NutSdk.getInstance().getPayCallback() != null) {
            // The loading dialog exists only on the NutPayManager path and is dismissed in both of
            // its callbacks.
            LoadingDialog loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.show();
            NutPayManager.getInstance().orderSDKCoins(mActivity, NutPayManager.getInstance().mOrderInfo, NutPayManager.getInstance().mRoleInfo, "FROMNOPASS", goodsName, goodsPrice, voucherCode, voucherAmount, payTypeId, discountRate, new QGCreatOrderCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onSuccess(String response) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // payParams is read as a string flag; getString throws JSONException when
                        // payParams or orderNo is missing, and the catch rethrows it unchecked.
                        String status = jsonObject.getString("payParams");
                        orderId = jsonObject.getString("orderNo");
                        if (status.equals("true")) {
                            if (payTypeId.equals("88") || payTypeId.equals("173") || payTypeId.equals("244")) {
                                // For type 88 only, and only when the conversion SDK is
                                // initialised and an order is cached, a coin purchase event is
                                // reported with the order subject and amount.
                                if (NutPayManager.getInstance().getOrderInfo() != null && payTypeId.equals("88") && Constant.bdConvertIsInit) {
                                    ConvertReportHelper.onEventPurchase("coin", NutPayManager.getInstance().getOrderInfo().getOrderSubject(), NutPayManager.getInstance().getOrderInfo().getAmount(), 1, "wechat", "¥", true, 1);
                                }
                                JSONObject paymentResult = new JSONObject();
                                try {
                                    paymentResult.put("action", "checkPaymentResult");

                                    JSONObject params = new JSONObject();
                                    params.put("payStatus", 1);
                                    paymentResult.put("params", params);

                                    callJsFunc(paymentResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            // setPayPassList is a JSON array of objects with userName; the
                            // password prompt appears when the current user is not listed and
                            // isNoPwdPay is 0, and with an empty or missing list it depends on
                            // isNoPwdPay alone. Example: list [{userName:'a'}], current user 'b',
                            // isNoPwdPay 0 shows the dialog.
                            boolean isSetPass = false;
                            String setnopass = QGSdkUtils.getString(mActivity, "setPayPassList");
                            if (!TextUtils.isEmpty(setnopass)) {
                                JSONArray array = new JSONArray(setnopass);
                                if (array.length() > 0) {
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject object = array.getJSONObject(j);
                                        String userName = object.getString("userName");
                                        if (userName.equals(NutManager.getRealUserName())) {
                                            isSetPass = true;
                                        }
                                    }
                                }

                                if (!isSetPass) {
                                    if (isNoPwdPay == 0) {
                                        showSetPasswordDialog();
                                    }

                                }
                            } else {
                                if (isNoPwdPay == 0) {
                                    showSetPasswordDialog();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onFailed(String message) {
                    loadingDialog.dismiss();
                    // Clearing isOrdering here is what lets the page submit toPay again after a
                    // failed order.
                    isOrdering = false;
                    JSONObject paymentResult = new JSONObject();
                    try {
                        paymentResult.put("action", "checkPaymentResult");

                        JSONObject params = new JSONObject();
                        params.put("payStatus", 2);
                        paymentResult.put("params", params);

                        callJsFunc(paymentResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isToPay = false;
                }
            });
        } else {
            // QGPayManager path: the same result handling, without the loading dialog or the
            // purchase event.
            QGPayManager.getInstance().orderSDKCoins(mActivity, QGPayManager.getInstance().mPayCallBack, QGPayManager.getInstance().mOrderInfo, QGPayManager.getInstance().mRoleInfo, "FROMNOPASS", goodsName, goodsPrice, voucherCode, voucherAmount, payTypeId, discountRate, new QGCreatOrderCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("payParams");
                        orderId = jsonObject.getString("orderNo");
                        if (status.equals("true")) {
                            if (payTypeId.equals("88") || payTypeId.equals("173") || payTypeId.equals("244")) {
                                JSONObject paymentResult = new JSONObject();
                                try {
                                    paymentResult.put("action", "checkPaymentResult");

                                    JSONObject params = new JSONObject();
                                    params.put("payStatus", 1);
                                    paymentResult.put("params", params);

                                    callJsFunc(paymentResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            boolean isSetPass = false;
                            String setnopass = QGSdkUtils.getString(mActivity, "setPayPassList");
                            if (!TextUtils.isEmpty(setnopass)) {
                                JSONArray array = new JSONArray(setnopass);
                                if (array.length() > 0) {
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject object = array.getJSONObject(j);
                                        String userName = object.getString("userName");
                                        if (userName.equals(NutManager.getRealUserName())) {
                                            isSetPass = true;
                                        }
                                    }
                                }

                                if (!isSetPass) {
                                    if (isNoPwdPay == 0) {
                                        showSetPasswordDialog();
                                    }

                                }
                            } else {
                                if (isNoPwdPay == 0) {
                                    showSetPasswordDialog();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onFailed(String message) {
                    isOrdering = false;
                    JSONObject paymentResult = new JSONObject();
                    try {
                        paymentResult.put("action", "checkPaymentResult");

                        JSONObject params = new JSONObject();
                        params.put("payStatus", 2);
                        paymentResult.put("params", params);

                        callJsFunc(paymentResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isToPay = false;
                }
            });
        }
    }

    /**
     * Order creation for hosts with a NutSdk pay callback. Unlike createOrder it runs the password
     * check before reporting, and for types 88, 173 and 244 it also calls the game's onSuccess; a
     * failure goes to the game's onFailed and to the page as payStatus 2.
     */
    private void nutCreateOrder(String goodsName, String goodsPrice, String voucherCode, String voucherAmount, String payTypeId, String discountRate) {
        NutPayManager.getInstance().orderSDKCoins(mActivity, NutPayManager.getInstance().mOrderInfo, NutPayManager.getInstance().mRoleInfo, "FROMNOPASS", goodsName, goodsPrice, voucherCode, voucherAmount, payTypeId, discountRate, new QGCreatOrderCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("payParams");
                    orderId = jsonObject.getString("orderNo");
                    if (status.equals("true")) {
                        boolean isSetPass = false;
                        String setnopass = QGSdkUtils.getString(mActivity, "setPayPassList");
                        if (!TextUtils.isEmpty(setnopass)) {
                            JSONArray array = new JSONArray(setnopass);
                            if (array.length() > 0) {
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject object = array.getJSONObject(j);
                                    String userName = object.getString("userName");
                                    if (userName.equals(NutManager.getRealUserName())) {
                                        isSetPass = true;
                                    }
                                }
                            }

                            if (!isSetPass) {
                                if (isNoPwdPay == 0) {
                                    showSetPasswordDialog();
                                }

                            }
                        } else {
                            if (isNoPwdPay == 0) {
                                showSetPasswordDialog();
                            }

                        }
                        if (payTypeId.equals("88") || payTypeId.equals("173") || payTypeId.equals("244")) {

                            // getPayCallback is dereferenced without a check; toPay routes here
                            // only when it is non-null.
                            NutSdk.getInstance().getPayCallback().onSuccess();
                            JSONObject paymentResult = new JSONObject();
                            try {
                                paymentResult.put("action", "checkPaymentResult");

                                JSONObject params = new JSONObject();
                                params.put("payStatus", 1);
                                paymentResult.put("params", params);

                                callJsFunc(paymentResult);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFailed(String message) {
                NutSdk.getInstance().getPayCallback().onFailed(message);
                isOrdering = false;
                JSONObject paymentResult = new JSONObject();
                try {
                    paymentResult.put("action", "checkPaymentResult");

                    JSONObject params = new JSONObject();
                    params.put("payStatus", 2);
                    paymentResult.put("params", params);

                    callJsFunc(paymentResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isToPay = false;
            }
        });
    }

    /**
     * 显示设置密码dialog
     */
    private void showSetPasswordDialog() {
        // Two-button prompt suggesting a pay password; the left button only closes it.
        AlertDialog alert = new AlertDialog(mActivity, null, "温馨提示", "为保障您的钱包安全，建议您设置支付密码以保证支付安全", "取消", "去设置") {
            @Override
            public void onDismiss() {

            }
        };
        alert.setClickListener(new AlertDialog.onClick() {
            @Override
            public void onLeftClick() {
                alert.dismiss();
            }

            @Override
            public void onRightClick() {
                alert.dismiss();
                // Right button marks the next show for the paypwd panel, records the current user
                // in setPayPassList, opens GameSliderBarActivityV2 with showGift=paypwd and
                // finishes the current activity. The saved list is a new one-element array, so
                // entries for other users are replaced.
                SliderBarV3Manager.getInstance(mActivity).setActivityType("paypwd");
                String username = NutManager.getRealUserName();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userName", username);
                    jsonObject.put("isSetPayPass", true);
                    JSONArray setnopayList = new JSONArray();
                    setnopayList.put(jsonObject);

                    QGSdkUtils.saveString(mActivity, "setPayPassList", setnopayList.toString());
                } catch (JSONException e) {
                }

                Intent it = new Intent();
                it.putExtra("showGift", "paypwd");
                it.setClass(mActivity, GameSliderBarActivityV2.class);
                mActivity.startActivity(it);
                mActivity.finish();
            }
        });
        // If showing the dialog throws, the static mActivity is switched to NutManager's init
        // activity and the prompt is not shown again.
        try {
            alert.show();
        } catch (Exception e) {
            mActivity = NutManager.getInitActivity();
            Log.e("nutgame", "showSetPasswordDialog Exception: " + e.getMessage());
        }
    }

    /**
     * Posts the user id to /v1/user/getUserGift and parses the reply as a list of Gift. A
     * non-empty list finishes the given activity and hands the gifts to FloatingView with the
     * floating button hidden; an empty list changes nothing.
     */
    public void getRemand(final Activity activity) {
        String parameter = new QGParameter(activity).addParameter("uid", NutManager.getUID()).create();
        HttpRequest<String> netFloatingView = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e("getGift", data);
                List<Gift> wrapper = new Gson().fromJson(data, new TypeToken<List<Gift>>() {
                }.getType());
                if (!wrapper.isEmpty()) {
                    // finish and the FloatingView change go through runOnUiThread, so this HTTP
                    // callback may arrive on any thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });

                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.gravity = Gravity.RIGHT;
                    layoutParams1.rightMargin = 10;
                    Configuration cf = activity.getResources().getConfiguration();
                    if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (QGSdkUtils.getIsEmulator(activity)) {
                            layoutParams1.topMargin = QGSdkUtils.dp2px(activity, 10);
                        } else {
                            layoutParams1.topMargin = QGSdkUtils.dp2px(activity, 50);
                        }
                    } else {
                        layoutParams1.topMargin = 300;
                    }

                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams2.gravity = Gravity.RIGHT;
                    layoutParams2.rightMargin = 10;
                    if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (QGSdkUtils.getIsEmulator(activity)) {
                            layoutParams2.topMargin = QGSdkUtils.dp2px(activity, 10);
                        } else {
                            layoutParams2.topMargin = QGSdkUtils.dp2px(activity, 50);
                        }
                    } else {
                        layoutParams2.topMargin = 300;
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NutManager.hideFloat();
                            FloatingView.get(activity).add(wrapper);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                Log.e("getgift", errMsg);
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST + "/v1/user/getUserGift");
        DataManager.getInstance().requestHttp(netFloatingView);
    }

    /**
     * Tells the page the hardware back key was pressed, passing the last request's params; if the
     * page answers with its own onBackButtonClick action, callAndroidFunction finishes the
     * activity while isShowing is true.
     */
    public void onPhoneBackButtonClick() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "onBackButtonClick");
            json.put("params", params);
        } catch (JSONException e) {
            Log.e("quickgame", "onBackButtonClick Exception: " + e.toString());
        }
        callJsFunc(json);
    }


    /**
     * Registers UIRecive once on the application context for DownloadService's update, end and
     * finish broadcasts; repeated calls are ignored until unregisterReceiver clears the field.
     */
    public void registerReceiver() {
        if (mRecive == null) {
            mRecive = new UIRecive();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_UPDATE");
            filter.addAction("ACTION_DOWNLOADEND");
            filter.addAction("ACTION_FINISHED");
            mActivity.getApplicationContext().registerReceiver(mRecive, filter);
        }
    }

    public void unregisterReceiver() {
        if (mRecive != null) {
            mActivity.getApplicationContext().unregisterReceiver(mRecive);
            mRecive = null;
        }
    }


    /**
     * Opens PhotoPickerActivity limited to the page's maxSelectNum with request code 10002;
     * uploadImagePath turns the picked paths into the page reply.
     */
    public void getImage() {
        Intent intent = new Intent();
        intent.setClass(mActivity, PhotoPickerActivity.class);
        intent.putExtra("maxNum", Integer.valueOf(this.maxNum));
        mActivity.startActivityForResult(intent, 10002);
    }

    /**
     * Converts each picked path to Base64 at the page's rate through QGSdkUtils.imgToBase64 and
     * sends {action:'selectImage', params:{type, path:[...]}}. A null Intent sends an empty path
     * array, so the page still gets an answer.
     */
    public void uploadImagePath(Intent data) {
        try {
            JSONArray jArray;
            if (data != null) {
                String[] strings = new String[data.getStringArrayListExtra("photo_picker_photo_url").size()];
                for (int i = 0; i < data.getStringArrayListExtra("photo_picker_photo_url").size(); i++) {
                    strings[i] = QGSdkUtils.imgToBase64(data.getStringArrayListExtra("photo_picker_photo_url").get(i), Integer.valueOf(this.rate));
                }
                jArray = new JSONArray(strings);
            } else {
                jArray = new JSONArray();
            }

            final JSONObject callJson = new JSONObject();
            JSONObject jsonobj = new JSONObject();

            jsonobj.put("type", this.type);
            jsonobj.put("path", jArray);

            callJson.put("action", "selectImage");
            callJson.put("params", jsonobj);
            Log.e("quickgame", "uploadImagePath jsonObject: " + callJson.toString());
            callJsFunc(callJson);
        } catch (JSONException e) {
            Log.e("quickgame", "uploadImagePath Exception: " + e.toString());
        }
    }

    /**
     * Asks the page to reload its home view, passing the last request's params.
     */
    public void reloadPage() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "reloadUserCenterHome");
            json.put("params", params);

        } catch (JSONException e) {
            Log.e("quickgame", "reloadPage Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * Answers getPackageName by adding packName to the shared params object; params is non-null
     * here because callAndroidFunction assigns it before dispatching.
     */
    public void getMyPackageName() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getPackageName");
            params.put("packName", mActivity.getPackageName());

            json.put("params", params);
        } catch (JSONException e) {
            Log.e("quickgame", "getMyPackageName Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * Answers getVersionNo with Constant.VERSION_CODE as gameVersion.
     */
    public void getGameVersion() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getVersionNo");
            params.put("gameVersion", Constant.VERSION_CODE);

            json.put("params", params);
        } catch (JSONException e) {
            Log.e("quickgame", "getGameVersion Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * Answers getVersionInfo with the game's version code and name plus the SDK version name and
     * code written in this method.
     */
    public void getVersionInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "getVersionInfo");
            params.put("gameVersionCode", Constant.VERSION_CODE);
            params.put("gameVersionName", Constant.VERSION_NAME);
            params.put("sdkVersionName", "V5.7.3");
            params.put("sdkVersionCode", 573);

            json.put("params", params);
        } catch (JSONException e) {
            Log.e("quickgame", "getGameVersion Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * 更换绑定手机号结果返回给页面
     */
    public void resetMobVer(String mobile, boolean result) {
        // Sends the page the mobile with doAct 'bind' when result is true and 'unbind' otherwise;
        // retry() then clears the saved layout and reloads the page.
        JSONObject json = new JSONObject();
        HashMap<String, String> map = new HashMap<>();
        try {
            json.put("action", "resetMobVer");
            map.put("mobile", mobile);
            if (result) {
                map.put("doAct", "bind");
            } else {
                map.put("doAct", "unbind");
            }
            json.put("params", new JSONObject(map));
        } catch (JSONException e) {
            Log.e("quickgame", "resetMobVer Exception: " + e.toString());
        }
        callJsFunc(json);
        retry();
    }

    /**
     * 复制文字到剪贴板
     */
    public void clipText(String content) {
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Answers isSupportService with '1' when QGConfig reports IM support, else '0'.
     */
    public void isSupportService() {
        String isSupport;
        if (QGConfig.isSupportIM()) {
            isSupport = "1";
        } else {
            isSupport = "0";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", "isSupportService");
            params.put("isSupportService", isSupport);
            json.put("params", params);
        } catch (JSONException e) {
            Log.e("quickgame", "getGameVersion Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * Notifies the page that the center closed; the message carries no params.
     */
    public void userCenterClosed() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "userCenterClosed");


        } catch (JSONException e) {
            Log.e("quickgame", "getGameVersion Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * Sends the MD5 of the entered pay password as payPass, so the plain password is not handed to
     * the page.
     */
    public void completePayPassword(String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "completePayPassword");
            params.put("payPass", QGSdkUtils.getMD5Str(password));
            json.put("params", params);
        } catch (JSONException e) {
            Log.e("quickgame", "completePayPassword Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * Sent on every show to tell the page it is in front.
     */
    public void toggleFront() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "toggleFront");
        } catch (JSONException e) {
            Log.e("quickgame", "toggleFront Exception: " + e.toString());
        }
        callJsFunc(json);
    }

    /**
     * Every native-to-page message goes through here: the JSON is Base64-encoded from UTF-8
     * without line wraps and passed as onNativeCallback('<base64>'). Base64 keeps quotes and
     * non-ASCII text in the JSON from breaking the single-quoted script literal, and posting to
     * the view runs the load on its UI thread whichever thread calls.
     */
    public void callJsFunc(final JSONObject jo) {
        //后台回调事件  传递base64格式数据
        try {
            Log.d("quickgame", "GameSliderBarActivityV2 callJsFunc" + jo.optString("action"));
            if (mSliderWeb != null) {
                mSliderWeb.post(new Runnable() {
                    @Override
                    public void run() {
                        String s = Base64.encodeToString(jo.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                        mSliderWeb.loadUrl("javascript:onNativeCallback('" + s + "')");
                    }
                });
            } else {
                x5CornersWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String s = Base64.encodeToString(jo.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                        x5CornersWebView.loadUrl("javascript:onNativeCallback('" + s + "')");
                    }
                });

            }

        } catch (Exception e) {
            // Exceptions while posting, such as both WebView references being null after hide, are
            // only logged.
            Log.e("quickgame", "GameSliderBarActivityV2  调用JS方法出现异常：" + e.toString());
        }
    }

    /**
     * Calls onAliPayCallback with returnUrl inserted as written and the result code in double
     * quotes; uses evaluateJavascript from API 18 up and a javascript: URL below that.
     */
    public void callJsAlipayCallback(final String returnUrl, final String code) {
        String js = "onAliPayCallback(" + returnUrl + ",\"" + code + "\")";

        if (mSliderWeb != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mSliderWeb.loadUrl("javascript:" + js);
            } else {
                mSliderWeb.evaluateJavascript(js, new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                x5CornersWebView.loadUrl("javascript:" + js);
            } else {
                x5CornersWebView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }

    /**
     * Clears the retry flag and the singleton; the next getInstance builds a fresh object, while
     * static fields such as mSliderWeb and businessUrl keep their values.
     */
    public void destroy() {
        isRetry = false;
        instance = null;
    }

    /**
     * Starts an APK download through DownloadService, or reports success at once with
     * '{status:true}' when the DAO has a finished record whose file still exists. A record whose
     * file is gone is deleted so the download starts over. Returns '100' once the start command is
     * sent.
     */
    public String downloadApk(final Activity activity, final String packageName, final String url, final String icon, final String description) {

        // The permission request is asynchronous; the download command below is sent without
        // waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Only the first record stored for the URL is consulted.
        List<ThreadInfo> urlDbInfo = checkIsDownloaded(url);
        if (urlDbInfo.size() > 0) {
            ThreadInfo threadInfo = urlDbInfo.get(0);
            String pathn = threadInfo.getSavePath();
            if (pathn != null) {
                File file = new File(pathn);
                if (threadInfo.getIsDownloaded() == 1 && file.exists()) {
                    callJsDownSuccess(urlDbInfo.get(0));
                    return "{status:true}";
                } else if (!file.exists()) {
                    mDao.deleteThread(url);

                }
            }

        }

        // The file name is the URL's last path segment; see getfileName.
        String fileName = getfileName(url);
        fileInfo = new FileInfo(0, url, fileName, packageName, 0, 0, icon, description);
        // ACTION_START with the FileInfo extra tells DownloadService which file to fetch.
        mBoxIntent.setAction("ACTION_START");
        mBoxIntent.putExtra("fileInfo", fileInfo);
        if (mBoxIntent != null && fileInfo != null) {
            activity.startService(mBoxIntent);
        }

        return "100";
    }

    /**
     * 加入QQ群
     */
    public boolean joinQQGroup(Activity activity, String key) {
        // Builds a QQ group deep link with the key appended to the already URL-encoded query; a
        // missing QQ package or a failed launch shows a toast and returns false.
        String url = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key;
        if (checkApkExist(activity, "com.tencent.mobileqq")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            try {
                mActivity.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toaster.showShort("打开QQ失败");
                return false;
            }
        } else {
            Toaster.showShort("您似乎没有安装QQ呢");
            return false;
        }
    }

    /**
     * 联系QQ客服
     */
    public static void contactQQ(final Context context, String number) {
        // Opens a chat link for the given number; the launch runs later on the UI thread through
        // the static mActivity while the given context starts it.
        try {
            final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        } catch (Exception e) {
            Log.e("quickgame", "GameSliderBarActivityV2 contactQQ异常：" + e.toString());
        }

    }

    /**
     * 通过微信分享到朋友圈
     */
    public void sharedToWx(Activity activity, String imageUrl, String title, String content, String uri) {
        //把应用注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(activity, QGConfig.getWXAppId(), false);
        api.registerApp(QGConfig.getWXAppId());

        //配置分享到微信的参数
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = uri;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = content;

        // getBitmap downloads the thumbnail on the calling thread; from the shareToWX action that
        // is the bridge thread, not the UI thread. The request targets the timeline scene.
        Bitmap bmp = getBitmap(imageUrl);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        //分享到微信朋友圈: WXSceneTimeline，分享到微信会话: WXSceneSession
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        //通过微信提供的IWXAPI接口发送数据到微信
        api.sendReq(req);
    }

    private boolean joinWXGroup(Activity activity) {
        if (checkApkExist(activity, "com.tencent.mm")) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
            return true;
        } else {
            ToastGame.makeText(activity, "本机未安装微信", Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept; a null or empty
     * name gives false.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * All DAO records stored for a URL; callers use the first.
     */
    public List<ThreadInfo> checkIsDownloaded(String url) {
        return mDao.queryThreads(url);
    }

    /**
     * Text after the last '/': 'a/b/game.apk' gives 'game.apk', and a URL ending in '/' gives an
     * empty name.
     */
    private String getfileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Calls onDownLoadSuccess with the package name and URL both double-quoted; UIRecive uses this
     * for ACTION_DOWNLOADEND.
     */
    public void callJsDownSuccess(String packageName, String url) {
        String script = "onDownLoadSuccess(" + "\"" + packageName + "\"" + "," + "\"" + url + "\"" + ")";
        if (mSliderWeb != null) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mSliderWeb.loadUrl("javascript:" + script);
            } else {
                mSliderWeb.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                x5CornersWebView.loadUrl("javascript:" + script);
            } else {
                x5CornersWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }

    /**
     * Same notification built from a DAO record; downloadApk uses it when the file is already on
     * disk.
     */
    public void callJsDownSuccess(ThreadInfo info) {
        String script = "onDownLoadSuccess(" + "\"" + info.getPackageName() + "\"" + "," + "\"" + info.getUrl() + "\"" + ")";
        if (mSliderWeb != null) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mSliderWeb.loadUrl("javascript:" + script);
            } else {
                mSliderWeb.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                x5CornersWebView.loadUrl("javascript:" + script);
            } else {
                x5CornersWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }

    /**
     * Serialises an order to JSON with Gson.
     */
    public String callJsOrderInfo(QGOrderInfo info) {
        Gson gson = new Gson();
        return gson.toJson(info);
    }


    /**
     * Sends ACTION_STOP for a download known to the DAO and returns '100'; an unknown URL returns
     * '0' without contacting the service. The FileInfo name here is packageName plus '.apk'.
     */
    public String pauseDownloadApk(final Activity activity, final String packageName, final String url, final String icon, final String description) {
        List<ThreadInfo> urlDbInfo = checkIsDownloaded(url);
        if (urlDbInfo.size() <= 0) {
            Log.e("quickgame", "urlDbInfo.size() <= 0");
            return "0";
        }
        getfileName(url);
        fileInfo = new FileInfo(0, url, packageName + ".apk", packageName, 0, 0, icon, description);
        mBoxIntent.setAction("ACTION_STOP");
        mBoxIntent.putExtra("fileInfo", fileInfo);
        if (mBoxIntent != null && fileInfo != null) {
            activity.startService(mBoxIntent);
        }
        Log.e("quickgame", "return 100");
        return "100";
    }


    /**
     * Stops through the shared intent, carrying whichever fileInfo extra was attached last; sends
     * nothing before any download or pause call has set fileInfo.
     */
    public void stopDownLoad() {
        mBoxIntent.setAction("ACTION_STOP");
        if (mBoxIntent != null && fileInfo != null) {
            mActivity.startService(mBoxIntent);
        }
    }

    /**
     * Hands a finished download whose file exists to the system installer and returns
     * '{status:true}'; a record with a missing file is deleted, and every other case returns the
     * not-exists status string.
     */
    public String installApk(String packageName, String url) {
        List<ThreadInfo> urlDbInfo = checkIsDownloaded(url);
        if (urlDbInfo.size() > 0) {
            ThreadInfo threadInfo = urlDbInfo.get(0);
            String path = threadInfo.getSavePath();
            File file = new File(path);
            if (threadInfo.getIsDownloaded() == 1 && file.exists()) {
                installCallSystem(path);
                return "{status:true}";
            } else if (!file.exists()) {
                mDao.deleteThread(url);

            }
        }
        return "{status:false,message:\"package has not exists\"}";
    }

    /**
     * Opens the package installer for a local APK file in a new task.
     */
    private void installCallSystem(String apkpath) {
        File apkfile = new File(apkpath);
        apkfile.exists();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName()
                    + ".qgfileprovider", apkfile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(i);
    }

    /**
     * Builds a bracketed list by joining each running record's toString with commas: two records
     * give '[r1,r2]' and none gives '[]'.
     */
    public String getRuningDownTask() {
        List<ThreadInfo> urlDbInfo = mDao.getRuningDownTask();
        String bk = "[";
        for (int i = 0; i < urlDbInfo.size(); i++) {
            bk = bk + urlDbInfo.get(i).toString();
            if (i < urlDbInfo.size() - 1) bk = bk + ",";
        }
        bk = bk + "]";
        return bk;
    }

    /**
     * True when getPackageInfo finds the package; a missing package logs the exception and gives
     * false.
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info == null ? false : true;
    }

    // 删除文件夹和文件夹里面的文件
    public void deleteFile(File file) {

        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件

            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }

            }
            // For a directory this removes it after its children; for a file it repeats the
            // earlier delete, which then just returns false.
            file.delete();
        }
    }

    /**
     * Codes returned to the page: 0 with no connected network, 5 on Wi-Fi, the getNetWorkClass
     * value on mobile, and 0 for any other connection type.
     */
    public int getNetWorkStatus(Context context) {
        int netType = 0;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 5;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            netType = getNetWorkClass(context);
        }
        return netType;
    }

    /**
     * Maps the mobile network type: IDEN gives 2, HSPAP 3, LTE 4, anything else 6.
     */
    public int getNetWorkClass(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 6;
        }
    }

    /**
     * The app's versionCode as a string, or '0' if the package lookup fails.
     */
    public String getLocalVersion(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return Integer.toString(versionCode);
    }

    /**
     * Calls onPageLoadSuccess() in the page with no arguments, by the same API-level split as the
     * other direct script calls.
     */
    public void callJsLoadsuccess() {
        if (mSliderWeb != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mSliderWeb.loadUrl("javascript:" + "onPageLoadSuccess()");
            } else {
                mSliderWeb.evaluateJavascript("onPageLoadSuccess()", new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                x5CornersWebView.loadUrl("javascript:" + "onPageLoadSuccess()");
            } else {
                x5CornersWebView.evaluateJavascript("onPageLoadSuccess()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        }
    }


    //退出全屏显示
    private void showStatusBar() {
        WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setAttributes(attrs);
    }

    /**
     * Blocking download and decode of an image; any failure, including a response BitmapFactory
     * cannot decode, yields null.
     */
    public Bitmap getBitmap(String imageUrl) {
        Bitmap bitmap;
        try (InputStream in = new URL(imageUrl).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * A mobile-bound account (non-empty mobile and isMbUser 1) first sees a confirm dialog whose
     * next button opens TempActivty in slider_mobile_bind_user mode; any other account goes
     * straight to TempActivty in slider_unbind mode. Both use request code 10001.
     */
    public void showUnBindView(Activity activity) {
        final Intent it = new Intent();
        final Bundle bundle = new Bundle();
        QGUserInfo qgUserInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
        if (qgUserInfo.getUserdata().getMobile() != null && !qgUserInfo.getUserdata().getMobile().isEmpty()
                && qgUserInfo.getUserdata().getIsMbUser() == 1) {
            AlertDialog alert = new AlertDialog(activity, null, "提示",
                    "     " + activity.getString(QGSdkUtils.getResId(activity, "R.string.qg_unbind_mobile_tips")),
                    "取消", "下一步") {
                @Override
                public void onDismiss() {

                }
            };
            alert.setClickListener(new AlertDialog.onClick() {
                @Override
                public void onLeftClick() {
                    alert.dismiss();
                }

                @Override
                public void onRightClick() {
                    bundle.putString("from", "slider_mobile_bind_user");
                    it.putExtras(bundle);
                    it.setClass(mActivity, TempActivty.class);
                    mActivity.startActivityForResult(it, 10001);
                    alert.dismiss();
                }
            });
            alert.show();
        } else {
            bundle.putString("from", "slider_unbind");
            it.putExtras(bundle);
            it.setClass(mActivity, TempActivty.class);
            mActivity.startActivityForResult(it, 10001);
        }
    }

    /**
     * Navigation, error and resource handling for the platform WebView.
     */
    private class MyWebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page finishing after retry() re-runs show, so the reloaded view is attached and
            // the panel applied again.
            if (isRetry) {
                isRetry = false;
                show(success, fail);
            }

            // While businessUrl is unset, the page's getReferer() is read after each finished
            // load. evaluateJavascript reports a string result wrapped in JSON quotes, so the
            // first and last characters are cut: a quoted ref becomes ref, then '&appid=<product
            // id>&platform=android' is appended.
            if (businessUrl == null) {
                if (mSliderWeb != null) {
                    mSliderWeb.evaluateJavascript("javascript:getReferer()", new android.webkit.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.e("quickgame", "onReceiveValue referer:" + value);
                            businessUrl = value;
                            if (!TextUtils.isEmpty(value)) {
                                businessUrl = businessUrl.substring(1, businessUrl.length() - 1);
                            }
                            businessUrl = businessUrl + "&appid=" + Constant.PRODUCT_ID + "&platform=android";
                            Log.d("quickgame", "businessUrl: " + businessUrl);
                        }
                    });
                } else {
                    x5CornersWebView.evaluateJavascript("javascript:getReferer()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.e("quickgame", "onReceiveValue referer:" + value);
                            businessUrl = value;
                            if (!TextUtils.isEmpty(value)) {
                                businessUrl = businessUrl.substring(1, businessUrl.length() - 1);
                            }
                            businessUrl = businessUrl + "&appid=" + Constant.PRODUCT_ID + "&platform=android";
                            Log.d("quickgame", "businessUrl: " + businessUrl);
                        }
                    });
                }

            }

            // Keeps what follows 'referer' minus its first character: a URL ending in
            // 'referer=abc' gives tempRef 'abc'.
            if (url.contains("referer")) {
                String[] items = url.split("referer");
                tempRef = items[1].substring(1, items[1].length());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e("quickgame", "onReceivedError");
            // Only flags the error; show and retry act on it.
            isErro = true;
        }

        /**
         * Returns true in every branch, so the WebView never follows a link by itself: same-host
         * pages are loaded explicitly and everything else goes to another app. Branches are tested
         * in order, so the payment schemes are caught before the host comparison.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("quickgame", "shouldOverrideUrlLoading: " + url);
            // WeChat business, work and H5 pay links open in the WeChat app through an ACTION_VIEW
            // intent; with no handler a toast asks for the latest WeChat client.
            if (url.startsWith("weixin://dl/business")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));//重要，这个是服务器返回的Url
                    mActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mActivity, "请安装最新版微信客户端", Toast.LENGTH_LONG).show();
                    } else {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.contains("work.weixin")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));//重要，这个是服务器返回的Url
                    mActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mActivity, "请安装最新版微信客户端", Toast.LENGTH_LONG).show();
                    } else {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));//重要，这个是服务器返回的Url
                    mActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mActivity, "请安装最新版微信客户端", Toast.LENGTH_LONG).show();
                    } else {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) {
                // Pages on the tenpay host are handed to NutPayManager with pay type 88 instead of
                // loading here.
                NutPayManager.getInstance().showPayViewFromSlider(mActivity, url, 88);
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("https://openapi.")) {
                Log.e("quickgame", "启动支付宝");
                try {
                    mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new android.app.AlertDialog.Builder(mActivity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    mActivity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(baseSliderURL).getHost())) {
                view.loadUrl(url);
                return true;
            } else {
                // other sites open in the browser, away from this page's JObject bridge
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        @Override
        //shouldInterceptRequest方法会在每一次资源加载的时候回调
        //请求的文件名命中assets/localsource下的文件时，直接返回本地资源
        public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                // This callback runs off the UI thread for each request, and the asset list is
                // read every time. Asset names under assets/localsource are matched as a prefix of
                // the last URL path segment, so 'app.js?v=3' is served from localsource/app.js;
                // the MIME type follows the first of .png, .gif, .css or .js the name contains.
                // Misses and exceptions leave the request to the network.
                String[] names = QGSdkUtils.getFileNamesArray(mActivity, "localsource");
                String[] list_url = url.split("/");
                if (names.length != 0) {
                    for (int i = 0; i < names.length; i++) {
                        if (list_url[list_url.length - 1].startsWith(names[i])) {

                            if (names[i].contains(".png")) {
                                return new android.webkit.WebResourceResponse("image/png", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else if (names[i].contains(".gif")) {
                                return new android.webkit.WebResourceResponse("image/gif", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else if (names[i].contains(".css")) {
                                return new android.webkit.WebResourceResponse("text/css", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else if (names[i].contains(".js")) {
                                return new android.webkit.WebResourceResponse("application/x-javascript", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else {
                                Log.e("quickgame.slider", "localsource资源 no:" + list_url[list_url.length - 1]);
                            }
                        }

                    }

                } else {
                    Log.e("quickgame", "未导入assets资源");
                }
            } catch (Exception e) {

            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * X5 counterpart of MyWebViewClient with the same retry handling, referer capture, error flag,
     * link routing and asset interception.
     */
    private class MyX5WebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            if (isRetry) {
                isRetry = false;
                show(success, fail);
            }

            // Only x5CornersWebView is queried here, since this client is attached to that view
            // alone.
            if (businessUrl == null) {
                x5CornersWebView.evaluateJavascript("javascript:getReferer()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.e("quickgame", "onReceiveValue referer:" + value);
                        businessUrl = value;
                        if (!TextUtils.isEmpty(value)) {
                            businessUrl = businessUrl.substring(1, businessUrl.length() - 1);
                        }
                        businessUrl = businessUrl + "&appid=" + Constant.PRODUCT_ID + "&platform=android";
                        LogUtil.d("quickgame", "businessUrl: " + businessUrl);
                    }
                });
            }

            if (url.contains("referer")) {
                String[] items = url.split("referer");
                tempRef = items[1].substring(1, items[1].length());
            }
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e("quickgame", "onReceivedError");
            isErro = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            LogUtil.d("quickgame", "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("weixin://dl/business")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));//重要，这个是服务器返回的Url
                    mActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mActivity, "请安装最新版微信客户端", Toast.LENGTH_LONG).show();
                    } else {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.contains("work.weixin")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));//重要，这个是服务器返回的Url
                    mActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mActivity, "请安装最新版微信客户端", Toast.LENGTH_LONG).show();
                    } else {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));//重要，这个是服务器返回的Url
                    mActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    if (e instanceof ActivityNotFoundException) {
                        Toast.makeText(mActivity, "请安装最新版微信客户端", Toast.LENGTH_LONG).show();
                    } else {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) {
                NutPayManager.getInstance().showPayViewFromSlider(mActivity, url, 88);
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("https://openapi.")) {
                LogUtil.e("quickgame", "启动支付宝");
                try {
                    mActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new android.app.AlertDialog.Builder(mActivity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    mActivity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(baseSliderURL).getHost())) {
                view.loadUrl(url);
                return true;
            } else {
                // other sites open in the browser, away from this page's JObject bridge
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        @Override
        //shouldInterceptRequest方法会在每一次资源加载的时候回调
        //请求的文件名命中assets/localsource下的文件时，直接返回本地资源
        public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String url) {
            LogUtil.d("quickgame", "shouldOverrideUrlLoading: " + url);
            try {
                String[] names = QGSdkUtils.getFileNamesArray(mActivity, "localsource");
                String[] list_url = url.split("/");
                if (names.length != 0) {
                    for (int i = 0; i < names.length; i++) {
                        if (list_url[list_url.length - 1].startsWith(names[i])) {

                            if (names[i].contains(".png")) {
                                return new WebResourceResponse("image/png", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else if (names[i].contains(".gif")) {
                                return new WebResourceResponse("image/gif", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else if (names[i].contains(".css")) {
                                return new WebResourceResponse("text/css", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else if (names[i].contains(".js")) {
                                return new WebResourceResponse("application/x-javascript", "utf-8", mActivity.getBaseContext().getAssets().open("localsource/" + names[i]));
                            } else {
                                LogUtil.e("quickgame.slider", "localsource资源 no:" + list_url[list_url.length - 1]);
                            }
                        }

                    }

                } else {
                    LogUtil.e("quickgame", "未导入assets资源");
                }
            } catch (Exception e) {

            }
            return super.shouldInterceptRequest(view, url);
        }
    }


    class ApkRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PACKAGECHANGE")) {

            }
        }
    }

    /**
     * Relays DownloadService broadcasts to the page: progress as onDownProcessChange(package,
     * percent) and completion as onDownLoadSuccess; ACTION_FINISHED is received but ignored.
     */
    class UIRecive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                float finished = intent.getFloatExtra("finished", 0);
                // Progress is printed with two decimals using the default locale, so finished 37.5
                // gives onDownProcessChange("pkg",37.50).
                String script = "onDownProcessChange(" + "\"" + intent.getStringExtra("packageName") + "\"" + "," + String.format("%.2f", finished) + ")";

                Log.d("quickgame", "onReceive: " + script);
                if (mSliderWeb != null) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        mSliderWeb.loadUrl("javascript:" + script);
                    } else {
                        mSliderWeb.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.d("quickgame", "onReceiveValue： " + value);
                            }
                        });
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        x5CornersWebView.loadUrl("javascript:" + script);
                    } else {
                        x5CornersWebView.evaluateJavascript(script, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                                Log.d("quickgame", "onReceiveValue： " + value);


                            }
                        });
                    }
                }

            } else if ("ACTION_DOWNLOADEND".equals(intent.getAction())) {
                String packageName = intent.getStringExtra("packageName");
                String downUrl = intent.getStringExtra("downUrl");

                callJsDownSuccess(packageName, downUrl);

            } else if ("ACTION_FINISHED".equals(intent.getAction())) {

            }
        }
    }


    /**
     * Bridge object exposed as JObject; its fields keep their values between calls from the page.
     */
    class QuickGameJsInterface {
        /**
         * Wallet JSON stored by the getPaymentInfo callback and returned by getPaymentInfo
         * requests.
         */
        private String walletInfo;
        /**
         * Last code from showSwitchAccount or showComDialog; it is not reset between requests, so
         * a later screen can carry a code from an earlier one.
         */
        private String code = "";
        /**
         * Voucher values keep the last ones sent; toPay overwrites them only when the request
         * includes those keys.
         */
        private String voucherCode = "";
        private String voucherAmount = "";
        /**
         * Time of the last accepted toPay, used for the 500 ms debounce.
         */
        private long tempTimeMillis;

        /**
         * Single entry point for the page; it runs on the bridge's background thread, which is why
         * UI changes below go through runOnUiThread. The request is JSON {action, params}, and the
         * return value goes straight back to the page: '' by default, 'no' for an unknown action,
         * or an action-specific string. Any exception is logged and also yields ''.
         */
        @JavascriptInterface
        public String callAndroidFunction(String object) {
            Log.d("quickgame", "SliderBarV3Manager callAndroidFunction");
            String action = "";
            try {
                JSONObject jsonObject = new JSONObject(object);
                action = jsonObject.optString("action");
                try {
                    // A missing or non-object params is replaced by an empty object, so the shared
                    // params field is non-null after this.
                    params = jsonObject.getJSONObject("params");
                } catch (Exception e) {
                    params = new JSONObject();
                }
                Intent it = new Intent();
                Bundle bundle = new Bundle();

                // Actions compared with equalsIgnoreCase accept any case, but those compared with
                // equals, such as openUrl, switchAccount and the download actions, must match
                // exactly.
                if (action.equalsIgnoreCase("showChangePassword")) {
                    // With a phone number the password screen opens in slider_modify_new mode
                    // carrying it, otherwise in slider_modify; the account screens here all use
                    // request code 10001.
                    if (null != params && params.has("phone") && !params.getString("phone").isEmpty()) {
                        bundle.putString("from", "slider_modify_new");
                        bundle.putString("extra", params.getString("phone"));
                    } else {
                        bundle.putString("from", "slider_modify");
                    }
                    it.putExtras(bundle);
                    it.setClass(mActivity, TempActivty.class);
                    mActivity.startActivityForResult(it, 10001);
                } else if (action.equalsIgnoreCase("resetPaypassword")) {
                    bundle.putString("from", "slider_resetPayPassWord");
                    it.putExtras(bundle);
                    it.setClass(mActivity, TempActivty.class);
                    mActivity.startActivityForResult(it, 10001);
                } else if (action.equalsIgnoreCase("resetScreenOrientation")) {
                    // Saves the requested orientation and ratio for later shows, then applies
                    // them; a windowRate of '1' is stored as '1.0'.
                    String st = params.getString("screenOrientation");
                    Double ratio = Double.valueOf(params.getString("windowRate"));
                    QGSdkUtils.saveString(mActivity, "screenType", st);
                    QGSdkUtils.saveString(mActivity, "windowRate", ratio + "");
                    resetScreen(mActivity, st, ratio);

                } else if (action.equalsIgnoreCase("setUsername")) {
                    bundle.putString("from", "slider_setName");
                    it.putExtras(bundle);
                    it.setClass(mActivity, TempActivty.class);
                    mActivity.startActivityForResult(it, 10001);
                } else if (action.equalsIgnoreCase("showBindPhone")) {
                    bundle.putString("from", "slider_bind");
                    it.putExtras(bundle);
                    it.setClass(mActivity, TempActivty.class);
                    mActivity.startActivityForResult(it, 10001);
                } else if (action.equalsIgnoreCase("showUnBindPhone")) {
                    showUnBindView(mActivity);
                } else if (action.equalsIgnoreCase("showTrueName") || action.equalsIgnoreCase("showBindIDCard")) {
                    bundle.putString("from", "slider_cert");
                    it.putExtras(bundle);
                    it.setClass(mActivity, TempActivty.class);
                    mActivity.startActivityForResult(it, 10001);
                } else if (action.equalsIgnoreCase("showSwitchAccount")) {
                    Log.d("quickgame", "showSwitchAccount");
                    // With an fr key, a limit screen opens with the page's message or the built-in
                    // notice, but only if the user has bound accounts; without fr, or without
                    // params, the user is logged out on the UI thread and the activity finishes.
                    if (jsonObject.has("params") && jsonObject.get("params") != null && !jsonObject.get("params").toString().equals("")) {
                        JSONObject jresult = jsonObject.getJSONObject("params");
                        if (jresult.has("code"))
                            code = jresult.getString("code");
                        if (jresult.has("fr") && null != jresult.getString("fr")) {
                            String message = "";
                            if (jresult.getString("message") != null && !jresult.getString("message").equals(""))
                                message = jresult.getString("message");
                            else
                                message = "根据国家新闻出版署下发《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，严格限制向未成年人提供网络游戏服务的时间，所有网络游戏企业仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时服务，其他时间均不得以任何形式向未成年人提供网络游戏服务；";
                            bundle.putString("from", "slider_limit");
                            bundle.putString("message", message);
                            if (!TextUtils.isEmpty(code))
                                bundle.putString("code", code);
                            it.putExtras(bundle);
                            it.setClass(mActivity, TempActivty.class);
                            Log.d("quickgame", "showSwitchAccount  mActivity：" + mActivity.getComponentName());
                            if (((QGUserInfo) DataManager.getInstance().getData("userInfo")).getUserdata().getBindUsers().size() > 0) {
                                mActivity.startActivityForResult(it, 10001);
                            }
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NutLoginManager.getInstance().logout(mActivity);
                                }
                            });
                            mActivity.finish();
                        }
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NutLoginManager.getInstance().logout(mActivity);
                            }
                        });
                        mActivity.finish();
                    }
                } else if (action.equals("openUrl")) {
                    // Opens the given URL in whatever app handles ACTION_VIEW.
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(params.getString("url")));
                    mActivity.startActivity(it);
                } else if (action.equalsIgnoreCase("showComDialog")) {
                    Log.d("quickgame", "showSwitchAccountshowSwitchAccount");
                    // Opens TempActivty in slider_dialog mode with the page's message, or the
                    // built-in notice when it is empty.
                    if (jsonObject.has("params") && jsonObject.get("params") != null && !jsonObject.get("params").toString().equals("")) {
                        JSONObject jresult = jsonObject.getJSONObject("params");
                        if (jresult.has("code"))
                            code = jresult.getString("code");
                        if (jresult.getString("message") != null) {
                            String message = "";
                            if (jresult.getString("message") != null && !jresult.getString("message").equals(""))
                                message = jresult.getString("message");
                            else
                                message = "根据国家新闻出版署下发《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，严格限制向未成年人提供网络游戏服务的时间，所有网络游戏企业仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时服务，其他时间均不得以任何形式向未成年人提供网络游戏服务；";
                            bundle.putString("from", "slider_dialog");
                            bundle.putString("message", message);
                            if (!TextUtils.isEmpty(code))
                                bundle.putString("code", code);
                            it.putExtras(bundle);
                            it.setClass(mActivity, TempActivty.class);
                            mActivity.startActivityForResult(it, 10001);
                        }

                    }
                } else if (action.equals("switchAccount")) {
                    // Applies an account switch made in the page: the cached QGUserInfo is updated
                    // in place, sliderURL is rebuilt with the new token, and on the UI thread the
                    // page reloads, a welcome toast shows and the login listeners are notified.
                    // This sliderURL has no platform parameter, unlike the one init builds.
                    QGSdkUtils.saveString(mActivity, "autoSetCheck", "check");
                    String uid = params.getString("uid");
                    String nickName = params.getString("nickName");
                    String token = params.getString("authToken");
                    String freeLogin_token = params.getString("token");
                    String username = params.getString("username");
                    QGUserInfo qgUserInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
                    qgUserInfo.setAuthtoken(token);
                    qgUserInfo.getUserdata().setUid(uid);
                    qgUserInfo.getUserdata().setToken(freeLogin_token);
                    qgUserInfo.getUserdata().setUsername(username);
                    qgUserInfo.getUserdata().setNickName(nickName);

                    sliderURL = baseSliderURL + "?" + "authToken=" + token + "&screenType=" + screenType + "&deviceId=" + QGSdkUtils.getDeviceID(
                            mActivity) + "&dmid=" + Base64.encodeToString(QGSdkUtils.getUuid(mActivity).getBytes(),
                            Base64.NO_WRAP) + "&productCode=" + Constant.PRODUCT_ID + "&channelCode=" + Constant.CHANNEL_ID;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (SliderBarV3Manager.mSliderWeb != null) {
                                mSliderWeb.loadUrl(sliderURL);
                            } else {
                                x5CornersWebView.loadUrl(sliderURL);
                            }
                            ToastLoginSuccess.makeText(mActivity, mActivity.getResources().
                                    getString(QGSdkUtils.getResId(mActivity, "R.string.qg_account_welcome")) + "," + nickName, Toast.LENGTH_LONG).show();
                            NutLoginManager.getInstance().onGameLogin();
                            NutLoginManager.getInstance().notifyLoginSuccessed(1);
                        }
                    });
                    mActivity.finish();
                } else if (action.equalsIgnoreCase("showForgetPassword")) {
                    // Forgot-password screen only when phone login is supported; otherwise a
                    // toast.
                    if (QGConfig.isSupportPhone()) {
                        bundle.putString("from", "slider_find");
                        it.putExtras(bundle);
                        it.setClass(mActivity, TempActivty.class);
                        mActivity.startActivityForResult(it, 10001);
                    } else {
                        ToastGame.makeText(mActivity, "暂不支持手机登陆,所以无法找回密码", Toast.LENGTH_LONG).show();
                    }
                } else if (action.equalsIgnoreCase("showServiceIM")) {
                    if (QGConfig.isSupportIM()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                InitManager.getInstance().showCustomService(mActivity);
                            }
                        });
                    } else {
                        ToastGame.makeText(mActivity, "暂不支持IM客服", Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equalsIgnoreCase("getPackageName")) {
                    getMyPackageName();
                } else if (action.equalsIgnoreCase("getVersionNo")) {
                    getGameVersion();
                } else if (action.equalsIgnoreCase("getVersionInfo")) {
                    getVersionInfo();
                } else if (action.equalsIgnoreCase("exitApp")) {
                    // Closes the download database, finishes the activity and ends the process
                    // with System.exit(0).
                    DBHelper.getInstance(mActivity).getReadableDatabase().close();
                    mActivity.finish();
                    System.exit(0);
                } else if (action.equalsIgnoreCase("isSupportService")) {
                    isSupportService();
                } else if (action.equalsIgnoreCase("selectImage")) {
                    // Stores the picker settings read later by getImage and uploadImagePath.
                    type = params.getString("type");
                    rate = params.getString("rate");
                    maxNum = params.getString("maxSelectNum");
                    getImage();
                } else if (action.equalsIgnoreCase("closeUserCenter")) {
                    // On the home page the activity just finishes; on any other page the floating
                    // button returns, the home URL is reloaded and the activity finishes.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSliderWeb != null) {
                                if (mSliderWeb.getUrl().startsWith(baseSliderURL)) {
                                    mActivity.finish();
                                } else {
                                    NutManager.showFloat(true);
                                    mSliderWeb.loadUrl(sliderURL);
                                    mActivity.finish();
                                }
                            } else {
                                if (x5CornersWebView.getUrl().startsWith(baseSliderURL)) {
                                    mActivity.finish();
                                } else {
                                    NutManager.showFloat(true);
                                    x5CornersWebView.loadUrl(sliderURL);
                                    mActivity.finish();
                                }
                            }

                        }
                    });
                } else if (action.equalsIgnoreCase("destoryUserCenter")) {

                } else if (action.equalsIgnoreCase("onBackButtonClick")) {
                    // Reply to onPhoneBackButtonClick: finish only while the center is showing.
                    if (isShowing) {
                        mActivity.finish();
                    }
                } else if (action.equalsIgnoreCase("setUserCenterSize")) {

                } else if (action.equalsIgnoreCase("copyText")) {
                    try {
                        String content = params.getString("content");
                        clipText(content);
                    } catch (Exception e) {
                        Log.e("quickgame", "copyText  Exception: " + e.toString());
                    }
                } else if (action.equalsIgnoreCase("giftAsst")) {
                    // If the gift floating view is already visible, just close; otherwise fetch
                    // gifts through getRemand.
                    if (FloatingView.get(mActivity).isShowing) {
                        mActivity.finish();
                    } else {
                        getRemand(mActivity);
                    }
                } else if (action.equalsIgnoreCase("getOrderInfo")) {
                    QGOrderInfo orderInfo = NutManager.getOrderInfo();
                    if (orderInfo == null) {
                        orderInfo = NutManager.getOrderInfo();
                    }

                    // Wallet check with a fixed amount whose result is only logged; the order
                    // reply below does not wait for it.
                    NutPayManager.getInstance().checkSDKCoins(mActivity, "1000000.00", new checkCoinCallBack() {
                        @Override
                        public void onSuccess(WalletInfo info) {
                            Log.d("SliderBarV3Manager", "getOrderInfo:isNoPwdPay" + info.getIsNoPwdPay());
                        }

                        @Override
                        public void onFailed(String err) {

                        }
                    });
                    JSONObject jsonObj = new JSONObject();
                    JSONObject orderParams = new JSONObject();

                    // Replies with the cached order's amount, count, extras, subject, pay param
                    // and product order id. A missing order throws here, which the outer catch
                    // turns into an empty return.
                    orderParams.put("amount", orderInfo.getAmount());
                    orderParams.put("count", orderInfo.getCount());
                    orderParams.put("extrasParams", orderInfo.getExtrasParams());
                    orderParams.put("orderSubject", orderInfo.getOrderSubject());
                    orderParams.put("payParam", orderInfo.getPayParam());
                    orderParams.put("productOrderId", orderInfo.getProductOrderId());

                    jsonObj.put("action", "getOrderInfo");
                    jsonObj.put("params", orderParams);

                    Log.e("getOrderInfo", jsonObj.toString());
                    callJsFunc(jsonObj);

                } else if (action.equalsIgnoreCase("getPaymentInfo")) {
                    // getPaymentInfo returns the walletInfo field as it stands when this line
                    // runs; the callback stores each checkSDKCoins answer there whenever it
                    // arrives.
                    NutPayManager.getInstance().checkSDKCoins(mActivity, "100.00", new checkCoinCallBack() {
                        @Override
                        public void onSuccess(WalletInfo info) {
                            Gson gson = new Gson();
                            walletInfo = gson.toJson(info);

                        }

                        @Override
                        public void onFailed(String err) {

                        }
                    });
                    return walletInfo;
                } else if (action.equalsIgnoreCase("toPay")) {
                    isCreateOrder = true;
                    // Debounce: a toPay within 500 ms of the last accepted one returns '' without
                    // ordering; accepted at 1000 ms, a repeat at 1300 ms is dropped since 300 <
                    // 500.
                    if (System.currentTimeMillis() - tempTimeMillis < 500) return "";
                    if (isOrdering) return "";

                    // From here the order counts as in flight until a failure callback or the
                    // payment panel clears isOrdering.
                    isOrdering = true;
                    isToPay = true;
                    String goodsName = params.getString("goodsName");
                    String goodsPrice = params.getString("goodsPrice");
                    String payPrice = params.getString("payPrice");
                    if (params.has("voucherCode"))
                        voucherCode = params.getString("voucherCode");
                    if (params.has("voucherAmount"))
                        voucherAmount = params.getString("voucherAmount");
                    String payTypeId = params.getString("payTypeId");

                    // Constant.payTypeIsScan becomes true only for pay type 250.
                    Constant.payTypeIsScan = "250".equals(payTypeId);
                    String discountRate = params.getString("discountRate");
                    // The chosen goods, voucher and prices are copied into PayInfo's static fields
                    // and the voucher into the active pay manager before the order is placed.
                    PayInfo.goodsName = goodsName;
                    PayInfo.goodsPrice = goodsPrice;
                    PayInfo.voucherCode = voucherCode;
                    if (NutSdk.getInstance().getPayCallback() != null) {
                        NutPayManager.getInstance().setVoucherCode(voucherCode);
                    } else {
                        QGPayManager.getInstance().setVoucherCode(voucherCode);
                    }
                    PayInfo.voucherAmount = voucherAmount;
                    PayInfo.payTypeId = payTypeId;
                    PayInfo.discountRate = discountRate;
                    PayInfo.payPrice = payPrice;
                    InitData initData = (InitData) DataManager.getInstance().getData("initData");
                    WalletInfo walletInfo = (WalletInfo) DataManager.getInstance().getData("walletInfo");
                    // Reads the wallet cached in DataManager, which must have been stored before
                    // toPay arrives.
                    isNoPwdPay = walletInfo.getIsNoPwdPay();
                    int mpayTypeId = Integer.parseInt(payTypeId);
                    tempTimeMillis = System.currentTimeMillis();
                    // Types 173 and 244 with password-free pay enabled go to QGSdkCoinsPayActivity
                    // with request code 10001 and the type saved under payType; everything else
                    // creates an order directly, through nutCreateOrder when a NutSdk pay callback
                    // exists.
                    if ((mpayTypeId == 173 || mpayTypeId == 244) && isNoPwdPay == 1) {
                        QGSdkUtils.saveString(mActivity, "payType", String.valueOf(mpayTypeId));
                        Intent intent = new Intent(mActivity, QGSdkCoinsPayActivity.class);
                        intent.putExtra("payType", mpayTypeId);
                        mActivity.startActivityForResult(intent, 10001);
                    } else {
                        if (NutSdk.getInstance().getPayCallback() != null) {
                            nutCreateOrder(goodsName, goodsPrice, voucherCode, voucherAmount, payTypeId, discountRate);
                        } else {
                            createOrder(goodsName, goodsPrice, voucherCode, voucherAmount, payTypeId, discountRate);
                        }
                    }
                } else if (action.equalsIgnoreCase("isInstallWechatPayPlus")) {
                    // Returns '1' when com.nutgame.sdk is installed; otherwise returns '0' at once
                    // and shows a dialog whose install button installs QGPayPlugin.apk from the
                    // app's external files directory.
                    if (QGSdkUtils.checkAppInstalled(activity, "com.nutgame.sdk")) {
                        return "1";
                    } else {
                        AlertDialog alert = new AlertDialog(activity, null, "温馨提示", "使用微信支付方式，请安装微信安全支付插件", "取消", "安装") {
                            @Override
                            public void onDismiss() {

                            }
                        };
                        alert.setClickListener(new AlertDialog.onClick() {
                            @Override
                            public void onLeftClick() {
                                alert.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                alert.dismiss();
                                String srcPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "nutgame" + File.separator + mActivity.getPackageName() + File.separator + "QGPayPlugin.apk";
                                String destPath = activity.getExternalFilesDir(null) + File.separator + "QGPayPlugin.apk";
                                QGSdkUtils.installApk(activity, destPath);
                            }
                        });
                        alert.show();
                        return "0";
                    }
                } else if (action.equalsIgnoreCase("isInstallWechat")) {
                    Log.d("Test", "Constant class = " + Constant.class.getName());
                    Log.d("Test", "Constant.veMessageIsInit = " + Constant.veMessageIsInit);
                    // '1' when Constant.veMessageIsInit is set or the WeChat package is installed,
                    // else '0'.
                    if (Constant.veMessageIsInit)
                        return "1";
                    else {
                        if (checkApkExist(mActivity, "com.tencent.mm"))
                            return "1";
                        else
                            return "0";
                    }
                } else if (action.equalsIgnoreCase("closePayment")) {
                    activity.finish();
                } else if (action.equals("downloadApk")) {
                    // Download actions read their arguments from a top-level data object rather
                    // than from params.
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String packageName = obj.getString("packageName");
                    String downUrl = obj.getString("downUrl");
                    String icon = obj.getString("icon");
                    String showName = obj.getString("showName");
                    return downloadApk(mActivity, packageName, downUrl, icon, showName);
                } else if (action.equals("QQ_joinGroup")) {
                    String key = params.getString("key");
                    joinQQGroup(mActivity, key);
                } else if (action.equals("QQ_joinNum")) {
                    String qq = params.getString("key");
                    contactQQ(mActivity, qq);
                } else if (action.equals("wechatFollow")) {
                    // 暂无处理
                } else if (action.equals("shareToWX")) {
                    String icon = params.getString("icon");
                    String title = params.getString("title");
                    String desc = params.getString("desc");
                    String url = params.getString("url");
                    sharedToWx(mActivity, icon, title, desc, url);

                } else if (action.equals("startAppTask")) {
                    // Resumes the first unfinished DAO task through downloadApk; with none, the
                    // reply is ''.
                    List<ThreadInfo> untask = mDao.queryThreadUnEnd();
                    if (untask.size() > 0) {
                        String packageName = untask.get(0).getPackageName();
                        String downUrl = untask.get(0).getUrl();
                        String icon = untask.get(0).getIcon();
                        String showName = untask.get(0).getShowName();
                        return downloadApk(mActivity, packageName, downUrl, icon, showName);
                    }
                } else if (action.equals("pauseDownloadApk")) {
                    // icon and showName are optional here, unlike downloadApk, where a missing key
                    // throws.
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String packageName = obj.getString("packageName");
                    String downUrl = obj.getString("downUrl");
                    String icon = obj.has("icon") ? obj.getString("icon") : "";
                    String showName = obj.has("showName") ? obj.getString("showName") : "";
                    return pauseDownloadApk(mActivity, packageName, downUrl, icon, showName);
                } else if (action.equals("installApk")) {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String packageName = obj.getString("packageName");
                    String downUrl = obj.getString("downUrl");
                    return installApk(packageName, downUrl);
                } else if (action.equals("getRuningDownTask")) {
                    return getRuningDownTask();
                } else if (action.equals("isApkInstall")) {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String packageName = obj.getString("packageName");
                    if (checkAppInstalled(mActivity, packageName)) {
                        return "1";
                    } else {
                        return "0";
                    }
                } else if (action.equals("getAppDownloadStates")) {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String downUrl = obj.getString("downUrl");
                    List<ThreadInfo> taskInfos = mDao.queryThreads(downUrl);

                    //status: 0未下载 1下载中 2已下载
                    if (taskInfos.size() == 0) {
                        // No record: status 0 with rate 0.
                        return "{\"status\":0,\"rate\":0}";
                    }
                    int state = taskInfos.get(0).getIsDownloaded();
                    String path = taskInfos.get(0).getSavePath();
                    File file = new File(path);
                    // A finished record whose file is gone also reports status 0.
                    if (1 == state && file.exists()) {
                        return "{\"status\":2,\"rate\":0}";
                    } else if (1 == state && (!file.exists())) {
                        return "{\"status\":0,\"rate\":0}";
                    } else {
                        // In progress: finished / end * 100 with two decimals, the rate sent as a
                        // quoted string, so 250 of 1000 gives {"status":1,"rate":"25.00"}.
                        float rate = (float) taskInfos.get(0).getFinished() / (float) taskInfos.get(0).getEnd() * 100;
                        Log.i("Test", String.format("%.2f", rate));
                        return "{\"status\":1,\"rate\":\"" + String.format("%.2f", rate) + "\"}";
                    }

                } else if (action.equals("openApp")) {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String packageName = obj.getString("packageName");
                    PackageManager packageManager = mActivity.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent != null) mActivity.startActivity(intent);

                } else if (action.equals("clearCache")) {
                    // Deletes webview.db, webviewCache.db and the webcache and webviewCache
                    // directories, then returns '1'.
                    mActivity.deleteDatabase("webview.db");
                    mActivity.deleteDatabase("webviewCache.db");
                    File fileAPP = new File(mActivity.getExternalCacheDir().getAbsolutePath() + "/webcache");
                    File fileSys = new File(mActivity.getCacheDir().getAbsolutePath() + "/webviewCache");
                    if (fileSys.exists()) {
                        deleteFile(fileSys);
                    }
                    if (fileAPP.exists()) {
                        deleteFile(fileAPP);
                    }

                    return "1";

                } else if (action.equals("deleteDownload")) {
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String taskId = obj.getString("id");

                    // Deletes a DAO task by the page's id; the reply is ''.
                    mDao.deleteThreadById(taskId);
                } else if (action.equals("getNetType")) {
                    int type = getNetWorkStatus(mActivity);

                    return Integer.toString(type);

                } else if (action.equals("getVersion")) {
                    return getLocalVersion(mActivity);
                } else if (action.equals("dopay")) {
                    // payParams arrives Base64-encoded and is decoded with the platform default
                    // charset. The Nut path passes the page's payType; the QGPayManager path
                    // passes 1.
                    String payParams = new String(Base64.decode(params.getString("payParams"), Base64.DEFAULT));
                    String payType = params.getString("payType");
                    if (NutSdk.getInstance().getPayCallback() != null) {
                        NutPayManager.getInstance().showPayViewFromSlider(mActivity, payParams, Integer.parseInt(payType));
                    } else {
                        QGPayManager.getInstance().showPayViewFromSlider(mActivity, payParams, 1);
                    }

                } else if (action.equals("setActionBarColor")) {
                    // Applies the status bar color on the UI thread and saves it so
                    // setHideVirtualKey reuses it.
                    final String color = params.getString("color");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.getWindow().setStatusBarColor(Color.parseColor(color));
                            QGSdkUtils.saveString(mActivity, "barColor", color);
                        }
                    });
                } else if (action.equals("callAliPay")) {
                    String payUrl = params.getJSONObject("data").getString("url");

                    Log.e("gameBox", "callAliPay: " + payUrl);
                    // Lets the Alipay SDK take over the pay URL; its result is sent back to the
                    // page through callJsAlipayCallback on the UI thread. Returns status 0 when
                    // the SDK did not take the URL and 1 when it did.
                    if (!new PayTask(mActivity).payInterceptorWithUrl(payUrl, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            Log.e("gameBox", "callAliPay  onPayResult " + result.getResultCode());
                            // 支付结果返回
                            final String url = result.getReturnUrl();
                            final String code = result.getResultCode();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callJsAlipayCallback(url, code);
                                }
                            });
                        }
                    })) {
                        return "{\"status\":0,\"message\":\"can not call alipay sdk\"}";
                    } else {
                        return "{\"status\":1,\"message\":\"can not call alipay sdk\"}";
                    }
                } else if (action.equals("callWxPay")) {
                    String payUrl = params.getJSONObject("data").getString("url");
                    NutPayManager.getInstance().showPayViewFromSlider(mActivity, payUrl, 88);
                } else if (action.equals("setWXReferer")) {
                    // Sets businessUrl directly, which also stops onPageFinished from asking the
                    // page for it.
                    businessUrl = params.getString("referer");
                } else if (action.equals("doInputPayPass")) {
                    // Pay-password entry with request code 10009, passing the amount as a double
                    // and the balance string under the key banlance.
                    Intent intent = new Intent();
                    double amount = params.getDouble("amount");
                    String userWalletAmount = params.getString("userWalletAmount");
                    intent.setClass(mActivity, QGSdkCoinsPayActivity.class);
                    intent.putExtra("from", "Slider");
                    intent.putExtra("amount", amount);
                    intent.putExtra("banlance", userWalletAmount);
                    mActivity.startActivityForResult(intent, 10009);
                } else {
                    return "no";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("quickgame", "callAndroidFunction  Exception action: " + action + "    " + e.toString());
            }
            return "";
        }
    }

    /**
     * Resizes success to the page's ratio and, when needed, requests the game's orientation;
     * orientation '1' asks for landscape and '0' for portrait. Rate 1.0 hides blankPart and
     * rightPart, any other rate shows them beside the smaller WebView. Orientation must parse as
     * an integer; other numbers only toggle the side panels.
     */
    public void resetScreen(Activity activity, String orientation, double rate) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rate == 1.0) {
                    if (blankPart != null) blankPart.setVisibility(View.GONE);
                    rightPart.setVisibility(View.GONE);
                } else {
                    if (blankPart != null) blankPart.setVisibility(View.VISIBLE);
                    rightPart.setVisibility(View.VISIBLE);
                }
                if (Integer.valueOf(orientation) == 1) {
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Already landscape: the width is the phone width times rate, so
                                // 2400 px at 0.6 gives 1440 px, with height filling.
                                success.setLayoutParams(new LinearLayout.LayoutParams((int) (QGSdkUtils.getPhoneWidthPixels
                                        (mActivity) * rate), ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("quickgame", "竖-->横" + mActivity.getComponentName());
                                // Portrait device asked for landscape: requests the game
                                // activity's orientation, goes fullscreen, and scales the phone
                                // height by rate instead of the width.
                                mActivity.setRequestedOrientation(NutManager.getActivity().getRequestedOrientation());
                                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                success.setLayoutParams(new LinearLayout.LayoutParams((int) (QGSdkUtils.getPhoneHeightPixels(mActivity) * rate), ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        });

                    }

                } else if (Integer.valueOf(orientation) == 0) {
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Portrait at full ratio: slider and WebView fill the window,
                                // fullscreen is cleared and the navigation bar is hidden again on
                                // every system UI change while portrait.
                                if (rate == 1.0) {
                                    layout_slider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    success.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    setHideVirtualKey(mActivity.getWindow());

                                    mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                        @Override
                                        public void onSystemUiVisibilityChange(int i) {
                                            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                setHideVirtualKey(mActivity.getWindow());
                                            }
                                        }
                                    });
                                } else {
                                    // Portrait partial ratio: fullscreen on, the slider wraps its
                                    // content and the WebView height is the display height times
                                    // rate, so 2400 px at 0.7 gives 1680 px.
                                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                    layout_slider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    success.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mActivity.getWindowManager().getDefaultDisplay().getHeight() * rate)));
                                }


                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Landscape device asked for portrait: requests the game
                                // activity's orientation first; a partial ratio then sizes the
                                // WebView with the display height as width and the display width
                                // times rate as height.
                                mActivity.setRequestedOrientation(NutManager.getActivity().getRequestedOrientation());
                                if (rate == 1.0) {
                                    success.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    setHideVirtualKey(mActivity.getWindow());

                                    mActivity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                                        @Override
                                        public void onSystemUiVisibilityChange(int i) {
                                            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                setHideVirtualKey(mActivity.getWindow());
                                            }
                                        }
                                    });
                                } else {

                                    success.setLayoutParams(new LinearLayout.LayoutParams(mActivity.getWindowManager().getDefaultDisplay().getHeight(), (int) (mActivity.getWindowManager().getDefaultDisplay().getWidth() * rate)));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    //设置状态栏颜色并隐藏导航栏
    public void setHideVirtualKey(Window window) {
        int systemVersion = Build.VERSION.SDK_INT;
        int uiFlags;
        // Both branches hide the navigation bar and ask for dark status bar icons; API 19 and up
        // adds sticky immersive mode, older builds low-profile mode.
        if (systemVersion >= Build.VERSION_CODES.KITKAT) {
            uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar takes the color saved by setActionBarColor, or white when none is saved;
        // translucent status is cleared so that color shows.
        if (!QGSdkUtils.getString(mActivity, "barColor").equals("")) {
            window.setStatusBarColor(Color.parseColor(QGSdkUtils.getString(mActivity, "barColor")));//通知栏背景颜色
        } else {
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));//通知栏背景颜色
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }

    /**
     * 判断是否是骁龙8 Elite
     */
    public boolean isSnapdragon8Elite() {
        // 方法1: 通过ro.soc.model属性判断
        String socModel = getSystemProperty("ro.soc.model");
        // Three independent checks on system properties and Build.HARDWARE; any one matching the
        // listed values returns true. Comparisons ignore case except the sm8750 substring test on
        // HARDWARE.
        if (socModel != null && socModel.equalsIgnoreCase("SM8750")) {
            return true;
        }

        // 方法2: 通过ro.board.platform属性判断
        String boardPlatform = getSystemProperty("ro.board.platform");
        if (boardPlatform != null && boardPlatform.equalsIgnoreCase("sun")) {
            return true;
        }

        // 方法3: 通过Build.HARDWARE判断
        String hardware = Build.HARDWARE;
        if (hardware != null && (hardware.equalsIgnoreCase("sun") ||
                hardware.contains("sm8750"))) {
            return true;
        }

        return false;
    }

    /**
     * 判断当前的 WebView 包是否有问题
     *
     * @return true - 可能存在问题（134 开头），false - 其他版本
     */
    private boolean isProblematicVersion() {
        // No current WebView package, or one without a version name, counts as not affected.
        PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
        if (webViewPackage == null || webViewPackage.versionName == null) return false;
        return webViewPackage.versionName.startsWith("134");
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get; any failure
     * returns null, which the callers treat as no match.
     */
    private String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Notice with only the right button; it cannot be cancelled or closed, and confirming logs the
     * user out.
     */
    public void showLimitedDialog(String message) {
        AlertDialog alert = new AlertDialog(
                mActivity,
                null, "提示", message, "", "我知道了"
        ) {
            @Override
            public void onDismiss() {

            }
        };
        alert.setClickListener(new AlertDialog.onClick() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                alert.dismiss();
                NutLoginManager.getInstance().logout(mActivity);
            }
        });
        alert.setCancelable(false);
        alert.hideClose();
        alert.show();
    }
}
