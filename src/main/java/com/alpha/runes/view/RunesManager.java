/*
 * Sets up a native speed-control library for the hosting activity and applies speed changes to the
 * running game. init stores the activity and params map in static fields and starts the library
 * load, whose result arrives as a message on mHandler. It then either reuses a token from the
 * "speedConfig" param or from preferences, or fetches a config from the server and passes it
 * through the two initData overloads. Config fields (token, engineCode, mode, tips, gameLib) are
 * kept on the singleton and in preferences, and runSpeed later uses them to choose between the
 * native, Cocos2d-x and JS paths. Float ball and dialog display go to MiniRunesFloatBallManager
 * with the same params map, so init must run before the other methods, which read mContext and
 * map.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alpha.runes.bean.LibBean;
import com.alpha.runes.callback.RunesDismissCallback;
import com.alpha.runes.callback.RunesInitCallback;
import com.alpha.runes.callback.RunesManagerGetTokenCallback;
import com.alpha.runes.dialog.DialogDismissListener;
import com.alpha.runes.dialog.RunesDialog;
import com.alpha.runes.enu.RunesStatusCode;
import com.alpha.runes.util.AESUtils;
import com.alpha.runes.util.Base64Util;
import com.alpha.runes.util.Constants;
import com.alpha.runes.util.JsUtil;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.RequestUtil;
import com.alpha.runes.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunesManager {

    /**
     * Created by getInstance on first use.
     */
    private static RunesManager runesManager;
    /**
     * Set by init and used for preferences, toasts, UI-thread posting and native calls.
     */
    public static Activity mContext;
    private static int version;
    byte[] bytes;
    private static LibBean libBean;
    public Boolean isInitRunesManager = false;
    /**
     * Set true by mHandler on success codes or by reInitTools on AVAILABLE; triggerRunes skips
     * Tool.init while it is true.
     */
    public Boolean isInitRunes = false;
    private static String gameLib;
    public String platform;
    /**
     * Read from the config; runSpeed picks the speed path from these, e.g. engineCode 4 with mode
     * 2 goes through Cocos2d-x.
     */
    public int engineCode, mode;
    public String tips;
    private String token;
    /**
     * The params map given to init, passed to the float ball manager and read for its "floatBall"
     * value.
     */
    static HashMap<String, String> map;
    byte[] decode = "".getBytes();
    private boolean isNeedUpdate = false;
    /**
     * Set only by mHandler on a success code; until then setSpeed loads the library before
     * applying a speed.
     */
    private boolean isInitSuccesful = false;

    private WebView webView;
    InitRunesManagerCallback managerCallback;
    /**
     * All four ABI flags must be true before triggerRunes does anything; initData sets all of
     * them, and isSoFileDownloaded sets each one whose file exists.
     */
    private boolean isArm64Downloaded = false;
    private boolean isArm32Downloaded = false;
    private boolean isx86Downloaded = false;
    private boolean isx64Downloaded = false;
    private static RunesDialog dialog;
    /**
     * Saved "alpha_runes_speed_show" value read at init: "1" shows the ball, "2" hides it, and
     * empty lets the "floatBall" param decide in showHideFloatBall.
     */
    static String show_hide;
    public int reCommendRate = 10;

    private String alphaRunesSpeedShow;
    /**
     * Raw JSON from the "speedConfig" param; when present it takes precedence over the saved
     * config.
     */
    private String speedConfig;

    private static Method evalString;
    static boolean speed_type;

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static RunesManager getInstance() {
        if (runesManager == null) {
            synchronized (RunesManager.class) {
                runesManager = new RunesManager();
            }
        }
        return runesManager;
    }

    public void init(final HashMap<String, String> paramsMap, Activity activity, InitRunesManagerCallback callback) {
        RunesManager.mContext = activity;
        this.managerCallback = callback;
        RunesManager.map = paramsMap;
        // 加载so
        Tool.loadRunes(mContext, mHandler);
        // The float ball manager gets the same params map before any show or hide call below uses
        // it.
        MiniRunesFloatBallManager.getInstance().init(mContext, paramsMap);
        show_hide = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");
        if (paramsMap.containsKey("rate")) {
            // "rate" goes through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException out of init.
            PreferencesUtil.saveInt(mContext, "alpha_runes_number", Integer.parseInt(map.get("rate")));
        }
        alphaRunesSpeedShow = PreferencesUtil.getString(mContext, "alpha_runes_speed_float_ball_show", "");

        if (paramsMap.containsKey("speedConfig")) {
            speedConfig = paramsMap.get("speedConfig");
            // A "speedConfig" that is not JSON or has no "token" key fails init.
            try {
                JSONObject jsonObject = new JSONObject(speedConfig);
                token = jsonObject.getString("token");
            } catch (JSONException e) {
                managerCallback.onFailed(RunesStatusCode.INITERROR);
                return;
            }
        } else {
            token = PreferencesUtil.getString(mContext, "alpha_runes_token", "");
        }


        // Fetch path for when neither the "speedConfig" param nor preferences supplied a token; a
        // speedConfig whose token is empty is handed straight to initData instead of being
        // requested.
        if (token.isEmpty() || isNeedUpdate) {
            Log.e("RunesManager.init", "RunesManager.init5");
            // 如果Token为空,需要重新获取sign信息
            if (paramsMap.containsKey("speedConfig")) {
                String config = paramsMap.get("speedConfig");
                if (!TextUtils.isEmpty(config)) {
                    initData(config);
                }
            } else {
                // The request runs off the main thread with the params map serialized as JSON. On
                // failure the ball is hidden, "2" is saved, which showHideFloatBall reads as hidden
                // on the next init, and the caller is told.
                new Thread(() -> RequestUtil.postJsonData(Constants.speedHost + "/speed/init", String.valueOf(new JSONObject(paramsMap)), mContext, new RunesManagerGetTokenCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.e("RunesManager.init", "firstInitSuccess");

                        initData(object);
                    }


                    @Override
                    public void onFailed(String message) {
                        Log.e("RunesManager.init", "firstInitFailed");
                        PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "2");


                        hideFloatBall();
                        managerCallback.onFailed(RunesStatusCode.INITERROR);
                    }
                }, 1)).start();
            }
        } else {
            // Cached-token path: no server request, and the config is rebuilt from speedConfig or
            // the saved "alpha_aes_str".
            PreferencesUtil.saveBoolean(mContext, "alpha_runes_tool_type", true);
            PreferencesUtil.saveBoolean(mContext, "alpha_runes_speed_type", false);
            bytes = Base64Util.decode(token);
            // The native library gets the token here too, as on the fetch path (initData).
            Tool.init(mContext, token);
            if (map.containsKey("floatBall")) {
                // With floatBall "1" the ball is shown only when the saved flag is not "show";
                // without the param it is shown only when the flag is "show".
                if (map.get("floatBall").equals("1") && !alphaRunesSpeedShow.equals("show")) {
                    showFloatBall(mContext);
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
            initWebview(mContext);
        }
    }

    /**
     * Fills the same fields as initData(JSONObject) but does not call Tool.init or parse gameLib.
     * A missing "ratio" makes optDouble return NaN, which is saved as is. A parse failure only
     * shows a toast.
     */
    private void getSpeedConfig(String configJson) {
        try {
            JSONObject object = new JSONObject(configJson);
            token = object.optString("token");
            gameLib = object.optString("gameLib");
            platform = object.optString("engineName");
            engineCode = object.optInt("engineCode");
            mode = object.optInt("mode");
            double ratio = object.optDouble("ratio");
            PreferencesUtil.saveFloat(mContext, "alpha_runes_ratio", (float) ratio);
            String tokenRefresh = object.optString("tokenRefresh");
            PreferencesUtil.saveString(mContext, "alpha_runes_update_time", tokenRefresh);
            tips = object.optString("tips");
            if (object.has("icons")) {
                JSONArray icons = object.optJSONArray("icons");
                if (icons.length() > 0) {
                    PreferencesUtil.saveString(mContext, "alpha_icons", icons.toString());
                }
            }
        } catch (JSONException e) {
            Toast.makeText(mContext, "加速参数解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects {"version":n,"list":[{"cpu":..,"link":..,"version":..}]}; any missing key throws
     * JSONException. The result is also stored in the static libBean, which initData reads right
     * after.
     */
    public static LibBean parseJson(String jsonString) throws JSONException {
        // 将 JSON 字符串转换为 JSONObject
        JSONObject jsonObject = new JSONObject(jsonString);

        // 提取 "version"
        int version = jsonObject.getInt("version");

        // 提取 "list"
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        List<LibBean.ListBean> listBeans = new ArrayList<>();

        // 遍历 JSON 数组并转换为 ListBean 对象
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject listObject = jsonArray.getJSONObject(i);

            String cpu = listObject.getString("cpu");
            String link = listObject.getString("link");
            int libVersion = listObject.getInt("version");

            listBeans.add(new LibBean.ListBean(cpu, link, libVersion));
        }

        // 创建并返回 LibBean 对象
        libBean = new LibBean(version, listBeans);
        return libBean;
    }



    // 获取指定目录下 librunes.so 的路径
    private static String getDestinationPath(Activity context, String path) {
        File destinationDirectory = new File(context.getFilesDir().getPath() + "/" + path);
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs(); // 创建目标路径
        }
        return destinationDirectory.getPath() + "/librunes.so";
    }

    /**
     * Only sets flags to true and never clears them.
     */
    private void isSoFileDownloaded() {
        File filesDir = new File(getDestinationPath(mContext, "libs/arm64-v8a"));
        if (filesDir.exists()) {
            isArm64Downloaded = true;
        }
        File filesDir32 = new File(getDestinationPath(mContext, "libs/armeabi-v7a"));
        if (filesDir32.exists()) {
            isArm32Downloaded = true;
        }
        File filesDirX86 = new File(getDestinationPath(mContext, "libs/x86"));
        if (filesDirX86.exists()) {
            isx86Downloaded = true;
        }
        File filesDirX64 = new File(getDestinationPath(mContext, "libs/x86_64"));
        if (filesDirX64.exists()) {
            isx64Downloaded = true;
        }
    }

    private void copySoFile(Activity mContext) {
        List<String> path = new ArrayList<>();
        path.add("libs/arm64-v8a");
        path.add("libs/armeabi-v7a");

        List<String> names = new ArrayList<>();
        names.add("libs/arm64-v8a/librunes.so");
        names.add("libs/armeabi-v7a/librunes.so");

        path.add("libs/x86_64");
        names.add("libs/x86_64/librunes.so");

        path.add("libs/x86");
        names.add("libs/x86/librunes.so");
        Tool.loadRunes(mContext, mHandler);
    }

    /**
     * Posts the params as JSON to /speed/plan on a new thread. Code 0 decrypts "data", saves it as
     * "speedList" and parses it as a JSON array before onSuccess; any other code is mapped through
     * RunesStatusCode.getStatus. A JSONException is rethrown as RuntimeException, and a request
     * failure is only logged, so the callback is not called then.
     */
    private void getSpeedModels(HashMap<String, String> paramsMap, InitRunesManagerCallback callback) {
        new Thread() {
            @Override
            public void run() {
                RequestUtil.getSpeedModel(Constants.speedHost + "/speed/plan", String.valueOf(new JSONObject(paramsMap)), mContext, new RunesManagerGetTokenCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        String body = object.toString();
                        Log.e("RunesManager.SpeedModel", body);
                        try {
                            JSONObject speedObj = new JSONObject(body);
                            int code = speedObj.optInt("code");
                            if (code == 0) {
                                String data = speedObj.optString("data");
                                String decryptData = AESUtils.decrypt(data);
                                Log.e("---mSM解密后的data数据--", decryptData);
                                PreferencesUtil.saveString(mContext, "speedList", decryptData);
                                JSONArray datas = new JSONArray(decryptData);
                                for (int i = 0; i < datas.length(); i++) {
                                    Log.e("---m解密后的item数据--", datas.get(i).toString());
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
                    public void onFailed(String message) {
                        Log.e("RunesManager.SpeedMode", message);

                    }
                }, 1);
            }
        }.start();
    }

    /**
     * Accepts two response shapes: a plain config with a top-level "token", or an envelope with
     * "code" and AES-encrypted "data". For example {"code":"0","data":"..."} is decrypted, saved
     * as "alpha_aes_str" and parsed, while {"code":"1","message":"m"} saves "2" and toasts "m"
     * without calling the init callback.
     */
    private void initData(Object object) {
        try {
            JSONObject response = new JSONObject(object.toString());
            String data = "";
            String code = "";
            JSONObject jsonObject = null;
            if (response.has("token")) {
                token = response.getString("token");
            } else {
                data = response.optString("data");
                code = response.optString("code");
            }
            if (!code.equals("0") && TextUtils.isEmpty(token)) {
                PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "2");

                Log.e("RunesManager.init", "RunesManager.init9");
                String message = response.optString("message");
                mContext.runOnUiThread(() -> Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show());
            } else {
                // Also runs when the response carried a token; data is then "" and the raw
                // response is what gets saved.
                String decrypted = AESUtils.decrypt(data);
                PreferencesUtil.saveString(mContext, "alpha_aes_str", TextUtils.isEmpty(token) ? decrypted : response.toString());
                if (!TextUtils.isEmpty(token)) {
                    jsonObject = response;
                } else {
                    jsonObject = new JSONObject(decrypted);

                }
                // The argument's static type is JSONObject, so this calls the other overload; it
                // does not recurse.
                initData(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            managerCallback.onFailed(RunesStatusCode.INITERROR);
        }
    }

    /**
     * Gives the token to the native library, turns gameLib into libBean, reports success through
     * initWebview and marks every ABI ready. A missing gameLib becomes "" and makes parseJson
     * throw before success is reported, which the caller turns into INITERROR.
     */
    private void initData(JSONObject jsonObject) throws JSONException {
        token = jsonObject.optString("token");
        gameLib = jsonObject.optString("gameLib");
        platform = jsonObject.optString("engineName");
        engineCode = jsonObject.optInt("engineCode");
        mode = jsonObject.optInt("mode");
        String tokenRefresh = jsonObject.optString("tokenRefresh");
        PreferencesUtil.saveString(mContext, "alpha_runes_update_time", tokenRefresh);

        tips = jsonObject.optString("tips");
        if (jsonObject.has("icons")) {
            JSONArray icons = jsonObject.optJSONArray("icons");
            if (icons.length() > 0) {
                PreferencesUtil.saveString(mContext, "alpha_icons", icons.toString());
            }
        }
        // token
        Tool.init(mContext, token);
        parseJson(gameLib);
        version = libBean.getVersion();
        initWebview(mContext);
        // 标记各架构so文件已就绪
        this.isArm64Downloaded = true;
        this.isArm32Downloaded = true;
        this.isx86Downloaded = true;
        this.isx64Downloaded = true;
        Log.e("RunesManager.init", "RunesManager.init11");

        PreferencesUtil.saveInt(mContext, "alpha_runes_version", version);
        // A missing or non-numeric "ratio" is saved as 1, the readers' default.
        PreferencesUtil.saveFloat(mContext, "alpha_runes_ratio", (float) jsonObject.optDouble("ratio", 1.0));
        // Here floatBall "1" needs the saved flag to be "show", the opposite of init's
        // cached-token branch; showHideFloatBall can then show or hide the ball again.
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

            // Saving the token makes the next init take the cached-token branch.
            PreferencesUtil.saveString(mContext, "alpha_runes_token", token);
            bytes = Base64Util.decode(token);
            PreferencesUtil.saveBoolean(mContext, "alpha_runes_speed_type", false);


        }
    }


    /**
     * Only notifies the init callback of success; no WebView is created here.
     */
    public void initWebview(Activity context) {
        if (managerCallback != null) {
            managerCallback.onSuccess();
        }
    }


    /**
     * Does nothing until all four ABI flags are set, then reloads the library and passes the token
     * again unless isInitRunes is already true.
     */
    public void triggerRunes() {
        if (isArm32Downloaded && isArm64Downloaded && isx86Downloaded && isx64Downloaded) {
            Tool.loadRunes(mContext, mHandler);
            if (!isInitRunes) {
                // token
                Tool.init(mContext, token);
            }
        }
    }


    /**
     * mHandler reports the load result to the callback stored here.
     */
    public void initTools(RunesInitCallback runesInitCallback) {
        Tool.loadRunes(mContext, mHandler);
        this.runesInitCallback = runesInitCallback;
    }

    /**
     * Synchronous: AVAILABLE succeeds; a state below 5 is turned into a message, e.g. 3 gives
     * RunesStatusCode.getStatus(3).getMsg(); 5 or above gives a generic message. Failure saves "2"
     * so the next init hides the ball.
     */
    public void reInitTools(String token, RunesInitCallback runesInitCallback) {
        Tool.loadRunes(mContext, mHandler);
        int state = Tool.init(mContext, token);
        if (state == RunesStatusCode.AVAILABLE.getCode()) {
            // 可用
            isInitRunes = true;
            runesInitCallback.onSuccess();
        } else {
            if (state < 5) {
                runesInitCallback.onFailed(RunesStatusCode.getStatus(state).getMsg());
            } else {
                runesInitCallback.onFailed("初始化发生未知错误");
            }
            PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "2");
            isInitRunes = false;
        }
    }

    /**
     * Carries an integer status code.
     */
    public static class TriggerRunesException extends Exception {
        private final int code;

        public TriggerRunesException(int code) {
            super();
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Before mHandler has reported success, the speed is applied only once the load succeeds; on
     * failure it is dropped.
     */
    public void setSpeed(float speed) {
        if (!isInitSuccesful) {
            initTools(new RunesInitCallback() {
                @Override
                public void onSuccess() {
                    runSpeed(speed);
                }

                @Override
                public void onFailed(String message) {

                }
            });
        } else {
            runSpeed(speed);
        }
    }

    /**
     * The first run shows tips once and clears the flag. Dispatch: engineCode 4 with mode 2 uses
     * Cocos2d-x; 4 with mode 3 uses Tool.update; 6 or 7 uses the JS asset with the speed cut to
     * int (2.5 becomes 2); anything else uses Tool.update.
     */
    private void runSpeed(float speed) {
        Log.e("nutgame", "runSpped:" + speed + " engineCode:" + engineCode + "mode: " + mode);
        if (PreferencesUtil.getBoolean(mContext, "alpha_first_runnes", true)) {
            if (!TextUtils.isEmpty(tips)) {
                mContext.runOnUiThread(() -> Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show());
            }
            PreferencesUtil.saveBoolean(mContext, "alpha_first_runnes", false);
        }
        if (engineCode == 4 && mode == 2) {
            setCocos2dxjsSpeed(speed);
        } else if (engineCode == 4 && mode == 3) {
            Tool.update(mContext, speed);
        } else if (engineCode == 6 || engineCode == 7) {
            JsUtil.speedAsset((int) speed);
        } else {
            Tool.update(mContext, speed);
        }
    }



    public void showFloatBall(Activity context) {
        MiniRunesFloatBallManager.getInstance().showFloatBall(context, map);

    }

    /**
     * Posted to the UI thread so it can be called from the request callbacks.
     */
    public void hideFloatBall() {
        mContext.runOnUiThread(() -> {
            MiniRunesFloatBallManager.getInstance().hideFloatBall();
        });
    }

    /**
     * Stores the current time in milliseconds as a decimal string.
     */
    private void saveUpdateTime() {
        PreferencesUtil.saveString(mContext, "alpha_runes_update_time", System.currentTimeMillis() + "");
    }

    private RunesInitCallback runesInitCallback;


    public void showRunesDialog(Activity context, RunesDismissCallback runesDismissCallback) {
        MiniRunesFloatBallManager.getInstance().showDialog(context, map, runesDismissCallback);
    }

    public void showRunesDialog(Activity context, DialogDismissListener dismissListener) {
        MiniRunesFloatBallManager.getInstance().showDialog(context, map, dismissListener);
    }
    public void showRunesDialog(Activity context) {
        MiniRunesFloatBallManager.getInstance().showDialog(context, map);
    }
    /**
     * The given RunesStatusCallback is not called; the dialog opens for mContext with an empty
     * dismiss listener.
     */
    public void showRunesDialog(RunesStatusCallback callback) {
        MiniRunesFloatBallManager.getInstance().showDialog(mContext, map, new DialogDismissListener() {
            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * A saved show_hide value wins: "1" shows the ball, "2" hides it, and any other non-empty
     * value leaves it as is. When it is empty, a "floatBall" param that is non-empty and not "2"
     * shows the ball; "2", empty or no param hides it; a null map hides it through the UI-thread
     * variant.
     */
    private static void showHideFloatBall() {
        if (TextUtils.isEmpty(show_hide)) {
            if (map != null) {
                if (map.containsKey("floatBall")) {
                    if (!map.get("floatBall").isEmpty()) {
                        if (!map.get("floatBall").equals("2")) {
                            getInstance().showFloatBall(mContext);
                        } else {
                            MiniRunesFloatBallManager.getInstance().hideFloatBall();
                        }
                    } else {
                        MiniRunesFloatBallManager.getInstance().hideFloatBall();

                    }
                } else {
                    MiniRunesFloatBallManager.getInstance().hideFloatBall();
                }
            } else {
                getInstance().hideFloatBall();
            }
        } else {
            if (show_hide.equals("1")) {
                getInstance().showFloatBall(mContext);
            } else if (show_hide.equals("2")) {
                getInstance().hideFloatBall();
            }
        }
    }

    /**
     * Serves JsUtil content for request URLs containing "loadsdk" or "pal.max.js", and lets URLs
     * containing "alipay" and all others load normally.
     */
    private class MyH5WebviewClient extends WebViewClient {
        private String hostUrl = "";

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().contains("alipay")) {
                return super.shouldInterceptRequest(view, request);
            } else {
                Log.e("jsName", "substring:" + request.getUrl().toString());
                if (request.getUrl().toString().contains("loadsdk") || request.getUrl().toString().contains("pal.max.js")) {
                    String name = "all.js";
                    String data = JsUtil.getUrlData(request, name);
                    Log.e("jsName", "hostUrl:" + request.getUrl().toString());

                    return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(data.getBytes()));
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("gamebox", "shouldOverrideUrlLoading:  " + url);
            if (url == null) return false;
            try {
                // These app schemes open through an external activity; all other URLs load in the
                // webView field. An exception, such as no activity handling the intent, returns
                // false so the WebView handles the URL itself.
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    mContext.startActivity(intent);
                    return true;
                } else {
                    webView.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时终止加载
            handler.cancel();
        }

        /**
         * Reports init success each time a page finishes loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (managerCallback != null) managerCallback.onSuccess();
        }
    }

    /**
     * Writes page console output to logcat with its level, source and line.
     */
    private static class MyH5WebViewChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.i("Console", "[" + cm.messageLevel() + "] " + cm.message() + "(" + cm.sourceId() + ":" + cm.lineNumber() + ")");
            return super.onConsoleMessage(cm);
        }
    }

    /**
     * Handles the library-load result; the message's what field is the status code.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // 0、2、6、7 视为初始化成功，其中 6、7 切换为 js 方案
            if (msg.what == 0 || msg.what == 6 || msg.what == 7 || msg.what == 2) {
                if (msg.what == 6 || msg.what == 7) {
                    Constants.platForm = "js";
                }
                isInitSuccesful = true;
                isInitRunes = true;
                if (runesInitCallback != null) {
                    runesInitCallback.onSuccess();
                }
            } else {
                if (runesInitCallback != null) {
                    // Codes 1, 3 and 4 fail with the status message plus the code (e.g.
                    // "...code:3") and hide the ball; any other code counts as success. With no
                    // stored callback, only codes 0, 2, 6 and 7 update the flags.
                    if (msg.what == 1 || msg.what == 3 || msg.what == 4) {
                        isInitRunes = false;
                        hideFloatBall();
                        runesInitCallback.onFailed(RunesStatusCode.getStatus(msg.what).getMsg() + "code:" + msg.what);
                    } else {
                        runesInitCallback.onSuccess();
                        isInitRunes = true;
                    }
                }
            }
            return false;
        }
    });

    public interface InitRunesManagerCallback {
        void onSuccess();

        void onFailed(RunesStatusCode runesStatusCode);
    }

    /**
     * 执行加速
     */
    private void setCocos2dxjsSpeed(float speed) {
        if (speed == 0) {
            speed = 1;
        }
        Log.e("RunesManager", "coscos2djs1" + speed);
        try {
            Class<?> cocos2dxActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Class<?> cocos2dxHelperClass = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            Method currentActivityMethod = cocos2dxHelperClass.getMethod("getActivity");
            Activity cocos2dxActivityInstance = (Activity) currentActivityMethod.invoke(null);
            Class<?> cocos2dxJavascriptJavaBridgeClass = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            Method runMethod = cocos2dxActivityClass.getDeclaredMethod("runOnGLThread", Runnable.class);
            runMethod.setAccessible(true);
            cocos2dxJavascriptJavaBridgeClass.getDeclaredMethod("evalString", String.class).setAccessible(true);
            float finalSpeed = speed;
            runMethod.invoke(cocos2dxActivityInstance, (Runnable) () -> {
                Log.e("RunesManager", "coscos2djs2" + finalSpeed);
                Tool.update(mContext, finalSpeed);
            });
        } catch (ClassNotFoundException | IllegalAccessException |
                 InvocationTargetException | NoSuchMethodException e) {
            showToast();
        }
    }


    private void showToast() {
        mContext.runOnUiThread(() -> Toast.makeText(mContext, "该游戏选无法加速", Toast.LENGTH_SHORT).show());
    }


    /**
     * Status callback accepted by showRunesDialog.
     */
    public interface RunesStatusCallback {
        void onSuccess();

        void onFailed(RunesStatusCode runesStatusCode);
    }

}
