package com.valrevia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrevia.NutManager;
import com.valrevia.entity.InitData;
import com.valrevia.gamebox.db.ThreadDAO;
import com.valrevia.gamebox.db.ThreadDAOImple;
import com.valrevia.gamebox.entity.FileInfo;
import com.valrevia.gamebox.entity.ThreadInfo;
import com.valrevia.gamebox.service.DownloadService;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.NutLoginManager;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;

import java.io.File;
import java.util.List;

/**
 * 版本更新提示（登录界面 checkUpdate 发现新版本时打开）。立即更新：由 DownloadService 下载 InitData.version.downUrl
 * 并安装；暂不更新：记下 dontShowUpdate / updateShowTimeStamp（一天内不再提示）后继续登录。强制更新时不能跳过。
 */
public class DownloadActivity extends Activity {
    private String downUrl;
    private boolean isMust;
    private ThreadDAO mDao;
    private ProgressBar progressBar;
    private TextView percent;
    private Button update;
    private Button later;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadService.ACTION_UPDATE.equals(intent.getAction())
                    && getPackageName().equals(intent.getStringExtra("packageName"))) {
                int finished = (int) intent.getFloatExtra("finished", 0);
                progressBar.setProgress(finished);
                percent.setText(finished + "%");
            } else if (DownloadService.ACTION_DOWNLOADEND.equals(intent.getAction())
                    && downUrl.equals(intent.getStringExtra("downUrl"))) {
                progressBar.setProgress(100);
                percent.setText("100%");
                update.setText("安装");
                update.setEnabled(true);
                install();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QGSdkUtils.getResId(this, "R.layout.qg_activity_download"));
        TextView msg = (TextView) findViewById(QGSdkUtils.getResId(this, "R.id.qg_download_msg"));
        progressBar = (ProgressBar) findViewById(QGSdkUtils.getResId(this, "R.id.qg_download_progress"));
        percent = (TextView) findViewById(QGSdkUtils.getResId(this, "R.id.qg_download_percent"));
        update = (Button) findViewById(QGSdkUtils.getResId(this, "R.id.qg_download_update"));
        later = (Button) findViewById(QGSdkUtils.getResId(this, "R.id.qg_download_later"));
        mDao = new ThreadDAOImple(this);

        InitData initData = (InitData) DataManager.getInstance().getData("initData");
        InitData.Version version = initData == null ? null : initData.getVersion();
        if (version != null) {
            downUrl = version.getDownUrl();
            isMust = "1".equals(version.getIsmust());
        }
        msg.setText(isMust ? "游戏有新版本，需要更新后才能继续游戏。" : "游戏有新版本，是否立即更新？");
        later.setVisibility(isMust ? View.GONE : View.VISIBLE);
        setFinishOnTouchOutside(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadService.ACTION_UPDATE);
        filter.addAction(DownloadService.ACTION_DOWNLOADEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(downUrl)) {
                    Toaster.showShort("下载地址为空");
                    return;
                }
                if (downloadedPath() != null) {
                    install();
                    return;
                }
                update.setEnabled(false);
                later.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                percent.setVisibility(View.VISIBLE);
                percent.setText("0%");
                FileInfo fileInfo = new FileInfo(0, downUrl, downUrl.substring(downUrl.lastIndexOf("/") + 1),
                        getPackageName(), 0, 0, "", "版本更新");
                Intent intent = new Intent(DownloadActivity.this, DownloadService.class);
                intent.setAction(DownloadService.ACTION_START);
                intent.putExtra("fileInfo", fileInfo);
                startService(intent);
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
    }

    /** 已下载完成的安装包路径，没有时为 null */
    private String downloadedPath() {
        List<ThreadInfo> infos = mDao.queryThreads(downUrl);
        if (infos.size() > 0 && infos.get(0).getIsDownloaded() == 1 && new File(infos.get(0).getSavePath()).exists()) {
            return infos.get(0).getSavePath();
        }
        return null;
    }

    private void install() {
        String path = downloadedPath();
        if (path == null) {
            return;
        }
        try {
            QGSdkUtils.installApk(this, path);
        } catch (Exception e) {
            Log.e("quickgame", "DownloadActivity install Exception: " + e.toString());
            Toaster.showShort("安装失败");
        }
    }

    /** 暂不更新：一天内不再提示，回到登录 */
    private void skip() {
        QGSdkUtils.saveString(this, "dontShowUpdate", "1");
        QGSdkUtils.saveString(this, "updateShowTimeStamp", String.valueOf(System.currentTimeMillis()));
        if (NutManager.getInitActivity() != null) {
            NutLoginManager.getInstance().login(NutManager.getInitActivity());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!isMust && later.isEnabled()) {
            skip();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
