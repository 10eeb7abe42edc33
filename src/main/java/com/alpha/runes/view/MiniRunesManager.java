package com.alpha.runes.view;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alpha.runes.bean.LibBean;
import com.alpha.runes.callback.RunesDismissCallback;
import com.alpha.runes.callback.RunesInitCallback;
import com.alpha.runes.callback.RunesManagerGetTokenCallback;
import com.alpha.runes.dialog.DialogDismissListener;
import com.alpha.runes.enu.RunesStatusCode;
import com.alpha.runes.util.AESUtils;
import com.alpha.runes.util.BarUtils;
import com.alpha.runes.util.Base64Util;
import com.alpha.runes.util.Constants;
import com.alpha.runes.util.FindViewByType;
import com.alpha.runes.util.JsUtil;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.RequestUtil;
import com.alpha.runes.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniRunesManager {
    private static MiniRunesManager runesManager;
    static HashMap<String, String> map;
    public static Activity mContext;
    private static int version;
    private static LibBean libBean;
    private String token;
    public int mode;
    public Boolean isInitRunes = false;
    static String show_hide;
    byte[] decode = "".getBytes();
    private String alphaRunesSpeedShow;
    InitRunesManagerCallback managerCallback;

    private WebView webView;
    private WebViewClient hostClient;
    private String speedConfig;
    public String platform;
    public String tips;
    public int engineCode;
    byte[] bytes;


    public static MiniRunesManager getInstance() {
        if (runesManager == null) {
            synchronized (MiniRunesManager.class) {
                runesManager = new MiniRunesManager();
            }
        }
        return runesManager;
    }

    private boolean isNeedUpdate = false;
    private boolean isInitSuccesful = false;


    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 || msg.what == 6 || msg.what == 7 || msg.what == 2) {
                if (msg.what == 6 || msg.what == 7) {
                    Constants.platForm = "js";
                }

                if (runesInitCallback != null) {
                    if ("com.fknsgzf.jg".equals(mContext.getApplication().getPackageName())) {
                        Tool.luaload(mContext, mContext.getAssets(), "script/BattleLayer.lua");
                    }
                    isInitSuccesful = true;
                    isInitRunes = true;
                    runesInitCallback.onSuccess();
                }

            } else {
                if (runesInitCallback != null) {
                    switch (msg.what) {
                        case 1:
                        case 3:
                        case 4:
                            isInitRunes = false;
                            hideFloatBall();
                            runesInitCallback.onFailed(RunesStatusCode.getStatus(msg.what).getMsg() + "code:" + msg.what);
                            break;
                        default:
                            runesInitCallback.onSuccess();
                            isInitRunes = true;
                            break;
                    }

                }
            }
            return false;
        }
    });


    public static LibBean parseJson(String jsonStr) throws JSONException {
        JSONObject obj = new JSONObject(jsonStr);
        int version = obj.getInt("version");
        //获取json中的list数组
        JSONArray list = obj.getJSONArray("list");
        //创建一个集合
        List<LibBean.ListBean> listBean = new ArrayList<>();
        //遍历数组
        for (int i = 0; i < list.length(); i++) {
            //取出数组中的每一个json，并解析，将数据bean加入集合
            JSONObject jsonObject = list.getJSONObject(i);
            //取出json中字段的值
            String cpu = jsonObject.getString("cpu");
            String link = jsonObject.getString("link");
            int libVersion = jsonObject.getInt("version");
            //加入集合
            listBean.add(new LibBean.ListBean(cpu, link, libVersion));
        }
        //创建对象，将集合传入
        libBean = new LibBean(version, listBean);
        return libBean;
    }


    private static String getDestinationPath(Activity activity, String filename) {
        File soDir = new File(activity.getFilesDir().getPath() + "/" + filename);
        if (!soDir.exists()) {
            soDir.mkdirs();
        }
        return soDir.getPath() + "/" + "librunes.so";
    }

    public void init(final HashMap<String, String> paramsMap, Activity activity, InitRunesManagerCallback
            callback) {
        //此处的BarUtils为特殊需求流海和虚拟栏的处理
        setStatusBarHeight(activity);

        mContext = activity;
        this.managerCallback = callback;

        String packageName = mContext.getPackageName();
        if (!TextUtils.isEmpty(packageName) && !packageName.equals("com.fknsgzf.jg")) {
            Tool.loadRunes(mContext, mHandler);
        }

        initLifeListener(mContext.getApplication());
        map = paramsMap;
        if (paramsMap.containsKey("speedConfig")) {
            String speedConfig = paramsMap.get("speedConfig");
            try {
                JSONObject obj = new JSONObject(speedConfig);
                String packages = obj.optString("packages");
                if (TextUtils.isEmpty(packages)) {
                    callback.onFailed(RunesStatusCode.PACKAGENULL);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (paramsMap.containsKey("theme")) {
            String theme = paramsMap.get("theme");
            if (!TextUtils.isEmpty(theme)) {
                Constants.theme = theme;
            }
        }

        MiniRunesFloatBallManager.getInstance().init(mContext, map);

        show_hide = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");
        if (paramsMap.containsKey("rate")) {
            String rate = paramsMap.get("rate");
            PreferencesUtil.saveInt(mContext, "alpha_runes_number", Integer.parseInt(rate));
        }
        //获取本地存的球的状态
        alphaRunesSpeedShow = PreferencesUtil.getString(mContext, "alpha_runes_speed_float_ball_show", "");

        //如果一开始map里面有speedConfig字段的话，说明用户已经将刷新得到的配置缓存到游戏本地，就不用再发送请求了
        if (paramsMap.containsKey("speedConfig")) {
            speedConfig = paramsMap.get("speedConfig");
            try {
                JSONObject obj = new JSONObject(speedConfig);
                this.token = obj.getString("token");
                Tool.init(mContext, this.token);
            } catch (Exception e) {
                Log.e("MiniRunesManager",e.getMessage());
            }
        } else {
            token = PreferencesUtil.getString(mContext, "alpha_runes_token", "");
        }
        if (this.token != null && !TextUtils.isEmpty(token)) {
            initWebview();
        }
        if (!TextUtils.isEmpty(this.token) && !isNeedUpdate) {
            Log.e("RunesManager.init", "开始复制so文件");
            PreferencesUtil.saveBoolean(mContext, "alpha_runes_tool_type", true);
            PreferencesUtil.saveBoolean(mContext, "alpha_runes_speed_type", false);
            bytes = Base64Util.decode(token);
            if (map.containsKey("floatBall")) {
                if (map.get("floatBall").equals("1")) {
                    if (!alphaRunesSpeedShow.equals("show")) {
                        showFloatBall(mContext);
                    }
                }
            } else {
                if (alphaRunesSpeedShow.equals("show")) {
                    showFloatBall(mContext);
                }
            }
            String savedConfig = PreferencesUtil.getString(mContext, "alpha_aes_str", "");
            if (!TextUtils.isEmpty(speedConfig)) {
                getSpeedConfig(speedConfig);
            } else if (!TextUtils.isEmpty(savedConfig)) {
                getSpeedConfig(savedConfig);
            }
            managerCallback.onSuccess();

        } else {
            Log.e("RunesManager.init", "RunesManager.init5");
            if (paramsMap.containsKey("speedConfig")) {
                String speedConfig = paramsMap.get("speedConfig");
                if (!TextUtils.isEmpty(speedConfig)) {
                    initData(speedConfig);
                }
            } else
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequestUtil.postJsonData(Constants.speedHost + "/speed/init", String.valueOf(new JSONObject(paramsMap)),
                                mContext, new RunesManagerGetTokenCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        Log.e("RunesManager.init", "firstInitSuccess");
                                        initData(obj);
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        Log.e("RunesManager.init", "firstInitFailed");
                                        PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "2");
                                        hideFloatBall();
                                        managerCallback.onFailed(RunesStatusCode.INITERROR);
                                    }
                                }, 1);
                    }
                }).start();

        }
    }

    private void initLifeListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("nutgame", "MiniRunesManager.onActivityResumed:" + activity.getLocalClassName());


            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    public Activity getmActivity() {
        return mContext;
    }


    private void getSpeedConfig(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            token = obj.optString("token");
            gameLib = obj.optString("gameLib");
            platform = obj.optString("engineName");
            engineCode = obj.optInt("engineCode");
            mode = obj.optInt("mode");
            double optDouble = obj.optDouble("ratio");
            PreferencesUtil.saveFloat(mContext, "alpha_runes_ratio", (float) optDouble);
            String tokenRefresh = obj.optString("tokenRefresh");
            PreferencesUtil.saveString(mContext, "alpha_runes_update_time", tokenRefresh);

            tips = obj.optString("tips");
            if (obj.has("icons")) {
                JSONArray icons = obj.optJSONArray("icons");
                if (icons.length() > 0) {
                    PreferencesUtil.saveString(mContext, "alpha_icons", icons.toString());
                }
            }
        } catch (JSONException e) {
            Toast.makeText(mContext, "加速参数解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static String gameLib;


    private void copySoFile(Activity activity) {

        Tool.loadRunes(activity, mHandler);

    }


    private void getSpeedModels(final HashMap<String, String> paramsMap,
                                final InitRunesManagerCallback callback) {
        new Thread() {
            @Override
            public void run() {
                RequestUtil.getSpeedModel(Constants.speedHost + "/speed/plan", String.valueOf(new JSONObject(paramsMap)), mContext, new RunesManagerGetTokenCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        Log.e("RunesManager.SpeedModel", obj.toString());
                        try {
                            JSONObject response = new JSONObject(obj.toString());
                            int code = response.optInt("code");
                            if (code == 0) {
                                String decrypted = AESUtils.decrypt(response.optString("data"));
                                Log.e("---mSM解密后的data数据--", decrypted);
                                PreferencesUtil.saveString(mContext, "speedList", decrypted);
                                JSONArray plans = new JSONArray(decrypted);
                                for (int i = 0; i < plans.length(); i++) {
                                    Object item = plans.get(i);//获取数组对象的每项数据
                                    Log.e("---m解密后的item数据--", item.toString());
                                }
                                callback.onSuccess();
                            } else {
                                callback.onFailed(RunesStatusCode.getStatus(code));
                            }


                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }


                    }

                    @Override
                    public void onFailed(String error) {

                        Log.e("RunesManager.SpeedMode", error);
                    }
                }, 1);
            }
        }.start();
    }

    private void initData(Object obj) {

        try {
            JSONObject config = new JSONObject(obj.toString());
            String data = "";
            String code = "";

            if (config.has("token")) {
                token = config.getString("token");
            } else {
                data = config.optString("data");
                code = config.optString("code");
            }
            if (!(code).equals("0") && TextUtils.isEmpty(token)) {
                PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "2");
                Log.e("RunesManager.init", "RunesManager.init9");
                String message = config.optString("message");
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                String decrypted = AESUtils.decrypt(data);
                PreferencesUtil.saveString(mContext, "alpha_aes_str", TextUtils.isEmpty(token) ? decrypted : config.toString());
                if (!TextUtils.isEmpty(token)) {
                    JSONObject jsonObject=config;
                    Log.e("radio",jsonObject.optString("ratio"));
                } else {
                     config = new JSONObject(decrypted);
                }
                token = config.optString("token");
                gameLib = config.optString("gameLib");
                platform = config.optString("engineName");
                engineCode = config.optInt("engineCode");
                mode = config.optInt("mode");
                String tokenRefresh = config.optString("tokenRefresh");
                PreferencesUtil.saveString(mContext, "alpha_runes_update_time", tokenRefresh);

                tips = config.optString("tips");

                if (config.has("icons")) {
                    JSONArray icons = config.optJSONArray("icons");
                    if (icons.length() > 0) {
                        PreferencesUtil.saveString(mContext, "alpha_icons", icons.toString());
                    }
                }
                parseJson(gameLib);
                version = libBean.getVersion();
                Log.e("RunesManager.init", "RunesManager.init11");


                PreferencesUtil.saveInt(mContext, "alpha_runes_version", version);
                PreferencesUtil.saveFloat(mContext, "alpha_runes_ratio", (float) config.optDouble("ratio", 1.0));

                if (!token.isEmpty()) {
                    if (map.containsKey("floatBall")) {
                        if (map.get("floatBall").equals("1")) {
                            if (alphaRunesSpeedShow.equals("show")) {
                                showFloatBall(mContext);
                            }
                        }
                    } else {
                        if (alphaRunesSpeedShow.equals("show")) {
                            showFloatBall(mContext);
                        }
                    }

                    showHideFloatBall();
                    PreferencesUtil.saveString(mContext, "alpha_runes_token", token);
                    bytes = Base64Util.decode(token);
                    PreferencesUtil.saveBoolean(mContext, "alpha_runes_speed_type", false);
                }
                initWebview();
                managerCallback.onSuccess();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            managerCallback.onFailed(RunesStatusCode.INITERROR);
        }
    }

    public void initWebview() {
        webView = FindViewByType.findWebView(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != webView) {
                hostClient = webView.getWebViewClient();
            }
        }
        if (webView != null) {

            if (!TextUtils.isEmpty(token)) {
                Tool.init(mContext, token);
            }

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebSettings webSettings = webView.getSettings();
                    //支持js代码
                    webSettings.setJavaScriptEnabled(true);
                    //允许js弹出窗口(javascript:window.open()),也不影响 webview.addJavascriptInterface方法;
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    //允许访问文件
                    webSettings.setAllowFileAccess(true);
                    //自适应宽高
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    //缩放操作，支持缩放，默认为true。是下面那个的前提。
                    webSettings.setSupportZoom(true);
                    //设置内置的缩放控件，若为false，则该webview不可缩放
                    webSettings.setBuiltInZoomControls(true);
                    //支持viewport
                    webSettings.setUseWideViewPort(true);
                    //支持多窗口
                    webSettings.setSupportMultipleWindows(true);
                    //启用DOM Storage
                    webSettings.setDomStorageEnabled(true);
                    //启用地理定位
                    webSettings.setGeolocationEnabled(true);
                    //插件按需加载
                    webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    //渲染优先级
                    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    //允许js弹出窗口(javascript:window.open()),也不影响 webview.addJavascriptInterface方法;
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                    webSettings.setSupportMultipleWindows(false);
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                    //同步cookie
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieSyncManager.createInstance(mContext).startSync();
                    //同步cookie
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieSyncManager.createInstance(mContext).startSync();
                    webView.setWebViewClient(new MyH5WebviewClient());
                }
            });


        } else {
            Log.e("webview", "webview为空");
        }
    }

    public void initWebView(Activity activity) {
        mContext = activity;
        webView = FindViewByType.findWebView(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != webView) {
                hostClient = webView.getWebViewClient();
            }
        }
        if (webView != null) {
            if (!TextUtils.isEmpty(token)) {
                Tool.init(mContext, token);
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebSettings webSettings = webView.getSettings();
                    //支持js代码
                    webSettings.setJavaScriptEnabled(true);
                    //允许js弹出窗口(javascript:window.open()),也不影响 webview.addJavascriptInterface方法;
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    //允许访问文件
                    webSettings.setAllowFileAccess(true);
                    //自适应宽高
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    //缩放操作，支持缩放，默认为true。是下面那个的前提。
                    webSettings.setSupportZoom(true);
                    //设置内置的缩放控件，若为false，则该webview不可缩放
                    webSettings.setBuiltInZoomControls(true);
                    //支持viewport
                    webSettings.setUseWideViewPort(true);
                    //支持多窗口
                    webSettings.setSupportMultipleWindows(true);
                    //启用DOM Storage
                    webSettings.setDomStorageEnabled(true);
                    //启用地理定位
                    webSettings.setGeolocationEnabled(true);
                    //插件按需加载
                    webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                    //渲染优先级
                    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    //允许js弹出窗口(javascript:window.open()),也不影响 webview.addJavascriptInterface方法;
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                    webSettings.setSupportMultipleWindows(false);
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                    //同步cookie
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieSyncManager.createInstance(mContext).startSync();
                    //同步cookie
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieSyncManager.createInstance(mContext).startSync();
                    webView.setWebViewClient(new MyH5WebviewClient());
                }
            });


        } else {
            Log.e("webview", "webview为空");
        }
    }

    /**
     * 触发加速
     */
    public void triggerRunes() {
        Tool.loadRunes(mContext, mHandler);

        if (!isInitRunes) {
            Tool.init(mContext, this.token);
        }
    }


    private RunesInitCallback runesInitCallback;

    public void initTools(RunesInitCallback runesInitCallback) {
        this.runesInitCallback = runesInitCallback;
        if (!isInitRunes) {
            Tool.init(mContext, this.token);
        }

    }


    public void reInitTools(String token, RunesInitCallback runesInitCallback) {
        Tool.loadRunes(mContext, mHandler);
        int res = Tool.init(mContext, token);
        if (res == RunesStatusCode.AVAILABLE.getCode()) {
            isInitRunes = true;
            runesInitCallback.onSuccess();
        } else {
            if (res < 5) {
                runesInitCallback.onFailed(RunesStatusCode.getStatus(res).getMsg());
            } else {
                runesInitCallback.onFailed("初始化发生未知错误");
            }
            PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "2");
            isInitRunes = false;
        }
    }

    public void setSpeed(float speed) {
        // The float ball is shared with the full module: without a mini init its speeds go there.
        if (mContext == null) {
            RunesManager.getInstance().setSpeed(speed);
            return;
        }
        runSpeed(speed);
    }

    public interface InitRunesManagerCallback {
        void onSuccess();

        void onFailed(RunesStatusCode msg);

    }


    public interface RunesStatusCallback {
        void onSuccess();

        void onFailed(RunesStatusCode msg);

    }

    public static class TriggerRunesException extends Exception {

        private final int code;

        public TriggerRunesException(int code) {
            this.code = code;

        }

        public int getCode() {
            return code;
        }
    }

    private void runSpeed(float speed) {
        Log.e("nutgame", "runSpped:" + speed + " engineCode:" + engineCode + "mode: " + mode);
        if (PreferencesUtil.getBoolean(mContext, "alpha_first_runnes", true)) {
            if (!TextUtils.isEmpty(tips)) {
                mContext.runOnUiThread(() -> {
                    Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
                });
            }
            PreferencesUtil.saveBoolean(mContext, "alpha_first_runnes", false);
        }
        if (engineCode == 4 && mode == 2) {
            setCocos2dxjsSpeed(speed);
        } else if (engineCode == 4 && mode == 3) {
            Tool.update(mContext, speed);
        } else if (engineCode == 6 || engineCode == 7) {
            JsUtil.speedAsset(webView, (int) speed);
        } else {
            Tool.update(mContext, speed);
        }
    }

    public void showFloatBall(Activity activity) {
        String autoEdge = PreferencesUtil.getString(activity, "alpha_runes_speed_auto_edge", "");
        MiniRunesFloatBallManager.getInstance().showFloatBall(activity, map);
        boolean isHideLine = TextUtils.isEmpty(autoEdge) ? false : true;
        //判断缩边功能
        MiniRunesFloatBallManager.getInstance().showHideMiniBall(isHideLine, false);

    }

    public void hideFloatBall() {
        if (mContext != null)
            mContext.runOnUiThread(() -> {
                MiniRunesFloatBallManager.getInstance().hideFloatBall();
            });
    }

    private void saveUpdateTime() {
        PreferencesUtil.saveString(mContext, "alpha_runes_update_time", System.currentTimeMillis() + "");
    }


    public void showRunesDialog(Activity activity, RunesDismissCallback callback) {
        MiniRunesFloatBallManager.getInstance().showDialog(activity, map, callback);
    }

    public void showRunesDialog(Activity activity, DialogDismissListener listener) {
        MiniRunesFloatBallManager.getInstance().showDialog(activity, map, listener);
    }

    public void showRunesDialog(Activity activity) {
        MiniRunesFloatBallManager.getInstance().showDialog(activity, map);
    }

    public void showRunesDialog(RunesStatusCallback statusCallback) {
        MiniRunesFloatBallManager.getInstance().showDialog(mContext, map, new DialogDismissListener() {
            @Override
            public void dismiss() {
            }

        });
    }


    private static void showHideFloatBall() {
        if (TextUtils.isEmpty(show_hide) && (map != null)) {
            if (map.containsKey("floatBall")) {
                if (!(map.get("floatBall")).isEmpty()) {
                    if (!(map.get("floatBall")).equals("2")) {
                        MiniRunesManager.getInstance().showFloatBall(mContext);
                    } else {
                        MiniRunesFloatBallManager.getInstance().hideFloatBall();
                    }
                } else {
                    MiniRunesFloatBallManager.getInstance().hideFloatBall();
                }
            } else {
                MiniRunesFloatBallManager.getInstance().hideFloatBall();
            }
        } else if (TextUtils.isEmpty(show_hide) && (map == null)) {
            MiniRunesManager.getInstance().hideFloatBall();
        } else if (show_hide.equals("1")) {
            MiniRunesManager.getInstance().showFloatBall(mContext);
        } else if (show_hide.equals("2")) {
            MiniRunesManager.getInstance().hideFloatBall();
        }
    }

    private void setCocos2dxjsSpeed(float speed) {
        float finalSpeed = speed == 0 ? 1 : speed;
        Log.e("RunesManager", "coscos2djs1" + finalSpeed);

        try {
            Class<?> cocos2dxActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Class<?> cocos2dxHelperClass = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            Method getActivityMethod = cocos2dxHelperClass.getMethod("getActivity");
            Activity invokedActivity = (Activity) getActivityMethod.invoke(null);

            Class<?> jsJavaBridgeClass = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            Method runOnGLThreadMethod = cocos2dxActivityClass.getDeclaredMethod("runOnGLThread", Runnable.class);
            runOnGLThreadMethod.setAccessible(true);
            Method evalStringMethod = jsJavaBridgeClass.getDeclaredMethod("evalString", String.class);
            evalStringMethod.setAccessible(true);

            runOnGLThreadMethod.invoke(invokedActivity, (Runnable) () -> {
                Log.e("RunesManager", "coscos2djs2" + finalSpeed);
                Tool.update(mContext, finalSpeed);
            });
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException |
                 NoSuchMethodException e) {
            showToast();
        }
    }


    private void showToast() {
        mContext.runOnUiThread(() -> {
            Toast.makeText(mContext, "该游戏选无法加速", Toast.LENGTH_SHORT).show();
        });
    }

    private static void setStatusBarHeight(Activity activity) {
        DisplayMetrics display_metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(display_metrics);
        int displayHeight = display_metrics.heightPixels;
        View contentView = activity.findViewById(android.R.id.content);
        contentView.post(() -> {
            int contentHeight = contentView.getHeight();
            BarUtils.statusBarHeight = displayHeight - contentHeight;
        });
    }

    private class MyH5WebviewClient extends WebViewClient {
        private String hostUrl = "";

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {


            if (request.getUrl().toString().contains("alipay")) {
            } else if (request.getUrl().toString().contains(".js")) {
                Log.e("jsName", "substring:" + request.getUrl().toString().substring(0, request.getUrl().toString().lastIndexOf("/")));
                if (TextUtils.isEmpty(request.getUrl().toString())) {
                    if (hostClient != null) {
                        return hostClient.shouldInterceptRequest(view, request);
                    }
                } else if (request.getUrl().toString().contains(hostUrl) && !TextUtils.isEmpty(hostUrl)) {
                    if (hostClient != null) {
                        return hostClient.shouldInterceptRequest(view, request);
                    }
                } else if (request.getUrl().toString().contains("huosdk.js") || request.getUrl().
                        toString().contains(".json") || request.getUrl().toString().
                        contains("qzone") || request.getUrl().toString().contains("qq.com")
                        || request.getUrl().toString().contains("game.js")) {
                    if (hostClient != null) {
                        return hostClient.shouldInterceptRequest(view, request);
                    }
                } else {
                    int lastSlash = request.getUrl().toString().lastIndexOf("/");
                    hostUrl = request.getUrl().toString().
                            substring(0, lastSlash);
                    String urlData = JsUtil.getUrlData(request, "all.js");
                    Log.e("jsName", "hostUrl:" + request.getUrl().toString());
                    InputStream is = new ByteArrayInputStream(urlData.getBytes());
                    return new WebResourceResponse("text/html", "utf-8", is);
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        public MyH5WebviewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("gamebox", "shouldOverrideUrlLoading:  " + url);
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {

                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Log.e("unused", "open url fail=" + url);
                }

                Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (hostClient != null) {
                hostClient.onPageStarted(webView, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (hostClient != null) {
                hostClient.onPageFinished(webView, url);
            }

        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (hostClient != null) {
                hostClient.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (hostClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (hostClient.shouldOverrideUrlLoading(view, request)) {
                        return true;
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    private static class MyH5WebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            // Log写这个类中，搜的时候可以使用Console搜索打印的信息
            Log.i("Console", "[" + cm.messageLevel() + "] " + cm.message() + "(" + cm.sourceId() + ":" + cm.lineNumber() + ")");
            return super.onConsoleMessage(cm);
        }
    }

}
