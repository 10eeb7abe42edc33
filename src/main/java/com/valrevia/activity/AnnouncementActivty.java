/*
 * Shows an announcement web page inside a fixed-size panel and acts on commands sent by the page's
 * JavaScript. onCreate reads the "from" extra and calls initView. initView sizes the panel from
 * Constant.orientation, configures the WebView and loads a URL built from
 * Constant.beforeNoticeContent and the theme in the cached init data. The page calls
 * JObject.callAndroidFunction with a JSON object of the form {action, params}. The action opens a
 * group link in the QQ app, opens a URL in a browser, or closes the notice. Closing records a
 * "don't show" choice with the current date, starts a product-status check that may lead to login,
 * and finishes the activity. Static Constant flags carry state shared with the rest of the SDK.
 */
package com.valrevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.valrevia.NutManager;
import com.valrevia.NutSdk;
import com.valrevia.callback.QGCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.InitManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.LogUtil;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.AnnouncementWebView;

import java.util.Calendar;

import org.json.JSONObject;

public class AnnouncementActivty extends FragmentActivity {
    private RelativeLayout announcementMain;
    /**
     * Filled from the launching intent's "from" extra; only logged here.
     */
    public String from = "";
    public String code = "";
    /**
     * Set to "1" in landscape and "0" otherwise, from the live configuration.
     */
    public String screenType;
    /**
     * Set when openUrl launches a browser and cleared in onResume once the user comes back.
     */
    private boolean fromBrowser = false;
    private LinearLayout close;
    private View inflate;
    private AnnouncementWebView announcementWeb;
    private LinearLayout announcementWebContainer;
    /**
     * Params from the most recent bridge call, written on the JavaScript bridge thread.
     */
    private JSONObject params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up from its name string at runtime rather than from a generated
        // R constant.
        setContentView(QGSdkUtils.getResId(this, "R.layout.qg_announcement_activity_layout"));
        // getExtras() is dereferenced directly, so the launching intent must carry extras; "from"
        // is null if the key is absent.
        from = getIntent().getExtras().getString("from");
        Log.d("quickgame", "AnnouncementActivty from: " + from);
        initView();
    }

    private void initView() {
        // The init data must already be cached under "initData", because its theme is read when
        // the URL is built below.
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        String noticeCount = "";
        if (!TextUtils.isEmpty(QGSdkUtils.getString(this, "NOTICE_TIMES"))) {
            noticeCount = QGSdkUtils.getString(this, "NOTICE_TIMES");
        }
        int noticeTime = 0;
        if (!TextUtils.isEmpty(noticeCount))
            noticeTime = Integer.valueOf(noticeCount);
        // Marks the notice as shown globally before the page has loaded.
        Constant.isNoticeShowed = true;

        announcementWeb = (AnnouncementWebView) findView("R.id.qg_announcement_web");
        announcementWebContainer = (LinearLayout) findView("R.id.nut_ll_webview");
        announcementMain = (RelativeLayout) findView("R.id.layout_find_password");
        // The casts follow the parent types in the layout: the main panel sits in a FrameLayout
        // and the web container in a RelativeLayout.
        FrameLayout.LayoutParams mainParam = (FrameLayout.LayoutParams) announcementMain.getLayoutParams();
        RelativeLayout.LayoutParams mainWebParam = (RelativeLayout.LayoutParams) announcementWebContainer.getLayoutParams();
        ViewGroup.LayoutParams webParam = announcementWeb.getLayoutParams();
        // Portrait gives a 320×360 dp panel and any other value 320×320 dp. The params are edited
        // in place, which takes effect because this runs from onCreate, before the first layout
        // pass.
        if (Constant.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            Log.d("nutgame", "current orientation: Portrait");
            mainParam.height = DensityUtil.dpToPx(this, 360f);
            mainWebParam.height = DensityUtil.dpToPx(this, 360f);
            mainParam.width = DensityUtil.dpToPx(this, 320f);
            mainWebParam.width = DensityUtil.dpToPx(this, 320f);
        } else {
            Log.d("nutgame", "current orientation: Land");
            mainParam.height = DensityUtil.dpToPx(this, 320f);
            mainWebParam.height = DensityUtil.dpToPx(this, 320f);
            mainParam.width = DensityUtil.dpToPx(this, 320f);
            mainWebParam.width = DensityUtil.dpToPx(this, 320f);
        }
        // Exposes the bridge to page script as window.JObject.
        announcementWeb.addJavascriptInterface(new QuickGameJsInterface(), "JObject");
        // Clearing the cache and history makes each opening fetch the page fresh.
        announcementWeb.clearCache(true);
        announcementWeb.clearHistory();
        announcementWeb.getSettings().setJavaScriptEnabled(true);
        announcementWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // 0 is a fully transparent color, so only the page's own content is drawn over the
        // activity.
        announcementWeb.setBackgroundColor(0); // 设置背景色
        announcementWeb.getSettings().setAllowFileAccessFromFileURLs(false);
        announcementWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //自定义UA
        announcementWeb.getSettings().setUserAgentString(announcementWeb.getSettings().getUserAgentString() + "QuickSDKAndroid");
        announcementWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                announcementWeb.evaluateJavascript("", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                super.onPageFinished(view, url);
                // injectCSS ignores its css argument and sets a 10px border radius on the body
                // directly.
                injectCSS(view, "body { border-radius: 10px; }");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.d("quickgame", "AnnouncementFragment—shouldOverrideUrlLoading：" + request.getUrl());
                // Returning true blocks every in-page navigation; pages leave only through the
                // openUrl action.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

        // This reads the actual configuration, while the panel size above was chosen from
        // Constant.orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenType = "1";
        } else {
            screenType = "0";
        }
        // With beforeNoticeContent "B" and theme "dark", the URL becomes "B/theme/dark".
        announcementWeb.loadUrl(Constant.beforeNoticeContent + "/theme/" + initData.getAppAuthInfo().getTheme());
    }


    /**
     * Returns true only when QQ is installed and the activity start did not throw.
     */
    public boolean joinQQGroup(Activity activity ,String key) {
        Log.d("Quickgame", "joinQQGroup: " + key);
        if (checkApkExist(activity, "com.tencent.mobileqq")) {
            Intent intent = new Intent();
            // The key is appended as-is to a query string that is already URL-encoded.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.e("Quickgame", "joinQQGroup: " + e.toString());
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name returns false without querying the PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException is swallowed, which leaves packageInfo null and yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    private void injectCSS(WebView webView, String css) {
        // The trailing "void 0" makes the script evaluate to undefined, so no value comes back to
        // Java.
        webView.evaluateJavascript("javascript:document.body.style.webkitBorderRadius=" + "'" + "10px" + "'; void 0", null);
    }

    public static boolean isPortrait(Context context) {
        // Returns false for landscape and for undefined orientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public View findView(String id) {
        // Resolves the id by its name string; findViewById returns null if no such view exists.
        return findViewById(QGSdkUtils.getResId(this, id));
    }

    @Override
    protected void onResume() {
        Log.d("quickgame", "AnnouncementActivity-onResume");
        super.onResume();
        if (fromBrowser) {
            fromBrowser = false;

        }
    }

    @Override
    protected void onStop() {
        Log.d("quickgame", "AnnouncementActivity-onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        Log.d("quickgame", "AnnouncementActivity-onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Resets the SDK-wide init flag whenever this activity is destroyed.
        Constant.isInit = false;
        Log.d("quickgame", "AnnouncementActivity-onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("quickgame", "AnnouncementActivity-onDestroy");
        super.onNewIntent(intent);
    }

    class QuickGameJsInterface {
        @JavascriptInterface
        public String callAndroidFunction(String param) {
            Log.d("quickgame", "callAndroidFunction: " + param);
            try {
                JSONObject jsonObject = new JSONObject(param);
                // optString returns "" for a missing action, which then matches none of the
                // branches.
                final String action = jsonObject.optString("action");
                params = jsonObject.optJSONObject("params");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (action.equals("QQ_joinGroup")) {
                    // getString throws if params is null or lacks "key"; the outer catch absorbs
                    // that.
                    String key = params.getString("key");
                    joinQQGroup(AnnouncementActivty.this, key) ;

                } else if (action.equals("openUrl")) {
                    fromBrowser = true;
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector leaves resolution to the VIEW action and
                    // BROWSABLE category alone.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(Uri.parse(params.getString("url")));
                    // NEW_TASK lets the browser start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (action.equals("closeNotice")) {
                    // Cleared whether or not dontShow is present.
                    Constant.noticeIsShowing = false;
                    if (params != null && params.has("dontShow")) {
                        boolean dontShow =params.getBoolean("dontShow");
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.MONTH is 0-based, hence the +1; March 5 is stored as "3-5",
                        // with no year.
                        String nowDate = calendar.get(Calendar.MONTH)+1 + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                        QGSdkUtils.saveString(AnnouncementActivty.this, "updateShowTime", nowDate);
                        // Stored as the string "true" or "false".
                        QGSdkUtils.saveString(AnnouncementActivty.this, "dontShow", dontShow+"");
                    }
                    // After the status check succeeds, init goes on (InitManager.getProductStatus, skipped
                    // while the notice showed). Login starts only if a login callback is registered,
                    // posted to the init activity's UI thread.
                    QGSdkUtils.getProductStatus(NutManager.getInitActivity(), "login", new QGCallBack() {
                        @Override
                        public void onSuccess() {
                            InitManager.getInstance().getProductStatus();
                            if( NutSdk.getInstance().getLoginCallback()==null ){
                                return;
                            }
                            NutManager.getInitActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NutLoginManager.getInstance().login( NutManager.getInitActivity() );
                                }
                            });

                        }
                        @Override
                        public void onFailed(String msg) {

                        }

                    });


                    // Finishes right away, without waiting for the status callback, which works
                    // through the init activity instead of this one.
                    AnnouncementActivty.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Quickgame", "QuickGameJsInterface: "+e.toString() );
            }
            return "";
        }
    }

}
