/*
 * Runs the SDK's startup sequence as a singleton that owns the shared init state. init records the
 * activity, product id and orientation, resets the host, resolves the channel id from packaging
 * data or an asset, loads extra key=value settings from assets, and posts device and screen
 * details to the init endpoint. On success the response is kept in initBean and a chain follows:
 * gainNotice, then showNotice, then getProductStatus, which may hold the player in a reservation
 * or stop dialog before initOther runs. initOther reports success and then starts logo downloads,
 * skin loading, token-service binding, plugin copying and speed setup. State is shared through
 * this object's fields and through static Constant fields that the rest of the SDK reads.
 */
package com.valrevia.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valrevia.NutManager;
import com.valrevia.QGConfig;
import com.valrevia.activity.AnnouncementActivty;
import com.valrevia.aidl.GetToken;
import com.valrevia.alpha.AlphaAsst;
import com.valrevia.callback.InitCallback;
import com.valrevia.callback.QGCallBack;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.entity.NoticeData;
import com.valrevia.entity.ProductStatusInfo;
import com.valrevia.entity.QGRoleInfo;
import com.valrevia.entity.QGUserInfo;
import com.valrevia.floatwindow.utils.SystemUtils;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.plugin.PluginManager;
import com.valrevia.plugin.PluginNode;
import com.valrevia.plugin.PluginStatus;
import com.valrevia.skin.manager.listener.ILoaderListener;
import com.valrevia.skin.manager.loader.SkinManager;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class InitManager {
    private Dialog dialog;
    /**
     * Install prompt built by showInstallDialog. gotoApp checks isShowing on it so that repeated
     * taps do not stack a second prompt over the first.
     */
    private Dialog dialogToInstall;
    /**
     * Close button of the stop-game dialog, stored here by showStopGameDialog.
     * showReservationDialog uses a local view of the same name and does not touch this field.
     */
    private RelativeLayout nut_rl_close;
    /**
     * Current exit confirmation, kept as a field so the button listeners built in showExitDialog
     * can dismiss it.
     */
    private Dialog exitdialog;
    /**
     * Guard read by showExitDialog so that pressing back several times opens only one
     * confirmation. It becomes true only when the dialog is actually shown, and either button
     * clears it again.
     */
    private boolean exitDialogIsShowing;
    /**
     * Last opening or outage time formatted as "yyyy-MM-dd HH:mm". It is written by
     * getProductStatus and by showStopGameDialog.
     */
    private String dateStr;

    /**
     * Private, so instances come only from getInstance or from direct assignment to the public
     * static field.
     */
    private InitManager() {
    }

    /**
     * Clears only the static reference, so the next getInstance call builds a fresh manager with
     * empty fields. Any caller still holding the old object keeps its activity, callbacks and
     * initBean.
     */
    public void destroy() {
        initManager = null;
    }

    /**
     * Creates the manager lazily on the first call and then returns that same object until destroy
     * clears it.
     */
    public static InitManager getInstance() {
        if (initManager == null) {
            initManager = new InitManager();
        }
        return initManager;
    }

    /**
     * Public and non-final, so other code can read it or overwrite it directly without going
     * through getInstance.
     */
    public static InitManager initManager;
    /**
     * Product id from the most recent init. reInit reuses it so the caller does not have to pass
     * it again.
     */
    private String product_id = "";
    /**
     * Activity passed to the latest init. Dialogs, toasts, preference reads and UI-thread posts
     * throughout this class go through it, so most methods assume init has already run.
     */
    public Activity mActivity = null;
    /**
     * Set to true when the login logo file already exists in the files dir, or as soon as its
     * download reports any progress; set to false on a download error or an empty URL.
     */
    public boolean useCPLogo = false;
    public boolean useCPFloatLogo = false;
    public boolean useGameboxLogo = false;
    public boolean useAvatar = false;
    /**
     * Absolute paths in getFilesDir() where the avatar, login, float and box images are cached.
     * Each is named after the last segment of its URL.
     */
    public String cpuseAvatarPath = "";
    public String cpLogPath = "";
    public String cpFloatLogPath = "";
    public String cpGameBoxPath = "";

    /**
     * Filled only by the walle branches of initChannelID, from the "channelCode" field of the
     * decrypted JSON. On a fresh instance it stays null until one of those branches succeeds.
     */
    private String channelCode;

    /**
     * Server init response saved by the init success handler and read later by initOther. reInit
     * does not update it.
     */
    InitData initBean;

    /**
     * Copied from NutManager.mInitCallback on each init. initOther falls back to it when
     * initCallback is null, and the two-argument init reports failures only through it.
     */
    InitCallback nutInitCallback = null;
    /**
     * Set only by the three-argument init. The two-argument init leaves whatever value an earlier
     * call stored.
     */
    QGCallBack initCallback;

    /**
     * Posts the standard init parameters to the device-account check. Only server code 40050 is
     * reported as failure, with a message that the device has already registered an account. Every
     * other failure, including network errors, is passed on as success, so only that one code
     * blocks the caller.
     */
    public void getDeviceBindAccountResult(final Activity activity, final QGCallBack qgCallBack) {
        final CountDownLatch mPostCountDownLatch = new CountDownLatch(1);
        HttpRequest<String> httpRequest = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                qgCallBack.onSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                Log.e("quickgame", "getDeviceBindAccountResult failed: " + message);
                // For example, code 40050 goes to onFailed with the message, while code 500 or a
                // timeout reaches qgCallBack.onSuccess exactly as a normal reply does.
                if (code == 40050) {
                    qgCallBack.onFailed("该设备已注册过账号");
                } else {
                    qgCallBack.onSuccess();
                }
            }
        }.addParameter(getInitParameter(activity))
                .post()
                .setUrl(Constant.HOST + "/v1/system/ckDevAccount");
        DataManager.getInstance().requestHttp(httpRequest);
    }

    /**
     * Asks SkinManager to load the file named "<name>.skin"; a theme "1CCxx" loads "1CCxx.skin".
     * Both callbacks post to mActivity's UI thread, so mActivity must already be set by init or a
     * NullPointerException follows.
     */
    public void loadSkin(final String name) {
        SkinManager.getInstance().load(name + ".skin",
                new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Log.d("quickgame", "load skin " + name);

                    }

                    @Override
                    public void onSuccess() {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        Log.d("quickgame", "load skin onSuccess");
                    }

                    @Override
                    public void onFailed() {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure is only logged; the current skin stays in place and
                                // no callback reports it to the caller.
                                Log.e("quickgame", "skin load failed ：" + name);
                            }
                        });

                    }
                });
    }

    /**
     * Binds to a token service in the app package named by appAuthInfo. When the service hands
     * back a token together with a username, they are saved as the current account and auto-login
     * is switched on. It returns at once when no init response is stored under "initData" or when
     * that response has no appAuthInfo.
     */
    public void bindTokenService(Context context) {
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        if (initData == null || initData.getAppAuthInfo() == null) {
            return;
        }
        //绑定远程服务
        ServiceConnection connection = new ServiceConnection() {
            // 获取服务对象时的操作
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // Keeps the binder proxy in NutLoginManager so that other code can call getToken
                // again later without binding a second time.
                NutLoginManager.getInstance().getToken = GetToken.Stub.asInterface(service);

                try {
                    // The service returns its token as a JSON string. A missing "authToken" or
                    // "username" key throws JSONException, which the outer catch logs and then
                    // ignores.
                    JSONObject tokenjson = new JSONObject(NutLoginManager.getInstance().getToken.getToken());//获取到远程服务的token

                    // Both values must be non-empty. If either is empty, nothing is saved and
                    // isAutoLogin keeps its previous value.
                    if (!tokenjson.getString("authToken").equals("") && !tokenjson.getString("username").equals("")) {
                        Log.d("quickgame", "游戏盒子服务绑定成功 ， onServiceConnected  username: " + tokenjson.getString("username"));
                        try {
                            if (mActivity != null)
                                NutLoginManager.getInstance().saveAccountInfo(mActivity, tokenjson.getString("username"), tokenjson.getString("authToken"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Set even when mActivity is null and the account was therefore not saved,
                        // so auto-login can be flagged without stored credentials.
                        NutLoginManager.getInstance().isAutoLogin = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("quickgame", "onServiceConnected " + " Exception: " + e.toString());
                }
            }


            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent intent = new Intent();
        intent.setAction("com.gamebox.getToken");
        // The component is the configured package plus a fixed service class name. The intent's
        // package is also set, but only when useAppAuth is the string "1".
        intent.setComponent(new ComponentName(initData.getAppAuthInfo().getAppPackage(), "com.quickgame.and.TokenService"));
        if (initData.getProductconfig().getUseAppAuth() != null && initData.getProductconfig().getUseAppAuth().equals("1")) {
            intent.setPackage(initData.getAppAuthInfo().getAppPackage());
        }
        // BIND_AUTO_CREATE starts the service if it is not running. Results arrive asynchronously
        // in onServiceConnected on the main thread, after this method has already returned.
        context.bindService(intent, connection, context.BIND_AUTO_CREATE);
    }

    /**
     * Full init entry point. It records the orientation and the callback, sets Constant.isInit
     * (cleared again in getProductStatus), then runs host, channel, DataManager and extra-config
     * setup before posting the init request. On success the chain continues through gainNotice to
     * getProductStatus and finally initOther.
     */
    public void init(Activity activity, String productID, QGCallBack initCallback) {

        nutInitCallback = NutManager.mInitCallback;

        mActivity = activity;
        product_id = productID;
        this.initCallback = initCallback;
        Constant.isInit = true;
        int orientationNow = activity.getResources().getConfiguration().orientation;
        // Portrait is stored as 1 and landscape as 0, both in Constant and in preferences. Any
        // other orientation value leaves Constant.orientation untouched and saves nothing.
        if (orientationNow == Configuration.ORIENTATION_PORTRAIT) {
            Constant.orientation = 1;
            QGSdkUtils.saveString(activity, "orientation", "1");
        } else if (orientationNow == Configuration.ORIENTATION_LANDSCAPE) {
            Constant.orientation = 0;
            QGSdkUtils.saveString(activity, "orientation", "0");
        }

        try {

            // The host must be reset before the request URL below is built from Constant.HOST.
            // initData sets the product and channel ids before any request goes out.
            Constant.reSetHost(activity);
            initData(activity, productID);
            DataManager.getInstance().init(activity);
            // Loads sdkconfig.txt into QGConfig before the request, so the extra settings are in
            // place by the time initOther calls QGConfig.init.
            getExConfig(activity);
            HttpRequest<InitData> httpRequestNoaSync = new HttpRequest<InitData>() {
                @Override
                public void onSuccess(InitData data) {
                    // initBean is stored first because getProductStatus and then initOther read it
                    // later in this same chain.
                    initBean = data;
                    setTheme(data);
                    Constant.sdkVersion = data.getUiVersion();
                    // Silent login is turned on exactly when the product config reports
                    // isShowSubAccount as 0; any other value turns it off.
                    NutLoginManager.getInstance().isSilenceLogin = data.getProductconfig().getIsShowSubAccount() == 0;
                    gainNotice(activity);
                }


                @Override
                public void onFailed(int code, String message) {
                    QGSdkUtils.showToast(message);
                    // On failure the chain stops here: the message is shown as a toast and passed
                    // to the callback, and initOther never runs.
                    initCallback.onFailed(message);
                }
            }
                    .addParameter(getInitParameter(activity))
                    .post()
                    .setUrl(Constant.HOST + "/v1/system/init")
                    .addHeader("Content-Type", "multipart/form-data");
            Log.d("quickgame", "init request");
            // The request is tagged "initData", the same key that bindTokenService, gotoApp and
            // showInstallDialog later pass to DataManager.getData.
            DataManager.getInstance().requestHttp(httpRequestNoaSync, "initData");

        } catch (Exception e) {
            // Catches exceptions thrown while setting up, for example the RuntimeException that
            // initChannelID raises when decryption or JSON parsing fails, and reports them through
            // the callback.
            e.printStackTrace();
            Log.e("quickgame", "init request Exception:" + e.toString());
            initCallback.onFailed(e.getMessage());
        }

    }


    /**
     * Variant without a QGCallBack. It does not set Constant.isInit, does not apply setTheme and
     * does not save orientation to preferences. It reports failures only through nutInitCallback,
     * and only when that callback is non-null.
     */
    public void init(Activity activity, final String productID) {
        nutInitCallback = NutManager.mInitCallback;
        mActivity = activity;
        product_id = productID;
        int orientationNow = activity.getResources().getConfiguration().orientation;
        // Landscape (value 2) maps to 0, and every other Configuration value is kept as is:
        // portrait gives 1, undefined gives 0.
        Constant.orientation = orientationNow == Configuration.ORIENTATION_LANDSCAPE ? 0 : orientationNow;
        try {
            Constant.reSetHost(activity);
            initData(activity, productID);
            DataManager.getInstance().init(activity);
            getExConfig(activity);
            HttpRequest<InitData> httpRequestNoaSync = new HttpRequest<InitData>() {
                @Override
                public void onSuccess(InitData data) {
                    initBean = data;
                    Constant.sdkVersion = data.getUiVersion();
                    NutLoginManager.getInstance().isSilenceLogin = data.getProductconfig().getIsShowSubAccount() == 0;
                    gainNotice(activity);
                }


                @Override
                public void onFailed(int code, String message) {
                    QGSdkUtils.showToast(message);
                    if (nutInitCallback != null) {
                        nutInitCallback.onFailed(message);
                    }
                }
            }
                    .addParameter(getInitParameter(activity))
                    .post()
                    .setUrl(Constant.HOST + "/v1/system/init")
                    .addHeader("Content-Type", "multipart/form-data");
            Log.d("quickgame", "init request");
            // The success handler stores initBean and calls gainNotice, so the same notice, status
            // and initOther chain follows as in the three-argument init.
            DataManager.getInstance().requestHttp(httpRequestNoaSync, "initData");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("quickgame", "init request Exception:" + e.toString());
            if (nutInitCallback != null) {
                nutInitCallback.onFailed(e.getMessage());
            }

        }
    }

    /**
     * Returns the activity stored by the latest init, or null if init has not run yet.
     */
    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * Repeats the host, channel and DataManager setup with the stored product_id, then reposts the
     * init request. It does not reload sdkconfig.txt and does not store initBean. On success it
     * only calls the given callback, so the notice, status and initOther chain does not run again.
     */
    public void reInit(final Activity activity, final QGCallBack initCallback) {
        Constant.PRODUCT_ID = product_id;
        Constant.reSetHost(activity);
        initData(activity, product_id);
        DataManager.getInstance().init(activity);
        HttpRequest<InitData> httpRequestNoaSync = new HttpRequest<InitData>() {
            @Override
            public void onSuccess(InitData data) {
                initCallback.onSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                // This toast uses the activity passed in here, not mActivity.
                QGSdkUtils.showToast(activity, message);
                initCallback.onFailed(message);

            }
        }.addParameter(getInitParameter(activity))
                .post()
                .setUrl(Constant.HOST + "/v1/system/init");
        DataManager.getInstance().requestHttp(httpRequestNoaSync, "initData");
    }

    /**
     * On a background thread, scans the pay types in the init data. For each entry whose id is 88,
     * it copies the bundled asset quickgame_sdk/QGPayPlugin.apk into the app's external files dir.
     * If several entries match, the file is written again for each one.
     */
    public void dealWithWechatPlugin(final Context c, final InitData data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < data.getPaytypes().size(); i++) {
                    if (data.getPaytypes().get(i).getPaytypeid() == 88) {
                        try {
                            //assets
                            AssetManager assets = c.getAssets();
                            // AssetManager.open throws IOException when the asset is absent, so a
                            // missing plugin ends up in the catch below, which logs it and ends
                            // the thread.
                            InputStream inputStream = assets.open("quickgame_sdk" + File.separator + "QGPayPlugin.apk");
                            if (inputStream != null) {
                                String PLUGIN_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + File.separator + "quickgame"
                                        + File.separator + mActivity.getPackageName()
                                        + File.separator;

                                // getExternalFilesDir is app-specific storage, and it is created
                                // here if it does not exist yet.
                                String path = c.getExternalFilesDir(null) + File.separator;
                                File parentFile = new File(path);
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs();
                                }
                                File file = new File(path, "QGPayPlugin.apk");
                                // FileOutputStream truncates any existing copy. The 1 KB buffer
                                // loop copies until read returns -1, so a partial earlier copy is
                                // fully replaced.
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                int len = -1;
                                byte[] buf = new byte[1024];
                                while ((len = inputStream.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, len);
                                }
                                fileOutputStream.flush();
                                inputStream.close();
                                fileOutputStream.close();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.d("quickgame", "dealWithWechatPlugin ex: " + e.toString());
                            return;
                        }
                    }
                }
            }
        }).start();


    }

    /**
     * Looks up this app's own entry in the installed-application list and posts its APK sourceDir
     * to the crash-report endpoint, tagged with evtType "packInstallPath". Any exception is only
     * logged. initOther calls it only when the product config's pushWay is 1.
     */
    public void postInstallPath(final Context context) {
        PackageManager pm;
        try {
            pm = context.getPackageManager();
        /*
         * 获取系统中安装的所有软件信息
         */
            Log.e("nutgame", "postInstallPath 获取应用列表：");
            // Only the entry whose packageName equals this app's package matches, so at most one
            // report is posted.
            List<ApplicationInfo> installedApplications = pm.getInstalledApplications(0);
            for (ApplicationInfo app : installedApplications) {
                if (app.packageName.equals(context.getPackageName())) {
                    Log.d("quickgame", "package: " + app.packageName + ", sourceDir: " + app.sourceDir);
                    // The APK path travels in the "crashTarce" field and crashName is sent empty.
                    // sdkVersion is fixed at 573 here and is not read from Constant.
                    final String param = new QGParameter(context)
                            .addParameter("sdkVersion", 573)
                            .addParameter("gameVersion", Constant.VERSION_CODE)
                            .addParameter("uid", NutManager.getUID())
                            .addParameter("netType", QGSdkUtils.getNetworkType(context))
                            .addParameter("deviceName", Build.MODEL)
                            .addParameter("osVersion", Build.VERSION.SDK_INT)
                            .addParameter("crashName", "")
                            .addParameter("evtType", "packInstallPath")
                            .addParameter("crashTarce", app.sourceDir)
                            .create();

                    HttpRequest<String> httpRequest = new HttpRequest<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Log.d("quickgame", " post cancle status: " + data);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            Log.e("quickgame", "post faailed message: " + message);
                        }
                    }.addParameter(param)
                            .post()
                            .setUrl(Constant.HOST + "/v1/system/crashReport");
                    // Fire-and-forget: both callbacks only log, and nothing is retried.
                    DataManager.getInstance().requestHttp(httpRequest);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Log.e("quickgame", " post exed" + e.toString());
        }

    }

    /**
     * Sets both Constant ids used by later requests. initChannelID can throw RuntimeException,
     * which the caller's try block catches; reInit has no such try block.
     */
    private void initData(Context context, String productID) {
        Constant.PRODUCT_ID = productID;
        Constant.CHANNEL_ID = initChannelID(context);
    }

    /**
     * Returns the channel code packaged inside a separate installed app named by the
     * QGGAMEBOX_PACKAGE meta-data. When that meta-data is null or equals "default", it returns
     * "default" without further lookup.
     */
    public String getGameBoxCpsCode(Context context) {
        String boxPackage = QGConfig.getMetaData(context, "QGGAMEBOX_PACKAGE");

        Log.e("quickgame", "getGameBoxCpsCode boxPackage:" + boxPackage);
        if (boxPackage == null || boxPackage.equals("default")) {
            return "default";
        } else {

            try {
                // getPackageInfo throws NameNotFoundException when the app is not installed, and
                // the catch below turns that into "default".
                PackageInfo gameBox = context.getPackageManager().getPackageInfo(boxPackage, PackageManager.GET_ACTIVITIES);

                String sourceDir = gameBox.applicationInfo.sourceDir;

                // An APK is a zip archive, so the asset is read straight from the other app's
                // sourceDir without going through its AssetManager.
                ZipFile zipFile = new ZipFile(new File(sourceDir));//获得zip文件

                // getEntry returns null when the file is absent, so reading from that entry fails
                // and the method returns "default".
                ZipEntry entry = zipFile.getEntry("assets/quickgame_sdk/channel_id.txt");//赋值要取得文件名


                InputStream inputStream = zipFile.getInputStream(entry);

                String channelId = readFromStream(inputStream);


                Log.d("quickgame", "getGameBoxCpsCode:" + readFromStream(inputStream));
                inputStream.close();
                zipFile.close();
                // The result is returned without trimming, unlike the channel id returned by
                // initChannelID.
                return channelId;

            } catch (Exception e) {
                Log.e("quickgame", "getGameBoxCpsCode er:" + e.toString());
                e.printStackTrace();
                return "default";
            }


        }
    }

    /**
     * Resolves the channel id in this order: the HumeSDK channel if non-empty, then walle channel
     * info in the APK signature block (decrypted), then the asset quickgame_sdk/channel_id.txt,
     * and finally "nochannel". Decryption or JSON errors in the walle branches are rethrown as
     * RuntimeException.
     */
    public String initChannelID(Context context) throws RuntimeException {
        String channelID = "";

        channelID = HumeSDK.getChannel(context);
        if (!TextUtils.isEmpty(channelID)) {
            Log.d("quickgame.walle", "channel_id:" + channelID);
            return channelID;
        } else {
            // A null result means the APK has no walle block, which sends control to the
            // asset-file fallback further down.
            ChannelInfo channelInfo = ChannelReader.get(new File(context.getPackageCodePath()));
            if (channelInfo != null) {
                String channel = channelInfo.getChannel();
                // Channel string branch: spaces are turned back into '+', then the text after the
                // first '=' is kept with its last character removed before decryption. For
                // "k=abcd1", indexOf('=') is 1 and substring(2, 6) gives "abcd".
                if (channel != null && !channel.isEmpty()) {
                    Log.d("quickgame.walle", "channel_id:" + channel);
                    // 加密的字符串
                    String encryptText = channel.replace(" ", "+");
                    // When there is no '=', indexOf returns -1, so the substring starts at 0 and
                    // only the last character is dropped.
                    int index = encryptText.indexOf("=");
                    encryptText = encryptText.substring(index + 1, encryptText.length() - 1);
                    // 密钥
                    String secretKey = "YOUR_AES_KEY_16B";
                    try {
                        // 解密
                        String decryptResult = QGSdkUtils.decryptAES(encryptText, secretKey);
                        // The decrypted text must be JSON holding a "channelCode" string.
                        // Otherwise JSONException is thrown and rethrown as RuntimeException.
                        JSONObject jsonObject = new JSONObject(decryptResult);

                        channelCode = jsonObject.getString("channelCode");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // Empty-channel branch: the code is taken from the extra-info map under key
                    // "c" instead. The whole value is decrypted, with no substring step.
                    Map<String, ?> extremeInfo = channelInfo.getExtraInfo();
                    String channelInfoBytes = new Gson().toJson(extremeInfo);
                    if (!TextUtils.isEmpty(channelInfoBytes)) {
                        Log.e("channelInfoBytes", channelInfoBytes);
                    } else {
                        Log.e("channelInfoBytes", "extraInfo信息为空");
                    }
                    String channel_id = (String) extremeInfo.get("c");

                    // When "c" is empty or missing, only a log line is written and channelCode is
                    // not changed.
                    if (!TextUtils.isEmpty(channel_id)) {
                        Log.e("channelInfoBytes", channel_id);
                        // 加密的字符串
                        String encryptText = channel_id.replace(" ", "+");
                        // 密钥
                        String secretKey = "YOUR_AES_KEY_16B";
                        try {
                            // 解密
                            String decryptResult = QGSdkUtils.decryptAES(encryptText, secretKey);
                            Log.e("channelInfoBytes", decryptResult);
                            JSONObject jsonObject = new JSONObject(decryptResult);
                            channelCode = jsonObject.getString("channelCode");
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        Log.e("channelInfoBytes", "c信息为空");
                    }

                }
                // Returns the field, not a local variable. When neither branch sets it, the value
                // left by an earlier call comes back, or null on a fresh instance.
                return channelCode;
            }
            // Reached only when there is no walle info at all.
            InputStream inputStream = null;
            String channelId;

            try {

                inputStream = context.getAssets().open("quickgame_sdk/channel_id.txt");

                channelId = readFromStream(inputStream);
                inputStream.close();

            } catch (IOException e) {
                Log.d("quickgame", "channel_id.txt is not exist");
                // A missing asset gives "nochannel" instead of an error.
                channelId = "nochannel";
            }
            // 删除外部存储中旧的渠道号缓存文件
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "quickgame"
                    + File.separator + context.getPackageName() + File.separator + "cid.qg";
            // Removes an older cached channel file from external storage each time this fallback
            // runs. A missing file is simply skipped.
            File file = new File(filePath);
            if (file.exists()) {

                file.delete();
            }
            // Trimmed, so a file containing "12345\n" yields "12345".
            return channelId.trim();
        }

    }

    //判断CPSId是否无效
    private boolean checkChannelId(String cpsCodes) {
        // Returns true when the code counts as invalid: null or empty, blank after trimming, or
        // "default", "null" or "0" compared without case. For example " Default " is invalid and
        // "A1" is valid.
        if (TextUtils.isEmpty(cpsCodes) || "default".equalsIgnoreCase(cpsCodes.trim())
                || "null".equalsIgnoreCase(cpsCodes.trim())
                || "".equals(cpsCodes.trim())
                || "0".equalsIgnoreCase(cpsCodes.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Writes the code's bytes in the platform default charset to filePath. It creates missing
     * parent dirs and deletes any existing file first. Failures are only printed.
     */
    private void saveToChannelIdToPackage(String cpsCodes, String filePath) {
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(cpsCodes.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the asset quickgame_sdk/sdkconfig.txt as one key=value pair per line and hands the
     * resulting map to QGConfig.setmExtraConfig. A missing file is logged and leaves the extra
     * config unchanged.
     */
    public void getExConfig(Context context) {


        HashMap<String, Object> hashMap = new HashMap<String, Object>();//构建一个空的键值对
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open("quickgame_sdk/sdkconfig.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String str;
            String jsonStr = "";
            while ((str = reader.readLine()) != null) {
                // Lines are joined with "\n" and then split again. split drops trailing empty
                // strings, but blank lines in the middle survive and become entries with key "".
                jsonStr += str + "\n";
            }
            String[] jsonStrs = jsonStr.split("\n");
            // An empty file gives [""] and is skipped. A file whose first line is blank is skipped
            // whole, even if later lines hold pairs.
            if (!jsonStrs[0].isEmpty()) {
                int i = 0;
                while (i < jsonStrs.length) {
                    Log.d("quickgame", "XXX:" + i);
                    // The limit of 2 splits only on the first '=': "url=a=b" gives key "url" and
                    // value "a=b", while "flag" with no '=' gives value "".
                    String[] keyValue = jsonStrs[i].split("=", 2);
                    String key = keyValue[0];
                    String value = keyValue.length > 1 ? keyValue[1] : "";
                    Log.e("quickgame", "sdkconfig key ：" + key + "   value:" + value);
                    // HashMap.put keeps the last value for a repeated key.
                    hashMap.put(key, value);
                    i++;
                }
            }
            // An empty map is not passed on, so QGConfig keeps any extra config it already had.
            if (hashMap.size() != 0) {
                QGConfig.setmExtraConfig(hashMap);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("quickgame", "sdkconfig.txt is not exist: " + e.toString());
        }
    }

    /**
     * Returns sdkconfig.txt with its lines joined without separators, so "a=1\nb=2" becomes
     * "a=1b=2". It returns null when the asset is missing.
     */
    public String readConfig(Context context) {

        InputStream inputStream;
        try {
            inputStream = context.getAssets().open("quickgame_sdk/sdkconfig.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line;
            String result = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            inputStream.close();

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("quickgame", "sdkconfig.txt is not exist");
        }
        return null;
    }

    /**
     * Reads the stream to its end in 100-byte chunks and decodes each chunk as UTF-8. The stream
     * is not closed; callers close it. An IOException part-way stops the loop and returns what was
     * read up to that point.
     */
    public String readFromStream(InputStream inputStream) {
        StringBuffer sb = new StringBuffer();
        byte[] bb = new byte[100];
        int len;
        try {
            while ((len = inputStream.read(bb)) != -1) {
                sb.append(new String(bb, 0, len, "utf-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("quickgame", " readFromStream: " + sb.toString());
        return sb.toString();
    }

    /**
     * Returns the lines of quickgame_sdk/qg_ipconfig.txt, or null when that asset is missing.
     * Trailing empty lines are dropped by split, so "a\nb\n" gives two entries, and an empty file
     * gives one empty string.
     */
    public String[] getIPS(Context context) {


        InputStream inputStream;
        try {

            inputStream = context.getAssets().open("quickgame_sdk/qg_ipconfig.txt");

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            BufferedReader reader = new BufferedReader(inputStreamReader);

            String line;
            String result = "";
            while ((line = reader.readLine()) != null) {
                result += line + "\n";
            }

            String[] jsonStrs = result.split("\n");

            inputStream.close();
            return jsonStrs;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("quickgame", "qg_ipconfig.txt is not exist");
        }
        return null;
    }

    /**
     * Builds the device-description parameter string sent with init and the device-account check.
     * Location and network type are always sent as 0 and countryCode as "cn". The context must be
     * an Activity, because the emulator check casts it and a plain Context throws
     * ClassCastException.
     */
    public static String getInitParameter(Context context) {
        QGParameter parameters = new QGParameter(context);
        parameters.addParameter("deviceName", Build.MODEL);//手机型号
        String imei = QGSdkUtils.getUuid(context);//设备唯一标识
        // ismobiledevice is "1" whenever getUuid returns a non-empty id, and "0" otherwise.
        if (TextUtils.isEmpty(imei)) {
            parameters.addParameter("ismobiledevice", "0");
        } else {
            parameters.addParameter("ismobiledevice", "1");
        }
        // The array is read as width, height and dpi at indices 0, 1 and 2, so getScreenCfg must
        // return at least three values.
        int[] wh = QGSdkUtils.getScreenCfg(context);
        // isEmt is "1" when the emulator check reports true, and "0" otherwise.
        parameters.addParameter("isjailbroken", "0")//越狱
                .addParameter("pushToken", "")
                .addParameter("imei", imei)//imei
                .addParameter("flashversion", "")
                .addParameter("countryCode", "cn")
                .addParameter("osVersion", "" + Build.VERSION.SDK_INT)
                .addParameter("javasupport", "1")
                .addParameter("osName", "android")

                .addParameter("defaultbrowser", "")
                .addParameter("osLanguage", QGSdkUtils.getLanguage())
                .addParameter("screenWidth", "" + wh[0])
                .addParameter("screenHeight", "" + wh[1])
                .addParameter("dpi", "" + wh[2])
                .addParameter("netType", "0")
                //判断手机是不是模拟器
                .addParameter("isEmt", (!QGSdkUtils.getIsEumlator((Activity) context)) ? "0" : "1")
                .addParameter("longitude", "0")
                .addParameter("latitude", "0");
        return parameters.create();
    }

    /**
     * Fetches announcements. On success the reply is parsed with Gson and passed to showNotice,
     * after clearing noticeIsShowing. On failure it goes straight to getProductStatus, so a
     * failing notice endpoint never stops init.
     */
    public void gainNotice(final Activity activity) {
        final String parameter = new QGParameter(activity).create();
        HttpRequest<String> httpRequest = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                NoticeData noticeBean = new Gson().fromJson(data, NoticeData.class);
                Constant.noticeIsShowing = false;
                showNotice(noticeBean);
            }

            @Override
            public void onFailed(int code, String message) {
                //发生错误，直接获取产品状态
                getProductStatus();
            }
        }.addParameter(parameter)
                .post()
                .setUrl(Constant.HOST + "/v1/system/getNotice");
        DataManager.getInstance().requestHttp(httpRequest);
    }


//显示公告
    private void showNotice(NoticeData noticeBean) {
        // Handles two kinds of node: showNode "1" may launch the pre-login announcement, while
        // showNode "2" only computes post-login display flags into Constant. When nothing is
        // launched, getProductStatus continues the init chain. When the announcement screen is
        // launched, this method does not call it.
        List<NoticeData.TypeList> typeList = noticeBean.getTypeList();
        boolean isNoticeShowOKnew = false;
        if (!typeList.isEmpty()) {
            for (NoticeData.TypeList type : typeList) {
                if (type.getShowNode().equals("1")) {

                    Constant.beforeNoticeContent = type.getUrl();
                    Constant.beforeNoticeCreateTime = type.getCreateTime();

                    Constant.beforeNoticeChannelCode = type.getChannelCode();
                    Constant.beforeNoticeVersionNo = type.getVersionNo();
                    Constant.beforeNoticeTitle = type.getTitle();
                    // showTimes must be numeric text; otherwise Integer.parseInt throws
                    // NumberFormatException inside the HTTP success callback.
                    Constant.beforeNoticeTimes = Integer.parseInt(type.getShowTimes());
                    Constant.beforeNoticeShowUser = type.getUser();

                    String updateShowTime = QGSdkUtils.getString(mActivity, "updateShowTime");
                    String dontShow = QGSdkUtils.getString(mActivity, "dontShow");

                    String noticeCreateTimeBefore = QGSdkUtils.getString(mActivity, "noticeCreateTimeBefore");

                    //判断上次记录的和这次的返回是否一样，如果不一样就代表有新的公告需要弹出来，不理会其他任何弹窗状态，变成true
                    if (TextUtils.isEmpty(noticeCreateTimeBefore)) {
                        // First time this notice is seen: the creation time is saved and
                        // beforeNoticeCreateTimeIsEquals keeps its prior value, because no stored
                        // time exists to compare against.
                        QGSdkUtils.saveString(mActivity, "noticeCreateTimeBefore", String.valueOf(Constant.beforeNoticeCreateTime));
                    } else {
                        // Comparing against the stored time tells a republished notice apart from
                        // one already counted. The new time is saved either way.
                        Constant.beforeNoticeCreateTimeIsEquals = Constant.beforeNoticeCreateTime.equals(noticeCreateTimeBefore) ? true : false;
                        QGSdkUtils.saveString(mActivity, "noticeCreateTimeBefore", String.valueOf(Constant.beforeNoticeCreateTime));
                    }

                    //新的公告创建时间与上次不一样，所以要把次数归零，方便在一开始就弹出
                    if (!Constant.beforeNoticeCreateTimeIsEquals) {
                        // Resetting the counter to "0" lets a new notice be shown up to its full
                        // showTimes again.
                        QGSdkUtils.saveString(mActivity, "NOTICE_TIMES", String.valueOf(0));
                    }

                    // With showTimes 3 and a stored count of "1": 1 < 3, so display is allowed and
                    // "2" is saved. At "3" display is blocked and the count stays. The count rises
                    // even if the channel or version checks below then block the display.
                    int noticeShowTimesBefore = 0;
                    if (!TextUtils.isEmpty(QGSdkUtils.getString(mActivity, "NOTICE_TIMES"))) {//获取登录前的公告次数
                        noticeShowTimesBefore = Integer.valueOf(QGSdkUtils.getString(mActivity, "NOTICE_TIMES"));
                    }
                    Constant.beforeNoticeTimesNeedShow = noticeShowTimesBefore < Constant.beforeNoticeTimes ? true : false;
                    if (Constant.beforeNoticeTimesNeedShow) {
                        noticeShowTimesBefore++;
                        QGSdkUtils.saveString(mActivity, "NOTICE_TIMES", String.valueOf(noticeShowTimesBefore));
                    }

                    //月份从0开始，所以要 + 1
                    Calendar calendar = Calendar.getInstance();
                    // Builds today as month-day without zero padding, for example "3-5". Calendar
                    // months start at 0, hence the +1. The value is compared with the stored
                    // updateShowTime text.
                    String nowTime = (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
                    // An empty channel code targets every channel. Otherwise the notice must name
                    // this install's CHANNEL_ID.
                    if (TextUtils.isEmpty(Constant.beforeNoticeChannelCode)) {
                        Constant.beforeNoticeChannelCodeShow = true;
                    } else {
                        Constant.beforeNoticeChannelCodeShow = Constant.beforeNoticeChannelCode.equals(Constant.CHANNEL_ID);
                    }
                    // A "don't show" choice overrides the channel result: the notice is hidden
                    // only on the day stored in updateShowTime and allowed again on any other day.
                    if (dontShow.equals("true")) {
                        Constant.beforeNoticeChannelCodeShow = nowTime.equals(updateShowTime) ? false : true;
                    }

                    if (!Constant.beforeNoticeCreateTimeIsEquals) {//如果是新公告就直接弹出
                        // A new notice forces display, and the stored "dontShow" is reset to
                        // "false" so that an earlier choice does not hide it.
                        Constant.beforeNoticeChannelCodeShow = true;

                        QGSdkUtils.saveString(mActivity, "dontShow", String.valueOf(false));
                    }

                    // An empty version number applies to every build. Otherwise it must equal
                    // Constant.VERSION_NAME exactly.
                    if (TextUtils.isEmpty(Constant.beforeNoticeVersionNo)) {
                        Constant.beforeNoticeVersionNoIsEquals = true;
                    } else {
                        Constant.beforeNoticeVersionNoIsEquals = Constant.beforeNoticeVersionNo.equals(String.valueOf(Constant.VERSION_NAME));
                    }
                    // All three checks must pass. Example: count 0 of 2 allowed, version empty,
                    // channel matching, so the screen launches and the count becomes 1.
                    if (Constant.beforeNoticeTimesNeedShow && Constant.beforeNoticeVersionNoIsEquals && Constant.beforeNoticeChannelCodeShow) {
                        isNoticeShowOKnew = true;
                        Intent intent = new Intent();
                        intent.putExtra("from", "notice");
                        intent.setClass(mActivity, AnnouncementActivty.class);
                        // noticeIsShowing is set before startActivity so that readers see the
                        // announcement as already on screen.
                        Constant.noticeIsShowing = true;
                        mActivity.startActivity(intent);
                        Constant.NOTICE_NODE_BEFORE_LOGIN_IS_SHOWED = true;
                    }
                } else if (type.getShowNode().equals("2")) {
                    // Post-login node: the same rules apply with separate keys "noticeCreateTime"
                    // and "NOTICE_TIMES_AFTER", but nothing is launched here and the flags are
                    // left in Constant. The "dontShow" and "updateShowTime" keys are shared with
                    // the pre-login node, so resetting one affects both.
                    Constant.noticeShowNode = Integer.parseInt(type.getShowNode());

                    Constant.noticeContent = type.getUrl();
                    Constant.noticeCreateTime = type.getCreateTime();

                    Constant.noticeChannelCode = type.getChannelCode();
                    Constant.noticeVersionNo = type.getVersionNo();
                    Constant.noticeTitle = type.getTitle();
                    Constant.noticeTimes = Integer.parseInt(type.getShowTimes());
                    Constant.noticeShowUser = type.getUser();

                    String updateShowTime = QGSdkUtils.getString(mActivity, "updateShowTime");
                    String dontShow = QGSdkUtils.getString(mActivity, "dontShow");

                    String noticeCreateTime = QGSdkUtils.getString(mActivity, "noticeCreateTime");

                    //判断上次记录的和这次的返回是否一样，如果不一样就代表有新的公告需要弹出来，不理会其他任何弹窗状态，变成true
                    if (TextUtils.isEmpty(noticeCreateTime)) {
                        QGSdkUtils.saveString(mActivity, "noticeCreateTime", Constant.noticeCreateTime);
                    } else {
                        Constant.noticeCreateTimeIsEquals = Constant.noticeCreateTime.equals(noticeCreateTime) ? true : false;
                        QGSdkUtils.saveString(mActivity, "noticeCreateTime", String.valueOf(Constant.noticeCreateTime));
                    }

                    //新的公告创建时间与上次不一样，所以要把次数归零，方便在一开始就弹出
                    if (!Constant.noticeCreateTimeIsEquals) {
                        QGSdkUtils.saveString(mActivity, "NOTICE_TIMES_AFTER", String.valueOf(0));
                    }

                    int noticeShowTimes = 0;
                    if (!QGSdkUtils.getString(mActivity, "NOTICE_TIMES_AFTER").equals("")) {//获取登录后的公告次数
                        noticeShowTimes = Integer.valueOf(QGSdkUtils.getString(mActivity, "NOTICE_TIMES_AFTER"));
                    }
                    // The post-login counter follows the same rule as the pre-login one, e.g. 0 <
                    // 1 allows one display and stores "1".
                    Constant.noticeTimesNeedShow = noticeShowTimes < Constant.noticeTimes ? true : false;
                    if (Constant.noticeTimesNeedShow) {
                        noticeShowTimes++;
                        QGSdkUtils.saveString(mActivity, "NOTICE_TIMES_AFTER", String.valueOf(noticeShowTimes));
                    }

                    //月份从0开始，所以要 + 1
                    Calendar calendar = Calendar.getInstance();
                    String nowTime = (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
                    if (TextUtils.isEmpty(Constant.noticeChannelCode)) {
                        Constant.noticeChannelCodeShow = true;
                    } else {
                        Constant.noticeChannelCodeShow = Constant.noticeChannelCode.equals(Constant.CHANNEL_ID);
                    }
                    if (dontShow.equals("true")) {
                        Constant.noticeChannelCodeShow = nowTime.equals(updateShowTime) ? false : true;
                    }

                    if (!Constant.noticeCreateTimeIsEquals) {//如果是新公告就直接弹出
                        Constant.noticeChannelCodeShow = true;
                        QGSdkUtils.saveString(mActivity, "dontShow", String.valueOf(false));
                    }

                    if (TextUtils.isEmpty(Constant.noticeVersionNo)) {
                        Constant.noticeVersionNoIsEquals = true;
                    } else {
                        Constant.noticeVersionNoIsEquals = Constant.noticeVersionNo.equals(String.valueOf(Constant.VERSION_NAME));
                    }
                }
            }
        }
        // False when typeList is empty, when there is only a post-login node, or when the
        // pre-login checks failed; in all these cases init continues.
        if (!isNoticeShowOKnew) {
            getProductStatus();
        }

    }

    /**
     * Asks the server whether the product is open. It clears Constant.isInit on any reply and
     * stores the appLink in Constant and in preferences. Status 0 continues straight to initOther.
     * Statuses 1 and -1 count as reservation, 3 as stopped, and any other status also continues.
     */
    public void getProductStatus() {
        final String parameter = new QGParameter(mActivity).create();
        HttpRequest<String> httpRequest = new HttpRequest<String>() {


            // Field of the anonymous request, used for the second parse below. The first parse
            // uses a local of the same name that hides it.
            private JSONObject jsonObject;

            @Override
            public void onSuccess(String data) {
                Constant.isInit = false;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int product_status = jsonObject.getInt("status");

                    // getString throws when "appLink" is missing, so a reply with status 0 but no
                    // appLink skips the fast path and is handled by the second parse.
                    Constant.GAMEBOX_DOWNLOADURL = jsonObject.getString("appLink");
                    QGSdkUtils.saveString(mActivity, "appLink", jsonObject.getString("appLink"));
                    //正常游戏，状态为正常，
                    if (product_status == 0) {

                        // The return keeps the normal case from reaching the status dialogs below.
                        initOther(mActivity, initBean, initCallback);
                        return;
                    }
                } catch (JSONException e) {
                    Log.e("nutgame", "getProductStatus: " + e.getMessage());
                }

                //状态非正常，
                try {
                    // Second parse so that fastjson can map the body onto ProductStatusInfo for
                    // the non-normal statuses.
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    // a body that is not JSON goes on as a failed request does
                    initOther(mActivity, initBean, initCallback);
                    // A body that is not JSON continues init here, so a malformed reply never
                    // stops the SDK.
                    return;
                }
                ProductStatusInfo newsStatusInfo = JSON.parseObject(jsonObject.toString(), ProductStatusInfo.class);
                if (newsStatusInfo.getStatus() == 1 || newsStatusInfo.getStatus() == -1) {
                    //预约中
                    if (newsStatusInfo.getInfo().getSdkOpenWindowStatus().equals("1")) {
                        // Blocking reservation dialog. initOther runs only when its close button
                        // is tapped, and that button is visible only when isWhiteStatus is true;
                        // otherwise back leads only to the exit dialog.
                        showReservationDialog(newsStatusInfo, new QGCallBack() {
                            @Override
                            public void onSuccess() {

                                initOther(mActivity, initBean, initCallback);
                            }

                            @Override
                            public void onFailed(String msg) {

                            }
                        });
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String eventTime = newsStatusInfo.getInfo().getEventTime();
                        if (!TextUtils.isEmpty(eventTime) && !"0".equals(eventTime)) {
                            // eventTime is read as epoch seconds, so 3600 becomes 3600000 ms
                            // before formatting in the device's time zone.
                            dateStr = sdf.format(new Date(Long.parseLong(eventTime) * 1000));
                            Toaster.show("游戏将于" + dateStr + "开服");
                        } else {
                            Toaster.show("游戏开服时间待定");
                        }

                        // Posted to the main looper with a 3000 ms delay so that the toast can be
                        // read before init goes on.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                initOther(mActivity, initBean, initCallback);
                            }
                        }, 3000);
                    }
                } else if (newsStatusInfo.getStatus() == 3) {
                    // Stop dialog: as with reservation, init continues only through its close
                    // button, which isWhiteStatus controls.
                    showStopGameDialog(newsStatusInfo, new QGCallBack() {
                        @Override
                        public void onSuccess() {

                            initOther(mActivity, initBean, initCallback);
                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });

                } else {

                    // Statuses not listed above, including 0 when it reaches the second parse, let
                    // init go on without a dialog.
                    initOther(mActivity, initBean, initCallback);
                }
                Log.d("productStatus", data);
            }

            @Override
            public void onFailed(int code, String message) {
                // A failed status request is not fatal: isInit is cleared and init goes on.
                Constant.isInit = false;
                Log.d("productStatus", message);

                initOther(mActivity, initBean, initCallback);
            }
        }.addParameter(parameter)
                .post()
                .setUrl(Constant.HOST + "/v1/productStatus");
        DataManager.getInstance().requestHttp(httpRequest);
    }

    /**
     * Last step of init. It configures QGConfig and the float view, then reports success,
     * preferring initCallback over nutInitCallback. Image downloads, skin, token binding, plugin
     * copying and speed setup all start after that report, so callers are notified before these
     * finish. initBean must already hold the init response.
     */
    private void initOther(Activity activity, InitData initBean, QGCallBack initCallback) {

        QGConfig.init(activity);
        QGConfig.isSupportAD();
        // The custom-service plugin is set up only when QGConfig reports service state 2.
        if (QGConfig.getServiceState() == 2) {
            launchCustomService(activity);
        }
        QGFloatViewManager.getInstance().init(activity);
        if (initCallback != null) {
            initCallback.onSuccess();
        } else if (nutInitCallback != null) {
            nutInitCallback.onSuccess();
        }

        // The logos are cached under getFilesDir. The use flags tell later UI whether a
        // product-specific image is available.
        downloadLoginLogo(activity, initBean.getProductconfig().getLogo());
        downloadFloatLogo(activity, initBean.getProductconfig().getFloatLogo());
        // The box logo is fetched only when appAuthInfo exists and its logo URL is non-empty.
        if (initBean.getAppAuthInfo() != null && !initBean.getAppAuthInfo().getAppLogo().equals("")) {
            downGameBoxLogo(activity, initBean.getAppAuthInfo().getAppLogo());
        }


        if (initBean.getAppAuthInfo() != null && initBean.getAppAuthInfo().getDefaultAvatar() != null) {
            downDefaultAvatar(activity, initBean.getAppAuthInfo().getDefaultAvatar());
        }

        if (initBean.getAppAuthInfo() != null && !initBean.getAppAuthInfo().getTheme().equals("")) {
            loadSkin(initBean.getAppAuthInfo().getTheme());
        }

        //上报安装路径
        if (initBean.getProductconfig().getPushWay() == 1) {
            // A pushWay of 1 enables the install-path report; other values skip it.
            postInstallPath(activity);
        }

        //绑定盒子Token服务
        bindTokenService(activity);

        dealWithWechatPlugin(activity, initBean);//处理微信插件

        // The speed config sets the alpha channel code and app key, plus the theme if appAuthInfo
        // has one. The token and engine checks below decide whether acceleration starts.
        if (initBean.getSpeedConfig() != null) {
            Constant.alphaChannelCode = initBean.getSpeedConfig().getChannelCode();
            Constant.alphaAppKey = initBean.getSpeedConfig().getAppKey();
            if (initBean.getAppAuthInfo() != null) {
                if (!TextUtils.isEmpty(initBean.getAppAuthInfo().getTheme())) {
                    Constant.themeString = initBean.getAppAuthInfo().getTheme();
                }
            }
            if (!TextUtils.isEmpty(initBean.getSpeedConfig().getToken())) {
                Constant.alphaToken = initBean.getSpeedConfig().getToken();
                String engineName = initBean.getSpeedConfig().getEngineName();
                Log.e("nutgame", "initOther: engineName=" + engineName);
                if (!TextUtils.isEmpty(engineName)) {
                    if (!engineName.equals("unity3d") && !engineName.equals("empty")) {
                        //初始化加速
                        Log.e("nutgame", "initOther: 初始化加速");
                        // Starts for any non-empty engine name other than "unity3d" or "empty":
                        // "cocos" starts it, "unity3d" does not. An empty token skips this whole
                        // step.
                        AlphaAsst.getInstance().init(mActivity, initBean.getSpeedConfig());
                    }
                }

            }
        }
    }

    /**
     * When QGConfig supports it, configures the optional custom-service plugin by reflection on a
     * background thread. It creates the bean, sets an app id and hands the bean to the plugin's
     * singleton. Any failure, such as a ClassNotFoundException when the plugin is not bundled, is
     * only printed.
     */
    public void launchCustomService(final Activity context) {
        if (QGConfig.isSupportCustomService()) {
            new Thread() {
                public void run() {
                    try {
                        Class<?> customServiceBeanClazz = Class.forName("com.qk.plugin.customservice.CustomServiceBean");
                        Object customServiceBean = customServiceBeanClazz.newInstance();
                        // Picks one of two app-id strings according to whether Constant.HOST
                        // contains either of two substrings. The same test appears in
                        // showCustomService.
                        if (Constant.HOST.contains("x6xy") || Constant.HOST.contains("v6sy")) {
                            invoke(customServiceBean, "setAppId", false, "YOUR_ALPHA_CUSTOM_SERVICE_APP_ID");
                        } else {
                            invoke(customServiceBean, "setAppId", false, "YOUR_CUSTOM_SERVICE_APP_ID");
                        }
                        Class<?> customServiceClazz = Class.forName("com.qk.plugin.customservice.QKCustomService");
                        // getInstance is static, so invoke receives the Class object and calls it
                        // with a null receiver.
                        Object customService = invoke(customServiceClazz, "getInstance", true);
                        invoke(customService, "setCustomServiceBean", false, customServiceBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
        }

    }

    /**
     * 客服
     */
    public void showCustomService(Context context) {
        // Builds a fresh service bean with the user's uid and name when userInfo is stored, the
        // app id, and role details when a role is set, then opens the chat screen. It runs on the
        // caller's thread, and any reflection failure is only printed.
        QGRoleInfo qgRoleInfo = NutLoginManager.getInstance().getRoleInfo();
        try {
            Class<?> customServiceBeanClazz = Class.forName("com.qk.plugin.customservice.CustomServiceBean");
            Object customServiceBean = customServiceBeanClazz.newInstance();
            Class<?> customServiceClazz = Class.forName("com.qk.plugin.customservice.QKCustomService");
            QGUserInfo qgUserInfo = (QGUserInfo) DataManager.getInstance().getData("userInfo");
            if (qgUserInfo != null) {
                // These setters receive Strings, so invoke looks up the one-String-parameter
                // overload of each.
                invoke(customServiceBean, "setUid", false, qgUserInfo.getUserdata().getUid());
                invoke(customServiceBean, "setUsername", false, qgUserInfo.getUserdata().getUsername());
            }
            if (Constant.HOST.contains("x6xy") || Constant.HOST.contains("v6sy")) {
                invoke(customServiceBean, "setAppId", false, "YOUR_ALPHA_CUSTOM_SERVICE_APP_ID");
            } else {
                invoke(customServiceBean, "setAppId", false, "YOUR_CUSTOM_SERVICE_APP_ID");
            }
            if (qgRoleInfo != null) {
                invoke(customServiceBean, "setNickNameId", false, qgRoleInfo.getRoleId());
                invoke(customServiceBean, "setNickName", false, qgRoleInfo.getRoleName());
                invoke(customServiceBean, "setNickNameNote", false, qgRoleInfo.getServerName());
                // invoke matches parameters by the runtime class of each argument, so whatever
                // type getVipLevel returns must match the setter's declared parameter type
                // exactly.
                invoke(customServiceBean, "setVipLevel", false, qgRoleInfo.getVipLevel());
            }
            Object customService = invoke(customServiceClazz, "getInstance", true);
            invoke(customService, "setCustomServiceBean", false, customServiceBean);
            // When context is an Activity the lookup uses Activity.class, so goChatActivity must
            // declare an Activity parameter for this call to find it.
            invoke(customService, "goChatActivity", false, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflective call helper. It takes a Class for static calls or an instance otherwise, derives
     * parameter types from the arguments and invokes the method. Any failure, including a null
     * argument or no matching method, is printed and returns null. Example: invoke(bean, "setUid",
     * false, "42") calls setUid(String).
     */
    private Object invoke(Object classObject, String methodName, boolean isStatic, Object... args) {
        try {
            int len = args.length;
            Class<?>[] classArgs = new Class<?>[len];
            for (int i = 0; i < len; i++) {
                // Activity and String arguments map to those exact classes. Every other argument
                // uses its runtime class, so a boxed Integer matches only a method declared with
                // Integer, not int.
                if (args[i] instanceof Activity) {
                    classArgs[i] = Activity.class;
                } else if (args[i] instanceof String) {
                    classArgs[i] = String.class;
                } else {
                    classArgs[i] = args[i].getClass();
                }
            }

            Class<?> clazz = classObject instanceof Class ? (Class<?>) classObject : classObject.getClass();
            // getDeclaredMethod searches only the class itself, so a method inherited from a
            // superclass is not found.
            Method method = clazz.getDeclaredMethod(methodName, classArgs);
            return method.invoke(isStatic ? null : classObject, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 下载game logo
     *
     * @param logo
     */
    public void downloadLoginLogo(Context context, String logo) {
        // Caches the login logo under getFilesDir using the last path segment of the URL, so
        // ".../img/logo.png" becomes "logo.png". A URL without '/' gives lastIndexOf -1 and the
        // whole string is used as the name.
        if (TextUtils.isEmpty(logo)) {
            Log.d("quickgame", "CP没有配置登录logo图片");
            useCPLogo = false;
        } else {
            //下载
            String picName = logo.substring(logo.lastIndexOf("/") + 1);
            File cacheDir = context.getFilesDir();
            File assetsDir = new File(cacheDir, picName);
            cpLogPath = assetsDir.getAbsolutePath();
            // A file with the same name is reused without downloading again, even if the remote
            // image changed.
            if (assetsDir.exists()) {
                Log.d("qg", "图片已存在");
                useCPLogo = true;
            } else {
                DataManager.getInstance().download(logo, cpLogPath, new DataManager.DownloadUpdateListener() {
                    @Override
                    public void onUpdate(int progress, int total, int type) {
                        // The flag goes true at the first progress report, before the download has
                        // finished.
                        useCPLogo = true;

                    }

                    @Override
                    public void onDownloadError(String reason) {
                        useCPLogo = false;

                    }
                });
            }
        }
    }

    /**
     * Float-window logo, cached with the same naming and existing-file rules as the login logo.
     */
    public void downloadFloatLogo(Context context, String floatLogo) {
        if (TextUtils.isEmpty(floatLogo)) {
            Log.d("quickgame", "CP没有配置悬浮窗logo图片");
            useCPFloatLogo = false;
        } else {
            //下载
            String picName = floatLogo.substring(floatLogo.lastIndexOf("/") + 1);
            File cacheDir = context.getFilesDir();
            File assetsDir = new File(cacheDir, picName);
            cpFloatLogPath = assetsDir.getAbsolutePath();
            if (assetsDir.exists()) {
                Log.d("qg", "图片已存在");
                useCPFloatLogo = true;
            } else {
                DataManager.getInstance().download(floatLogo, cpFloatLogPath, new DataManager.DownloadUpdateListener() {
                    @Override
                    public void onUpdate(int progress, int total, int type) {
                        // True from the first progress callback; an error later resets it to
                        // false.
                        useCPFloatLogo = true;

                    }

                    @Override
                    public void onDownloadError(String reason) {
                        useCPFloatLogo = false;

                    }
                });
            }
        }
    }

    /**
     * Default avatar, cached the same way. initOther calls it only when appAuthInfo has a non-null
     * avatar URL.
     */
    public void downDefaultAvatar(Context context, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            Log.d("quickgame", "CP没有配置默认头像logo图片");
            useAvatar = false;
        } else {
            //下载
            String picName = avatar.substring(avatar.lastIndexOf("/") + 1);
            File cacheDir = context.getFilesDir();
            File assetsDir = new File(cacheDir, picName);
            cpuseAvatarPath = assetsDir.getAbsolutePath();
            if (assetsDir.exists()) {
                Log.d("qg", "图片已存在");
                useAvatar = true;
            } else {
                DataManager.getInstance().download(avatar, cpuseAvatarPath, new DataManager.DownloadUpdateListener() {
                    @Override
                    public void onUpdate(int progress, int total, int type) {
                        useAvatar = true;

                    }

                    @Override
                    public void onDownloadError(String reason) {
                        useAvatar = false;

                    }
                });
            }
        }
    }

    /**
     * Box logo, cached under getFilesDir by its URL's last segment. An existing file skips the
     * download.
     */
    public void downGameBoxLogo(Context context, String logo) {
        if (TextUtils.isEmpty(logo)) {
            Log.d("quickgame", "CP没有配置盒子logo图片");
            useGameboxLogo = false;
        } else {
            //下载
            String picName = logo.substring(logo.lastIndexOf("/") + 1);
            File cacheDir = context.getFilesDir();
            File assetsDir = new File(cacheDir, picName);
            cpGameBoxPath = assetsDir.getAbsolutePath();
            if (assetsDir.exists()) {
                Log.d("quickgame", "图片已存在");
                useGameboxLogo = true;
            } else {
                DataManager.getInstance().download(logo, cpGameBoxPath, new DataManager.DownloadUpdateListener() {
                    @Override
                    public void onUpdate(int progress, int total, int type) {
                        // As with the other images, availability is marked at the first progress
                        // callback, not at completion.
                        useGameboxLogo = true;
                        Log.d("quickgame", "图片已存在1");
                    }

                    @Override
                    public void onDownloadError(String reason) {
                        useGameboxLogo = false;
                        Log.d("quickgame", "图片已存在2" + reason);
                    }
                });
            }
        }
    }

    /**
     * Shows the blocking reservation dialog from the nut_reservation_dialog layout. The action
     * label and click target follow sdkOpenWindowType, the text follows eventTime, and the width
     * follows orientation and screen size. Only the close button, visible when isWhiteStatus is
     * true, dismisses it and calls qgCallBack.onSuccess.
     */
    private void showReservationDialog(ProductStatusInfo newsStatusInfo, QGCallBack qgCallBack) {
        int dialogThemeId = QGSdkUtils.getResId(mActivity, "R.style.qg_dialog_style");
        Dialog dialog = new Dialog(mActivity, dialogThemeId);
        Configuration config = mActivity.getResources().getConfiguration();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(QGSdkUtils.getResId(mActivity, "R.layout.nut_reservation_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and opens the exit confirmation, so it never simply dismisses
                // this dialog. Touches outside are ignored as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitDialog();
                    return true;
                }
                return false;
            }
        });
        RelativeLayout relativeLayout_wechat = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom"));
        TextView tv_goto = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_goto"));
        TextView tv_pre_time = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_pre_time"));
        TextView tv_type = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_type"));
        TextView tv_game_start = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_game_start"));
        // Text sizes go through dpToSp so that they stay the same whatever font scale the user has
        // set.
        tv_game_start.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        tv_type.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        tv_pre_time.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        tv_goto.setTextSize(DensityUtil.dpToSp(mActivity, 12));
        ImageView iv_customer_img = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_iv_customer_img"));
        // setDialog looks views up in this dialog, so it must run after setContentView.
        setDialog(dialog);
        // When the window type is null, no click listeners are attached and the button keeps the
        // layout's default text.
        if (newsStatusInfo.getInfo().getSdkOpenWindowType() != null) {
            // Type "1" and the fallback type both call gotoApp with the appLink. Type "2" opens
            // the group join through QGSdkUtils instead.
            if (newsStatusInfo.getInfo().getSdkOpenWindowType().equals("1")) {
                tv_goto.setText("前往App");
                relativeLayout_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoApp(newsStatusInfo.getAppLink());

                    }
                });
                iv_customer_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoApp(newsStatusInfo.getAppLink());

                    }
                });
            } else if (newsStatusInfo.getInfo().getSdkOpenWindowType().equals("2")) {
                tv_goto.setText("一键加群");
                relativeLayout_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QGSdkUtils.jumpToQQGroup(mActivity);

                    }
                });
                iv_customer_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QGSdkUtils.jumpToQQGroup(mActivity);

                    }
                });
            } else {
                tv_goto.setText("分享");
                relativeLayout_wechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoApp(newsStatusInfo.getAppLink());

                    }
                });
                iv_customer_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoApp(newsStatusInfo.getAppLink());

                    }
                });
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A real time shows the start-time row. An empty or "0" eventTime shows a pending-time
        // message and hides the time and type views.
        if (!TextUtils.isEmpty(newsStatusInfo.getInfo().getEventTime()) && !"0".equals(newsStatusInfo.getInfo().getEventTime())) {
            String time = sdf.format(new Date(Long.parseLong(newsStatusInfo.getInfo().getEventTime()) * 1000));
            tv_game_start.setVisibility(View.VISIBLE);
            tv_pre_time.setVisibility(View.VISIBLE);
            tv_type.setVisibility(View.VISIBLE);
            tv_pre_time.setText(time);
        }else{
            //时间没有设置的话
            tv_game_start.setText("游戏开服时间待定");
            tv_pre_time.setVisibility(View.GONE);
            tv_type.setVisibility(View.GONE);
        }
        RelativeLayout rl_content = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.rl_content"));
        // Without an image URL the text content is shown. Otherwise the image replaces the text
        // and is loaded with Glide using a 20 px corner radius.
        if (TextUtils.isEmpty(newsStatusInfo.getInfo().getSdkOpenWindowImg())) {
            iv_customer_img.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);
        } else {
            iv_customer_img.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);
            //加载圆角图片
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCorners(20));
            Glide.with(mActivity).load(newsStatusInfo.getInfo().getSdkOpenWindowImg()).apply(requestOptions).into(iv_customer_img);
        }
        RelativeLayout nut_rl_close = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_close"));
        // Only players with isWhiteStatus true get a visible close button, which is their only way
        // past this dialog.
        if (newsStatusInfo.isWhiteStatus()) {
            nut_rl_close.setVisibility(View.VISIBLE);
        } else {
            nut_rl_close.setVisibility(View.GONE);
        }
        nut_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                qgCallBack.onSuccess();
            }
        });
        dialog.setCancelable(true);//设置是否可以被点击外部取消
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // FLAG_FULLSCREEN is ORed into the existing flags so that the dialog window hides the
        // status bar without clearing other flags.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Landscape width by screen width in dp: exactly 360 gives 280 dp, other values below 400
        // give 320, above 600 give 360, and 400 to 600 give 300. A 411 dp screen gets 300 dp.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = DensityUtil.getScreenWidthDp(mActivity);
            if (width < 400) {
                if (width == 360) {
                    params.width = DensityUtil.dpToPx(mActivity, 280);
                } else {
                    params.width = DensityUtil.dpToPx(mActivity, 320);
                }
            } else {
                if (width > 600) {
                    params.width = DensityUtil.dpToPx(mActivity, 360);
                } else {
                    params.width = DensityUtil.dpToPx(mActivity, 300);
                }

            }
        } else {
            // In portrait, a width-to-height pixel ratio above 0.6 takes the wide-screen branch at
            // 320 dp. For example 1080×2400 is 0.45, so it uses the dp rules, where above 600
            // gives 260.
            int width = SystemUtils.getScreenWidth(mActivity);
            int height = SystemUtils.getScreenHeight(mActivity);
            //判断是不是平板，看看大于0.6是不是平板
            if (Double.parseDouble(String.valueOf(width)) / Double.parseDouble(String.valueOf(height)) > 0.6) {
                //平板
                params.width = QGSdkUtils.dp2px(mActivity, 320);
            } else {
                int widthDp = DensityUtil.getScreenWidthDp(mActivity);
                if (widthDp < 400) {
                    if (widthDp == 360) {
                        params.width = DensityUtil.dpToPx(mActivity, 280);
                    } else {
                        params.width = DensityUtil.dpToPx(mActivity, 320);
                    }
                } else {
                    if (widthDp > 600) {
                        params.width = DensityUtil.dpToPx(mActivity, 260);
                    } else {
                        params.width = DensityUtil.dpToPx(mActivity, 300);
                    }

                }
            }

            Log.d("screeninfo", "width:" + width + " height:" + height);
        }
        // The width is applied through setAttributes before show, so the window opens at this
        // size.
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * 设置公告弹窗
     *
     * @param dialog
     */
    private void setDialog(Dialog dialog) {
        // Tunes the shared reservation layout for the dialog passed in: text sizes, margins and
        // sizes of its decorative dots and lines, all in dp. It has a tablet branch and a phone
        // branch. The casts assume each view's parent is a RelativeLayout, or a LinearLayout for
        // the line rows; a different parent throws ClassCastException.
        ImageView nut_iv_customer_img = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_iv_customer_img"));
        ImageView nut_iv_close = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_iv_close"));

        RelativeLayout nut_rl_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_top"));
        TextView nut_tv_left_shadow = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_left_shadow"));
        TextView nut_tv_right_shadow = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_right_shadow"));
        RelativeLayout nut_rl_top_content = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_top_content"));
        RelativeLayout nut_rl_tips = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_tips"));
        TextView nut_tv_tips = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_tips"));
        RelativeLayout nut_rl_bottom = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom"));
        RelativeLayout nut_rl_bottom_content = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom_content"));
        RelativeLayout nut_rl_bottom_content_center = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom_content_center"));
        RelativeLayout nut_rl_bottom_content_center_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom_content_center_top"));

        RelativeLayout nut_rl_goto = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_goto"));
        RelativeLayout rl_center = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.rl_center"));
        LinearLayout nut_ll_bottom_content_center = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_ll_bottom_content_center"));
        LinearLayout nut_ll_line_left = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_ll_line_left"));
        LinearLayout nut_ll_line_right = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_ll_line_right"));
        RelativeLayout nut_rl_line_left_1 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_left_1"));
        RelativeLayout nut_rl_line_left_2 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_left_2"));
        TextView tv_main_title = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_main_title"));
        TextView tv_sub_title = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_sub_title"));
        TextView nut_tv_goto = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_goto"));
        TextView nut_tv_dot_left_left_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_left_top"));
        TextView nut_tv_dot_left_right_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_right_top"));
        TextView nut_tv_dot_left_left_bottom = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_left_bottom"));
        TextView nut_tv_dot_left_right_bottom = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_left_right_bottom"));
        ImageView iv_line1 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line1"));
        ImageView iv_line2 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line2"));
        ImageView iv_line3 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line3"));
        ImageView iv_line4 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.iv_line4"));
        RelativeLayout nut_rl_line_right_1 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_right_1"));
        RelativeLayout nut_rl_line_right_2 = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_line_right_2"));
        TextView nut_tv_dot_right_left_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_left_top"));
        TextView nut_tv_dot_right_left_bottom = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_left_bottom"));
        TextView nut_tv_dot_right_right_top = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_right_top"));
        TextView nut_tv_dot_right_right_bottom = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_dot_right_right_bottom"));

        tv_main_title.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        tv_sub_title.setTextSize(DensityUtil.dpToSp(mActivity, 12));
        nut_tv_goto.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        // Layout params are edited in place before the dialog is shown, so the first layout pass
        // already uses them without any setLayoutParams call.
        RelativeLayout.LayoutParams nut_iv_close_layoutParams = (RelativeLayout.LayoutParams) nut_iv_close.getLayoutParams();
        nut_iv_close_layoutParams.width = DensityUtil.dpToPx(mActivity, 20);
        nut_iv_close_layoutParams.height = DensityUtil.dpToPx(mActivity, 20);

        RelativeLayout.LayoutParams nut_iv_customer_img_layoutParams = (RelativeLayout.LayoutParams) nut_iv_customer_img.getLayoutParams();
        nut_iv_customer_img_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 10);
        RelativeLayout.LayoutParams nut_tv_left_shadow_layoutParams = (RelativeLayout.LayoutParams) nut_tv_left_shadow.getLayoutParams();
        nut_tv_left_shadow_layoutParams.width = DensityUtil.dpToPx(mActivity, 35);
        // The negative margins pull the two shadow views over the neighbouring content.
        nut_tv_left_shadow_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, -53);
        RelativeLayout.LayoutParams nut_tv_right_shadow_layoutParams = (RelativeLayout.LayoutParams) nut_tv_right_shadow.getLayoutParams();
        nut_tv_right_shadow_layoutParams.width = DensityUtil.dpToPx(mActivity, 35);
        nut_tv_right_shadow_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, -55);
        RelativeLayout.LayoutParams nut_rl_top_content_layoutParams = (RelativeLayout.LayoutParams) nut_rl_top_content.getLayoutParams();
        nut_rl_top_content_layoutParams.height = DensityUtil.dpToPx(mActivity, 180);
        nut_rl_top_content_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 4);

        RelativeLayout.LayoutParams nut_rl_tips_layoutParams = (RelativeLayout.LayoutParams) nut_rl_tips.getLayoutParams();
        nut_rl_tips_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
        // The chained assignment gives the tips row equal 33 dp margins on the left and the right.
        nut_rl_tips_layoutParams.leftMargin = nut_rl_tips_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 33);


        RelativeLayout.LayoutParams nut_rl_bottom_content_layoutParams = (RelativeLayout.LayoutParams) nut_rl_bottom_content.getLayoutParams();
        nut_rl_bottom_content_layoutParams.height = DensityUtil.dpToPx(mActivity, 135);
        RelativeLayout.LayoutParams nut_rl_bottom_content_center_top_layoutParams = (RelativeLayout.LayoutParams) nut_rl_bottom_content_center_top.getLayoutParams();
        nut_rl_bottom_content_center_top_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 80);
        RelativeLayout.LayoutParams nut_ll_bottom_content_center_layoutParams = (RelativeLayout.LayoutParams) nut_ll_bottom_content_center.getLayoutParams();
        nut_ll_bottom_content_center_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);
        RelativeLayout.LayoutParams nut_rl_goto_layoutParams = (RelativeLayout.LayoutParams) nut_rl_goto.getLayoutParams();
        nut_rl_goto_layoutParams.width = DensityUtil.dpToPx(mActivity, 75);
        nut_rl_goto_layoutParams.height = DensityUtil.dpToPx(mActivity, 30);
        nut_rl_goto_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);
        RelativeLayout.LayoutParams rl_center_layoutParams = (RelativeLayout.LayoutParams) rl_center.getLayoutParams();
        rl_center_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);

        nut_tv_tips.setTextSize(DensityUtil.dpToSp(mActivity, 16));


        // The tablet test comes from DensityUtil. This branch sets no top margin on the top area
        // and uses slightly different offsets for the dots and lines.
        if (DensityUtil.isTablet(mActivity)) {
            //平板
            RelativeLayout.LayoutParams nut_ll_line_left_layoutParams = (RelativeLayout.LayoutParams) nut_ll_line_left.getLayoutParams();
            RelativeLayout.LayoutParams nut_ll_line_right_layoutParams = (RelativeLayout.LayoutParams) nut_ll_line_right.getLayoutParams();
            nut_ll_line_right_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);
            nut_ll_line_left_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);

            RelativeLayout.LayoutParams nut_rl_top_layoutParams = (RelativeLayout.LayoutParams) nut_rl_top.getLayoutParams();
            nut_rl_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 145);
            RelativeLayout.LayoutParams nut_rl_bottom_content_center_layoutParams = (RelativeLayout.LayoutParams) nut_rl_bottom_content_center.getLayoutParams();
            nut_rl_bottom_content_center_layoutParams.height = DensityUtil.dpToPx(mActivity, 108);
            nut_rl_bottom_content_center_layoutParams.leftMargin = nut_rl_bottom_content_center_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);

            RelativeLayout.LayoutParams nut_rl_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_rl_bottom.getLayoutParams();
            nut_rl_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 135);
            nut_rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);

            RelativeLayout.LayoutParams nut_tv_dot_left_left_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_left_bottom.getLayoutParams();
            nut_tv_dot_left_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_left_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_left_left_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 4);
            nut_tv_dot_left_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);

            RelativeLayout.LayoutParams nut_tv_dot_left_left_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_left_top.getLayoutParams();
            RelativeLayout.LayoutParams nut_tv_dot_left_right_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_right_top.getLayoutParams();
            nut_tv_dot_left_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
            nut_tv_dot_left_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
            nut_tv_dot_left_right_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
            nut_tv_dot_left_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -0.5f);
            nut_tv_dot_left_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
            nut_tv_dot_left_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
            nut_tv_dot_left_left_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
            nut_tv_dot_left_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -0.5f);

            RelativeLayout.LayoutParams iv_line1_layoutParams = (RelativeLayout.LayoutParams) iv_line1.getLayoutParams();
            iv_line1_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line1_layoutParams.height = DensityUtil.dpToPx(mActivity, 33);
            iv_line1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);
            RelativeLayout.LayoutParams iv_line2_layoutParams = (RelativeLayout.LayoutParams) iv_line2.getLayoutParams();
            iv_line2_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line2_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
            iv_line2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);


            RelativeLayout.LayoutParams nut_tv_dot_left_right_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_right_bottom.getLayoutParams();
            nut_tv_dot_left_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_left_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_left_right_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2);
            nut_tv_dot_left_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

            LinearLayout.LayoutParams nut_rl_line_left_1_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_left_1.getLayoutParams();
            nut_rl_line_left_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 8);
            LinearLayout.LayoutParams nut_rl_line_left_2_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_left_2.getLayoutParams();
            nut_rl_line_left_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 8);

            RelativeLayout.LayoutParams iv_line3_layoutParams = (RelativeLayout.LayoutParams) iv_line3.getLayoutParams();
            iv_line3_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line3_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
            iv_line3_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);

            RelativeLayout.LayoutParams iv_line4_layoutParams = (RelativeLayout.LayoutParams) iv_line4.getLayoutParams();
            iv_line4_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
            iv_line4_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
            iv_line4_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);
            LinearLayout.LayoutParams nut_rl_line_right_1_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_right_1.getLayoutParams();
            nut_rl_line_right_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 8);
            LinearLayout.LayoutParams nut_rl_line_right_2_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_right_2.getLayoutParams();
            nut_rl_line_right_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 8);


            RelativeLayout.LayoutParams nut_tv_dot_right_left_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_left_top.getLayoutParams();
            nut_tv_dot_right_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
            RelativeLayout.LayoutParams nut_tv_dot_right_left_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_left_bottom.getLayoutParams();
            nut_tv_dot_right_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

            RelativeLayout.LayoutParams nut_tv_dot_right_right_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_right_top.getLayoutParams();
            nut_tv_dot_right_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
            RelativeLayout.LayoutParams nut_tv_dot_right_right_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_right_bottom.getLayoutParams();
            nut_tv_dot_right_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
            nut_tv_dot_right_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
        } else {
            RelativeLayout.LayoutParams nut_ll_line_left_layoutParams = (RelativeLayout.LayoutParams) nut_ll_line_left.getLayoutParams();
            RelativeLayout.LayoutParams nut_ll_line_right_layoutParams = (RelativeLayout.LayoutParams) nut_ll_line_right.getLayoutParams();
            nut_ll_line_right_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);
            nut_ll_line_left_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);
            RelativeLayout.LayoutParams nut_rl_top_layoutParams = (RelativeLayout.LayoutParams) nut_rl_top.getLayoutParams();
            nut_rl_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 10);
            nut_rl_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 145);
            RelativeLayout.LayoutParams nut_rl_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_rl_bottom.getLayoutParams();
            nut_rl_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 135);
            // The raw pixel metrics and density are read only for the screen-size test below.
            float density = mActivity.getResources().getDisplayMetrics().density;
            int widthPixels = mActivity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = mActivity.getResources().getDisplayMetrics().heightPixels;
            // This top margin is set here and then again inside both branches below.
            nut_rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);
            // Since && binds tighter than ||, the density range 2.5 to 3.0 applies only to the
            // landscape size range. A 2340×1080 screen at density 2.75 matches, and so does
            // 1080×2340 at any density.
            if (widthPixels >= 2200 && widthPixels <= 2400 && heightPixels >= 1000 && heightPixels <= 1200 && density >= 2.5 && density <= 3.0f
                    || widthPixels >= 1000 && widthPixels <= 1200 && heightPixels >= 2200 && heightPixels <= 2400) {
                nut_rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);
                RelativeLayout.LayoutParams nut_rl_bottom_content_center_layoutParams = (RelativeLayout.LayoutParams) nut_rl_bottom_content_center.getLayoutParams();
                nut_rl_bottom_content_center_layoutParams.height = DensityUtil.dpToPx(mActivity, 108);
                nut_rl_bottom_content_center_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);
                nut_rl_bottom_content_center_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);
                RelativeLayout.LayoutParams nut_tv_dot_left_left_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_left_top.getLayoutParams();
                RelativeLayout.LayoutParams nut_tv_dot_left_right_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_right_top.getLayoutParams();
                nut_tv_dot_left_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_right_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
                nut_tv_dot_left_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0);
                nut_tv_dot_left_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_left_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
                nut_tv_dot_left_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0);
                RelativeLayout.LayoutParams iv_line1_layoutParams = (RelativeLayout.LayoutParams) iv_line1.getLayoutParams();
                iv_line1_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line1_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
                iv_line1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -5);
                RelativeLayout.LayoutParams iv_line2_layoutParams = (RelativeLayout.LayoutParams) iv_line2.getLayoutParams();
                iv_line2_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line2_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
                iv_line2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -5);


                RelativeLayout.LayoutParams nut_tv_dot_left_left_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_left_bottom.getLayoutParams();
                nut_tv_dot_left_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_left_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2);
                nut_tv_dot_left_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams nut_tv_dot_left_right_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_right_bottom.getLayoutParams();
                nut_tv_dot_left_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_right_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2);
                nut_tv_dot_left_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);


                LinearLayout.LayoutParams nut_rl_line_left_1_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_left_1.getLayoutParams();
                nut_rl_line_left_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);
                LinearLayout.LayoutParams nut_rl_line_left_2_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_left_2.getLayoutParams();
                nut_rl_line_left_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);

                RelativeLayout.LayoutParams iv_line3_layoutParams = (RelativeLayout.LayoutParams) iv_line3.getLayoutParams();
                iv_line3_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line3_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
                iv_line3_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);

                RelativeLayout.LayoutParams iv_line4_layoutParams = (RelativeLayout.LayoutParams) iv_line4.getLayoutParams();
                iv_line4_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line4_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
                iv_line4_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);
                LinearLayout.LayoutParams nut_rl_line_right_1_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_right_1.getLayoutParams();
                nut_rl_line_right_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);
                LinearLayout.LayoutParams nut_rl_line_right_2_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_right_2.getLayoutParams();
                nut_rl_line_right_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);
                RelativeLayout.LayoutParams nut_tv_dot_right_left_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_left_top.getLayoutParams();
                nut_tv_dot_right_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
                RelativeLayout.LayoutParams nut_tv_dot_right_left_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_left_bottom.getLayoutParams();
                nut_tv_dot_right_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams nut_tv_dot_right_right_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_right_top.getLayoutParams();
                nut_tv_dot_right_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0);
                RelativeLayout.LayoutParams nut_tv_dot_right_right_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_right_bottom.getLayoutParams();
                nut_tv_dot_right_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
            } else {
                nut_rl_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -15);
                RelativeLayout.LayoutParams nut_rl_bottom_content_center_layoutParams = (RelativeLayout.LayoutParams) nut_rl_bottom_content_center.getLayoutParams();
                nut_rl_bottom_content_center_layoutParams.height = DensityUtil.dpToPx(mActivity, 108);
                nut_rl_bottom_content_center_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 15);
                nut_rl_bottom_content_center_layoutParams.rightMargin = DensityUtil.dpToPx(mActivity, 15);
                RelativeLayout.LayoutParams nut_tv_dot_left_left_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_left_top.getLayoutParams();
                RelativeLayout.LayoutParams nut_tv_dot_left_right_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_right_top.getLayoutParams();
                nut_tv_dot_left_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_right_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
                nut_tv_dot_left_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0);
                nut_tv_dot_left_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3.5f);
                nut_tv_dot_left_left_top_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2.5f);
                nut_tv_dot_left_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0);
                RelativeLayout.LayoutParams iv_line1_layoutParams = (RelativeLayout.LayoutParams) iv_line1.getLayoutParams();
                iv_line1_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line1_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
                iv_line1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -5);
                RelativeLayout.LayoutParams iv_line2_layoutParams = (RelativeLayout.LayoutParams) iv_line2.getLayoutParams();
                iv_line2_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line2_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
                iv_line2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -5);


                RelativeLayout.LayoutParams nut_tv_dot_left_left_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_left_bottom.getLayoutParams();
                nut_tv_dot_left_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_left_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2);
                nut_tv_dot_left_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams nut_tv_dot_left_right_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_left_right_bottom.getLayoutParams();
                nut_tv_dot_left_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_left_right_bottom_layoutParams.leftMargin = DensityUtil.dpToPx(mActivity, 2);
                nut_tv_dot_left_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);


                LinearLayout.LayoutParams nut_rl_line_left_1_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_left_1.getLayoutParams();
                nut_rl_line_left_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);
                LinearLayout.LayoutParams nut_rl_line_left_2_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_left_2.getLayoutParams();
                nut_rl_line_left_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);

                RelativeLayout.LayoutParams iv_line3_layoutParams = (RelativeLayout.LayoutParams) iv_line3.getLayoutParams();
                iv_line3_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line3_layoutParams.height = DensityUtil.dpToPx(mActivity, 35);
                iv_line3_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);

                RelativeLayout.LayoutParams iv_line4_layoutParams = (RelativeLayout.LayoutParams) iv_line4.getLayoutParams();
                iv_line4_layoutParams.width = DensityUtil.dpToPx(mActivity, 3.5f);
                iv_line4_layoutParams.height = DensityUtil.dpToPx(mActivity, 34);
                iv_line4_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -8);
                LinearLayout.LayoutParams nut_rl_line_right_1_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_right_1.getLayoutParams();
                nut_rl_line_right_1_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);
                LinearLayout.LayoutParams nut_rl_line_right_2_layoutParams = (LinearLayout.LayoutParams) nut_rl_line_right_2.getLayoutParams();
                nut_rl_line_right_2_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 5);
                RelativeLayout.LayoutParams nut_tv_dot_right_left_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_left_top.getLayoutParams();
                nut_tv_dot_right_left_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
                RelativeLayout.LayoutParams nut_tv_dot_right_left_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_left_bottom.getLayoutParams();
                nut_tv_dot_right_left_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_left_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);

                RelativeLayout.LayoutParams nut_tv_dot_right_right_top_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_right_top.getLayoutParams();
                nut_tv_dot_right_right_top_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_top_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_top_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, 0);
                RelativeLayout.LayoutParams nut_tv_dot_right_right_bottom_layoutParams = (RelativeLayout.LayoutParams) nut_tv_dot_right_right_bottom.getLayoutParams();
                nut_tv_dot_right_right_bottom_layoutParams.width = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_bottom_layoutParams.height = DensityUtil.dpToPx(mActivity, 3);
                nut_tv_dot_right_right_bottom_layoutParams.topMargin = DensityUtil.dpToPx(mActivity, -10);
            }


        }
    }

    private void JumpToQQGroup() {
        // Acts only when checkApkExist finds the target package installed. It builds a URI from a
        // fixed prefix plus the group key from the stored init data, and a failed launch shows a
        // toast.
        if (checkApkExist(mActivity, "com.tencent.mobileqq")) {
            InitData initBean = (InitData) DataManager.getInstance().getData("initData");
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + initBean.getProductconfig().getJoinQQGroup().getGroupKey()));
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Toaster.showShort("无法打开QQ");
            }
        }
    }

    /**
     * Shows the stop-game dialog on the reservation layout. The action label follows outageType,
     * but every choice calls gotoApp with the appLink. It shows the outage time, and only the
     * close button, visible when isWhiteStatus is true, continues init.
     */
    private void showStopGameDialog(ProductStatusInfo productStatusInfo, QGCallBack qgCallBack) {
        int dialogThemeId = QGSdkUtils.getResId(mActivity, "R.style.qg_dialog_style");
        Dialog dialog = new Dialog(mActivity, dialogThemeId);
        Configuration config = mActivity.getResources().getConfiguration();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(QGSdkUtils.getResId(mActivity, "R.layout.nut_reservation_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // As in the reservation dialog, back is consumed and opens the exit
                    // confirmation.
                    showExitDialog();
                    return true;
                }
                return false;
            }
        });
        TextView tv_goto = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_goto"));
        tv_goto.setTextSize(DensityUtil.dpToSp(mActivity, 15));
        RelativeLayout nut_rl_bottom = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_bottom"));
        ImageView iv_customer_img = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_iv_customer_img"));
        TextView tv_type = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_type"));
        TextView tv_game_start = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_game_start"));
        TextView tv_pre_time = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_pre_time"));
        tv_game_start.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        tv_type.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        tv_pre_time.setTextSize(DensityUtil.dpToSp(mActivity, 13));
        if (productStatusInfo.getInfo().getOutageType().equals("1")) {
            tv_goto.setText("前往App");
            nut_rl_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoApp(productStatusInfo.getAppLink());
                }
            });
        } else if (productStatusInfo.getInfo().getOutageType().equals("2")) {
            tv_goto.setText("前往福利页");
            nut_rl_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    gotoApp(productStatusInfo.getAppLink());
                }
            });
        } else {
            tv_goto.setText("分享");
            nut_rl_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoApp(productStatusInfo.getAppLink());
                }
            });
        }
       // Looked up before setDialog runs and stored in the field rather than in a local.
       nut_rl_close= (RelativeLayout)dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_close"));
        setDialog(dialog);
        if (productStatusInfo.isWhiteStatus()) {
            nut_rl_close.setVisibility(View.VISIBLE);
        } else {
            nut_rl_close.setVisibility(View.GONE);
        }
        nut_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                qgCallBack.onSuccess();
            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeSeconds = currentTimeMillis / 1000;
        tv_game_start.setText("游戏已于");
        // outageTime must be numeric epoch seconds; otherwise parseLong throws inside the status
        // callback before the dialog is shown.
        dateStr = sdf.format(new Date(Long.parseLong(productStatusInfo.getInfo().getOutageTime()) * 1000));
        tv_type.setText(" 停止运营");
        tv_pre_time.setText(dateStr);

        RelativeLayout rl_content = dialog.findViewById(QGSdkUtils.getResId(mActivity, "R.id.rl_content"));
        // The image view is always hidden here, so the text content row is shown.
        iv_customer_img.setVisibility(View.GONE);
        rl_content.setVisibility(View.VISIBLE);
        dialog.setCancelable(true);//设置是否可以被点击外部取消
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Landscape is always 320 dp. In portrait, a ratio above 0.6 gives 320, and otherwise 360
        // dp gives 280, below 400 gives 320, and 400 or more gives 300.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = DensityUtil.dpToPx(mActivity, 320);
        } else {
            int width = SystemUtils.getScreenWidth(mActivity);
            int height = SystemUtils.getScreenHeight(mActivity);
            //判断是不是平板，看看大于0.6是不是平板
            if (Double.parseDouble(String.valueOf(width)) / Double.parseDouble(String.valueOf(height)) > 0.6) {
                //平板
                params.width = DensityUtil.dpToPx(mActivity, 320);
            } else {
                int widthDp = DensityUtil.getScreenWidthDp(mActivity);
                if (widthDp < 400) {
                    if (widthDp == 360) {
                        params.width = DensityUtil.dpToPx(mActivity, 280);
                    } else {
                        params.width = DensityUtil.dpToPx(mActivity, 320);
                    }
                } else {
                    params.width = DensityUtil.dpToPx(mActivity, 300);
                }
            }

        }
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }

    /**
     * Opens the game-detail deep link when the app named in appAuthInfo is installed. Otherwise it
     * shows the install prompt for appDownLoadUrl, unless that prompt is already on screen. It
     * depends on an init response stored under "initData".
     */
    private void gotoApp(String appDownLoadUrl) {

        InitData initData = (InitData) DataManager.getInstance().getData("initData");

        if (initData.getAppAuthInfo() != null && checkApkExist(mActivity, initData.getAppAuthInfo().getAppPackage())) {

            Uri uri = Uri.parse("nutgame://game/gameDetail");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // FLAG_ACTIVITY_NEW_TASK starts the target screen in its own task, and gameId is
                // sent as an empty string.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("gameId", "");
                mActivity.startActivity(intent);
            } catch (Exception e) {

                // A failed launch shows a toast asking the player to update the app and logs the
                // error, instead of crashing.
                Toaster.showShort("跳转App出错，请升级坚果游戏后再进行操作");
                Log.e("runtimmer", e.getMessage());

            }
        } else {
            if (dialogToInstall != null && dialogToInstall.isShowing()) {
                return;
            }
            showInstallDialog(appDownLoadUrl);
        }

    }

    /**
     * 判断目标应用是否安装
     *
     * @param context
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public boolean checkApkExist(Context context, String packageName) {
        // Null or empty names return false without a lookup. Otherwise getApplicationInfo throwing
        // NameNotFoundException means not installed, subject to the platform's package-visibility
        // rules on newer Android versions.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }

    }

    private void showToDownloadDialog() {
        // Both buttons have empty handlers, so either one only closes the alert through
        // AlertDialog's default dismissal.
        new AlertDialog.Builder(mActivity).setTitle("安装提示").setMessage("当前系统未安装坚果游戏，是否要下载应用？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show();

    }

    /**
     * Builds the install prompt into the field gotoApp checks. Confirm dismisses it and opens
     * appDownLoadUrl with ACTION_VIEW, and cancel only dismisses. Each call replaces the previous
     * dialog object.
     */
    private void showInstallDialog(String appDownLoadUrl) {
        Configuration config = mActivity.getResources().getConfiguration();
        int dialogThemeId = QGSdkUtils.getResId(mActivity, "R.style.qg_dialog_style");
        dialogToInstall = new Dialog(mActivity, dialogThemeId);
        dialogToInstall.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogToInstall.setContentView(QGSdkUtils.getResId(mActivity, "R.layout.nut_dialog_to_install_new"));
        dialogToInstall.setCanceledOnTouchOutside(false);

        TextView tv_confirm = dialogToInstall.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_confirm"));
        TextView tv_cancel = dialogToInstall.findViewById(QGSdkUtils.getResId(mActivity, "R.id.tv_cancel"));
        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogToInstall.dismiss();
                Uri uri = Uri.parse(appDownLoadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogToInstall.dismiss();
            }
        });
        WindowManager.LayoutParams params = dialogToInstall.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses 360 dp and portrait 320 dp; both the emulator test and the ratio test
            // give the same width.
            if (QGSdkUtils.getIsEmulator(mActivity)) {
                //模拟器
                params.width = QGSdkUtils.dp2px(mActivity, 360);
            } else {
                params.width = QGSdkUtils.dp2px(mActivity, 360);
            }
        } else {
            int width = SystemUtils.getScreenWidth(mActivity);
            int height = SystemUtils.getScreenHeight(mActivity);
            //判断是不是平板，看看大于0.6是不是平板
            if (Double.parseDouble(String.valueOf(width)) / Double.parseDouble(String.valueOf(height)) > 0.6) {
                //平板
                params.width = QGSdkUtils.dp2px(mActivity, 320);
            } else {
                params.width = QGSdkUtils.dp2px(mActivity, 320);
            }

            Log.d("screeninfo", "width:" + width + " height:" + height);
        }
        // setAttributes before show, so the window opens at the chosen width and fullscreen.
        dialogToInstall.getWindow().setAttributes(params);
        dialogToInstall.show();
    }

    private void showExitDialog() {
        // Returns early while a confirmation is already up, so repeated back presses on a blocking
        // dialog do not stack copies.
        if (exitDialogIsShowing) {
            return;
        }
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(QGSdkUtils.getResId(mActivity, "R.layout.qg_exit_dialog"), null, false);
        int dialogThemeId = QGSdkUtils.getResId(this.mActivity, "R.style.qg_dialog_style");

        exitdialog = new Dialog(mActivity, dialogThemeId);
        exitdialog.setContentView(view);
        exitdialog.setCanceledOnTouchOutside(false);
        // Neither back nor touches outside can close it, so only the two buttons do.
        exitdialog.setCancelable(false);
        TextView cancel = (TextView) view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_exit_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialogIsShowing = false;
                exitdialog.dismiss();
            }
        });
        TextView sure = (TextView) view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_exit_sure"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A session id is posted only when NutManager reports a non-empty UID.
                if (!NutManager.getUID().equals("")) {
                    NutLoginManager.getInstance().postSessionId();

                }
                exitdialog.dismiss();
                exitDialogIsShowing = false;
                // Plugins get the BEFORE_EXIT event while the activity is still alive, and only
                // then is it finished.
                PluginManager.getInstance().callPlugin(PluginNode.BEFORE_EXIT, mActivity, PluginStatus.EXIT_SUCCESS);
                mActivity.finish();
            }
        });

        // If the activity is already finishing, the dialog is built but not shown and the guard
        // flag stays false.
        if (mActivity != null && !mActivity.isFinishing()) {

            exitDialogIsShowing = true;
            exitdialog.show();
        }
    }

    /**
     * Picks the drawable names used for the account-switch and settings backgrounds from the
     * prefix of the theme string: "404abc" selects the black set, and an unmatched prefix selects
     * orange. A null appAuthInfo leaves the Constant values unchanged. Only the three-argument
     * init calls it.
     */
    private void setTheme(InitData data) {
        if (data.getAppAuthInfo() == null) {
            return;
        }
        if (data.getAppAuthInfo().getTheme().startsWith("1CC")) {
            //lan
            Constant.nut_switch_account_bg_selector = "R.drawable.nut_switch_account_bg_selector_blue";
            Constant.nut_set_default_bg = "R.drawable.nut_set_default_bg_blue";
            Constant.nut_set_status_bg = "R.drawable.nut_set_status_bg_blue";

        } else if (data.getAppAuthInfo().getTheme().startsWith("07C")) {
            //lv
            Constant.nut_switch_account_bg_selector = "R.drawable.nut_switch_account_bg_selector_green";
            Constant.nut_set_default_bg = "R.drawable.nut_set_default_bg_green";
            Constant.nut_set_status_bg = "R.drawable.nut_set_status_bg_green";
        } else if (data.getAppAuthInfo().getTheme().startsWith("404")) {
            //hei
            Constant.nut_switch_account_bg_selector = "R.drawable.nut_switch_account_bg_selector_black";
            Constant.nut_set_default_bg = "R.drawable.nut_set_default_bg_black";
            Constant.nut_set_status_bg = "R.drawable.nut_set_status_bg_black";

        } else if (data.getAppAuthInfo().getTheme().startsWith("663")) {
            //zi
            Constant.nut_switch_account_bg_selector = "R.drawable.nut_switch_account_bg_selector_purple";
            Constant.nut_set_default_bg = "R.drawable.nut_set_default_bg_purple";
            Constant.nut_set_status_bg = "R.drawable.nut_set_status_bg_purple";

        } else if (data.getAppAuthInfo().getTheme().startsWith("FC4")) {
            //hon
            Constant.nut_switch_account_bg_selector = "R.drawable.nut_switch_account_bg_selector_red";
            Constant.nut_set_default_bg = "R.drawable.nut_set_default_bg_red";
            Constant.nut_set_status_bg = "R.drawable.nut_set_status_bg_red";

        } else {
            //cheng
            Constant.nut_switch_account_bg_selector = "R.drawable.nut_switch_account_bg_selector_orange";
            Constant.nut_set_default_bg = "R.drawable.nut_set_default_bg_orange";
            Constant.nut_set_status_bg = "R.drawable.nut_set_status_bg_orange";
        }
    }
}
