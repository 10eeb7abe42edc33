/*
 * Hosts the account-switch screen: SwitchAccountFragment is the default fragment, and the activity
 * routes sign-in results from other screens. onCreate runs only when the intent's "from" extra is
 * empty or "login_manager". In that case it either opens a pre-login notice in TempActivty or,
 * when no notice is due, runs checkUpdate and hands off to DownloadActivity. If the notice was
 * opened, onResume runs the same update check once the notice has been shown. The flags
 * isNeedShowNotice, isNoticeShowed and skipLoginNotify link these steps to onDestroy, which
 * reports a successful login only when a UID exists and no earlier path already handled it.
 */
package com.valrevia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valrevia.NutManager;
import com.valrevia.QGConfig;
import com.valrevia.constant.Constant;
import com.valrevia.entity.InitData;
import com.valrevia.fragment.BaseFragment;
import com.valrevia.fragment.login.AccountLoginFragment;
import com.valrevia.fragment.login.AccountRegisterFragment;
import com.valrevia.fragment.login.SwitchAccountFragment;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.manager.QGFragmentManager;
import com.valrevia.manager.SliderBarNoticeManager;
import com.valrevia.manager.SliderBarV3Manager;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.IosProgressView;

import java.io.File;

/**
 * 切换账号界面
 */
public class SwitchAccountActivity extends BaseActivity {

    private static final int REQUEST_CODE = 111;
    /**
     * Set in onCreate; tells onResume whether the update check was postponed until the notice
     * screen finishes.
     */
    private boolean isNeedShowNotice;
    public static boolean isShowing;
    /**
     * Stays "false" unless a stored "dontShow" value replaces it, so an empty stored value still
     * allows the notice.
     */
    private String dontShowNotice = "false";
    /**
     * Guards onResume so the postponed update check runs at most once per activity instance.
     */
    private boolean isNoticeShowed = false;
    /**
     * Set on every path that finishes for an update or has already reported login success, so
     * onDestroy does not report success a second time.
     */
    private boolean skipLoginNotify = false;

    private IosProgressView nut_pb_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getResId("R.layout.qg_activity_layout"));
        // The stored "orientation" string must parse as an int; a missing or non-numeric value
        // makes parseInt throw here.
        setRequestedOrientation(Integer.parseInt(QGSdkUtils.getString(this, "orientation")));

        nut_pb_loading = (IosProgressView) findViewById(QGSdkUtils.getResId(this, "R.id.nut_pb_loading"));

        String extra = getIntent().getStringExtra("from");

        if (QGConfig.isSupportWXLogin()) {
            NutLoginManager.getInstance().initWXLogin(this);
        }

        // Notice and update checks run only for an empty "from" extra or "login_manager"; any
        // other source skips both.
        if (TextUtils.isEmpty(extra) || extra.equals("login_manager")) {

            String dontShow = QGSdkUtils.getString(this, "dontShow");
            if (!TextUtils.isEmpty(dontShow)) {
                dontShowNotice = dontShow;
            }

            // The notice is due only when all six conditions hold, including that the before-login
            // notice has not been shown yet.
            if (Constant.noticeShowNode == 2 &&
                    Constant.noticeTimesNeedShow &&
                    dontShowNotice.equals("false") &&
                    Constant.noticeVersionNoIsEquals &&
                    Constant.noticeChannelCodeShow &&
                    !Constant.NOTICE_NODE_BEFORE_LOGIN_IS_SHOWED) {
                isNeedShowNotice = true;
                //需要弹出补更公告
                NutLoginManager.getInstance().isAutoLogin = false;
                Intent intent = new Intent();
                intent.putExtra("from", "notice");
                intent.setClass(this, TempActivty.class);
                startActivity(intent);
            } else {
                isNeedShowNotice = false;
            }

            // When the notice is opened, the update check waits for onResume so the two screens
            // are not launched together.
            if (!isNeedShowNotice) {
                if (checkUpdate(this)) {

                    Intent intent = new Intent(this, DownloadActivity.class);
                    this.startActivityForResult(intent, REQUEST_CODE);

                    NutLoginManager.getInstance().isAutoLogin = false;
                    skipLoginNotify = true;
                    // Finishing right after starting DownloadActivity leaves the download screen
                    // in place of this one; skipLoginNotify keeps onDestroy from reporting a
                    // login.
                    finish();
                }
            }
        }
    }

    @Override
    protected Fragment getDefaultFragment() {
        return new SwitchAccountFragment();
    }

    /**
     * 检测升级信息
     *
     * @param activity 上下文对象
     * @return 是否需要升级
     */
    protected boolean checkUpdate(FragmentActivity activity) {
        try {

            // Deletes leftover APKs for the running version: with VERSION_NAME "1.2.3" and
            // VERSION_CODE 5, any file name containing both "apk" and "1_2_3_5" is removed.
            File[] listFiles = getExternalFilesDir(null).listFiles();
            for (File listFile : listFiles) {
                if (listFile.getName().contains("apk")) {
                    String name = Constant.VERSION_NAME.replace(".", "_") + "_" + Constant.VERSION_CODE;
                    if (listFile.getName().contains(name)) {
                        listFile.delete();
                    }
                }
            }


            InitData data = (InitData) DataManager.getInstance().getData("initData");
            if (data == null) {
                // Without init data there is nothing to compare, so no update is offered.
                return false;
            }
            int versionCode = Integer.parseInt(data.getVersion().getVersionNo());
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int nutVersionCode = Integer.parseInt(data.getVersion().getNutVersionNo());
            int installedVersionCode = pinfo.versionCode;

            String newVersion = QGSdkUtils.getString(this, "newVersion");

            String updateShowTimeStamp =
                    QGSdkUtils.getString(this, "updateShowTimeStamp");

            String dontShowUpdate = QGSdkUtils.getString(this, "dontShowUpdate");

            // An update exists when the server's nut version is newer than NUTGAME_VERSION or its
            // versionNo is above the installed versionCode.
            if (Constant.NUTGAME_VERSION < nutVersionCode || installedVersionCode < versionCode) {

                // A mandatory update ("1") clears the remembered version and timestamp and is
                // always offered.
                if (data.getVersion().getIsmust().equals("1")) {

                    QGSdkUtils.saveString(this, "newVersion", "");
                    QGSdkUtils.saveString(this, "updateShowTimeStamp", "");

                    return true;
                }

                // Example: installed 10, server 12, stored "11": the stored value differs, so "12"
                // is saved, the timestamp cleared and the update offered.
                if (!TextUtils.isEmpty(newVersion)) {

                    if (versionCode != Integer.parseInt(newVersion)) {

                        QGSdkUtils.saveString(this, "newVersion", versionCode + "");
                        QGSdkUtils.saveString(this, "updateShowTimeStamp", "");

                        return true;
                    } else {
                        // 用户选择暂不提示后，超过一天再次提示
                        if (dontShowUpdate.equals("1") && (System.currentTimeMillis() - Long.parseLong(updateShowTimeStamp)) > 86400000L
                        ) {
                            return true;
                        }
                    }
                } else {
                    // First sighting of any update: the version is remembered and the prompt is
                    // shown.
                    QGSdkUtils.saveString(this, "newVersion", versionCode + "");
                    return true;
                }
            }

        } catch (Exception e) {
            // Any failure, such as an unparsable version number, stored value or timestamp, falls
            // through to false, so no update is offered.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 各类登录方式的回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("quickgame", "LoginActivity onActivityResult" + requestCode + "  " + resultCode);

        // Request 1010 with result 1 reports login success right away; skipLoginNotify then stops
        // onDestroy from reporting it again.
        if (requestCode == 1010) {
            if (resultCode == 1) {
                NutLoginManager.getInstance().notifyLoginSuccessed(1);
                skipLoginNotify = true;
                finish();
            }
        }

        // Request 1001: result 1 starts play through a login fragment bound to this activity;
        // result 2 opens the registration screen instead.
        if (requestCode == 1001 && resultCode == 1) {
            AccountLoginFragment fragment = ((AccountLoginFragment) (getDefaultFragment()));
            fragment.setMyActivity(this);
            fragment.tryPlay();
        } else if (requestCode == 1001 && resultCode == 2) {
            QGFragmentManager.getInstance(this).add(new AccountRegisterFragment());
        }

        // Request 10009 carries an auth token; only a non-empty token leads to token login, and
        // every other outcome shows a failure toast.
        if (requestCode == 10009) {
            if (resultCode == 1) {
                String token = intent.getStringExtra("authToken");
                Log.d("quickgame." + "LoginActivity", "auth resultCode 1: " + token);
                if (token != null && !"".equals(token)) {
                    AccountLoginFragment fragment = ((AccountLoginFragment) (getDefaultFragment()));
                    fragment.setMyActivity(this);
                    fragment.autoLoginByToken(intent.getStringExtra("authToken"), 1);
                } else {
                    // 授权失败
                    Toaster.showShort("授权失败,token为空");
                }
            } else {
                Log.d("quickgame." + "LoginActivity", "resultCode 0");
                // 授权失败
                Toaster.showShort("授权失败,取消授权");
            }
        }
    }

    @Override
    protected void onRestart() {
        Log.d("quickgame.LoginActivity", "LoginActivity onRestart");
        super.onRestart();
    }

    @Override
    protected void onStop() {
        Log.d("quickgame.LoginActivity", "LoginActivity onStop");
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Static flag set on each resume so other code can see this screen has been in front.
        isShowing = true;
        Log.d("quickgame.LoginActivity", "LoginActivity onResume");
        super.onResume();
        if (isNeedShowNotice) {
            // Runs only after the notice has been shown, and isNoticeShowed limits it to one try,
            // so returning to this screen does not relaunch the download screen.
            if (Constant.isNoticeShowed) {
                if (!isNoticeShowed && checkUpdate(this)) {
                    Intent intent = new Intent(this, DownloadActivity.class);
                    this.startActivityForResult(intent, REQUEST_CODE);

                    NutLoginManager.getInstance().isAutoLogin = false;
                    skipLoginNotify = true;
                    isNoticeShowed = true;
                    finish();
                }
            }
        }
        ((BaseFragment) getDefaultFragment()).setMyActivity(this);
    }

    @Override
    protected void onDestroy() {
        Log.d("quickgame.LoginActivity", "LoginActivity onDestroy");
        // A non-empty UID means a user is signed in, so the sidebar managers are initialised;
        // their errors are only logged so teardown still continues.
        if (!TextUtils.isEmpty(NutManager.getUID())) {
            try {
                SliderBarNoticeManager.getInstance(SwitchAccountActivity.this).init();
                SliderBarV3Manager.getInstance(SwitchAccountActivity.this).init();
            } catch (Exception e) {
                Log.e("quickgame.LoginActivity", "LoginActivity onDestroy Exception: " + e.toString());
            }
            if (!skipLoginNotify) {
                NutLoginManager.getInstance().notifyLoginSuccessed(1);
            }
        } else {
            // No signed-in user, so the floating view is hidden instead.
            NutManager.hideFloat();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("quickgame.LoginActivity", "LoginActivity onNewIntent");
    }

    /**
     * Returns null both when the extra is absent and when reading it throws, so callers see one
     * failure value.
     */
    private Parcelable getParcelableExtra(Intent intent, String str) {
        Parcelable parcelableExtra = null;
        try {
            parcelableExtra = intent.getParcelableExtra(str);
        } catch (Exception e) {
            Log.d("quickgame_iqy", "getParcelableExtra E:" + e.getMessage());
        }
        return parcelableExtra;
    }

    /**
     * Shows the progress view, sets its dots to colour 10 and radius 4, and starts the animation;
     * hideLoading reverses this.
     */
    public void showLoading() {
        nut_pb_loading.setVisibility(View.VISIBLE);
        nut_pb_loading.setDotColor(10);
        nut_pb_loading.setDotRadius(Float.valueOf(4f));
        nut_pb_loading.startAnimation();
    }

    public void hideLoading() {
        nut_pb_loading.setVisibility(View.GONE);
        nut_pb_loading.stopAnimation();
    }
}
