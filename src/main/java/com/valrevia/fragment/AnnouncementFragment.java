/*
 * Shows a notice web page in a rounded WebView inside a fragment, counts how often it is shown,
 * and sizes the panel by orientation. onCreateView inflates the layout by resource name and then
 * runs initView. initView bumps a stored display counter, sets the panel sizes, configures the
 * WebView and loads the notice URL with the app's theme appended. Scripts on the page call back
 * through the "JObject" bridge with a JSON action: join a group, open a URL in a browser, or close
 * the notice. Closing may store a don't-show flag with the date, may request product status, and
 * finishes the hosting activity.
 */
package com.valrevia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.valrevia.NutSdk;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.InitManager;
import com.valrevia.manager.NutInitManager;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.CornersWebView;

import java.util.Calendar;

import org.json.JSONObject;

public class AnnouncementFragment extends Fragment {

    private LinearLayout close;
    private LinearLayout announcementWebContainer;
    private RelativeLayout announcementMain;

    private CornersWebView announcementWeb;
    /**
     * Set on each bridge call from the JSON "params" object and read within that same call.
     */
    private JSONObject params;
    /**
     * Root view from onCreateView; findView searches it, so it must be set before initView runs.
     */
    private View inflate;
    /**
     * "1" when the activity's current configuration is landscape, otherwise "0"; set in initView.
     */
    public String screenType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is looked up from its name at runtime, not taken from a generated R
        // constant.
        inflate = inflater.inflate(QGSdkUtils.getResId(getActivity(), "R.layout.qg_fragment_announcement"), container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View v) {

        // Only the theme is used from this data, when the notice URL is built at the end of this
        // method.
        InitData initData = (InitData) DataManager.getInstance().getData("initData");

        // An empty string means no count is stored, so the count starts at 1; otherwise it is the
        // stored value plus one, e.g. "3" becomes 4.
        String sum = QGSdkUtils.getString(getContext(),"NOTICE_TIMES");

        int notice_count = 1;
        if(!sum.equals("")){//有次数缓存
            notice_count = Integer.valueOf(QGSdkUtils.getString(getActivity(),"NOTICE_TIMES"))+1;
        }
        Constant.isNoticeShowed = true;
        QGSdkUtils.saveString(getActivity(),"NOTICE_TIMES",notice_count + "");

        announcementWeb = (CornersWebView) findView("R.id.qg_announcement_web");
        announcementWebContainer = (LinearLayout) findView("R.id.nut_ll_webview");
        announcementMain = (RelativeLayout) findView("R.id.layout_find_password");

        // These casts require the main layout to sit in a FrameLayout and the web container in a
        // RelativeLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) announcementMain.getLayoutParams();
        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) announcementWebContainer.getLayoutParams();
        announcementWeb.getLayoutParams();
        // 在这里调整界面样式
        if (Constant.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 这里是处理【竖屏】窗口逻辑
            Log.d("nutgame", "current orientation: Portrait");
            //设置 Main Height
            layoutParams.height = DensityUtil.dpToPx(getActivity(),360);
            // Portrait: the main layout is full width and 360dp tall, and the web container is
            // 280dp by 360dp.
            rLayoutParams.height = DensityUtil.dpToPx(getActivity(),360);
            //设置 Main width
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rLayoutParams.width = DensityUtil.dpToPx(getActivity(),280);
        } else {
            // 这里是处理【横屏】窗口逻辑
            Log.d("nutgame", "current orientation: Land");
            //设置 Main Height
            layoutParams.height = DensityUtil.dpToPx(getActivity(),360);
            rLayoutParams.height = DensityUtil.dpToPx(getActivity(),360);
            //设置 Main width
            layoutParams.width = DensityUtil.dpToPx(getActivity(),340);
            rLayoutParams.width = DensityUtil.dpToPx(getActivity(),340);
        }

        // Page scripts can call only the @JavascriptInterface methods of this object, under the
        // name "JObject".
        announcementWeb.addJavascriptInterface(this.new QuickGameJsInterface(),"JObject");
        // Clearing the cache and history makes each display load the notice afresh.
        announcementWeb.clearCache(true);
        announcementWeb.clearHistory();
        announcementWeb.getSettings().setJavaScriptEnabled(true);
        announcementWeb.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        // Colour 0 is fully transparent, so the rounded corners show what lies behind the page.
        announcementWeb.setBackgroundColor(0);    //设置背景透明
        announcementWeb.getSettings().setAllowFileAccessFromFileURLs(false);
        announcementWeb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        String sUserAgent = announcementWeb.getSettings().getUserAgentString();
        announcementWeb.getSettings().setUserAgentString(sUserAgent+"QuickSDKAndroid");

        announcementWeb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                announcementWeb.evaluateJavascript("", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {}});
                super.onPageFinished(view, url);
                // Runs after the page has loaded, so the document body exists when its style is
                // set.
                injectCSS(view, "body { border-radius: 10px; }");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops any page with a certificate error from loading.
                handler.cancel();
            }
        });


        int orientation = getActivity().getResources().getConfiguration().orientation;

        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            screenType = "1";
        }else {
            screenType = "0";
        }
        // The rewritten HTML, with images scaled to fit the width, is written back to the shared
        // Constant field.
        Constant.noticeContent = Constant.noticeContent.replace("<img","<img style=\"max-width:100%;height:auto\"");
        // The URL is noticeContent + "/theme/" + the theme from initData.
        announcementWeb.loadUrl(Constant.noticeContent + "/theme/" + initData.getAppAuthInfo().getTheme());
    }

    /**
     * Every path through callAndroidFunction returns "", so the page gets no data back from these
     * calls.
     */
    class QuickGameJsInterface {

        @JavascriptInterface
        public String callAndroidFunction(String param) {
            Log.d("quickgame","callAndroidFunction: " + param);
            try{
                JSONObject json = new JSONObject(param);
                // optString gives "" when "action" is missing, so no branch matches and nothing
                // happens.
                String action = json.optString("action");
                // When "params" is absent, the field is null.
                params = json.optJSONObject("params");

                Intent intent = new Intent();
                new Bundle();
                // The boolean result of joinQQGroup is ignored.
                if(action.equals("QQ_joinGroup")){
                    String qqkey = params.getString("key");
                    joinQQGroup(getActivity(),qqkey);
                    return "";
                }else if(action.equals("openUrl")){
                    // Clearing the component and selector lets the system pick any browsable
                    // activity for the URL.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setData(Uri.parse(params.getString("url")));
                    startActivity(intent);
                }else if(action.equals("closeNotice")){
                    // dontShow is stored only when the key is present. The date is stored as
                    // month-day, and MONTH is zero-based, hence the +1: 5 March gives "3-5".
                    if(params != null && params.has("dontShow")){
                        boolean dontShow = params.getBoolean("dontShow");
                        Calendar ca = Calendar.getInstance();
                        String updateTime = ca.get(Calendar.MONTH)+1 + "-" + ca.get(Calendar.DATE);
                        QGSdkUtils.saveString(getActivity(),"updateShowTime",updateTime);
                        QGSdkUtils.saveString(getActivity(),"dontShow",dontShow+"");
                    }
                    // When noticeShowNode is 1, product status is requested on close. The manager
                    // used depends on whether NutSdk has an init callback.
                    if (Constant.noticeShowNode==1) {
                        if (NutSdk.getInstance().getInitCallback() != null) {
                            NutInitManager.getInstance().getProductStatus();
                        } else {
                            InitManager.getInstance().getProductStatus();
                        }
                    }
                    // Finishing the hosting activity is what closes the notice.
                    getActivity().finish();
                }

            }catch (Exception e){
                e.printStackTrace();
                Log.e("Quickgame", "QuickGameJsInterface: " + e.toString());
            }

            return "";
        }

    }

    /**
     * Returns true only when the app package is installed and startActivity does not throw; the
     * key is appended to the end of the encoded URL.
     */
    public boolean joinQQGroup(Activity context, String key) {
        Log.d("Quickgame", "joinQQGroup: " + key);
        boolean isInstall = checkApkExist(context, "com.tencent.mobileqq");
        if (isInstall) {
            boolean flag=false;
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                getActivity().startActivity(intent);
                flag = true;
            } catch (Exception e) {
                flag = false;
                Log.e("Quickgame", "joinQQGroup: " + e.toString());
            }
            return flag;
        } else {
            return false;
        }
    }

    /**
     * Returns false for a null or empty name, or when the package manager throws
     * NameNotFoundException.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    private void injectCSS(WebView webView, String css) {
        // Sets the body's WebKit border radius to 10px through script; the callback is null, so
        // the result is discarded.
        webView.evaluateJavascript("javascript:document.body.style.webkitBorderRadius='10px'; void 0",null);
    }

    public static boolean isPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT counts; an undefined or square configuration returns false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public View findView(String idName) {
        // Resolves the id name to a resource id, then searches the inflated root; the result is
        // null when no view has that id.
        int resId = QGSdkUtils.getResId(getActivity(), idName);
        return inflate.findViewById(resId);
    }

}
