package com.valrevia.gamebox.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valrevia.gamebox.db.ThreadDAO;
import com.valrevia.gamebox.db.ThreadDAOImple;
import com.valrevia.gamebox.entity.FileInfo;
import com.valrevia.gamebox.entity.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏盒下载服务：ACTION_START 开始或续传 extra "fileInfo" 的下载，ACTION_STOP 暂停。
 * 进度写入 thread_info 表，并广播 ACTION_UPDATE(finished, packageName) 与 ACTION_DOWNLOADEND(packageName, downUrl)。
 */
public class DownloadService extends Service {
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_DOWNLOADEND = "ACTION_DOWNLOADEND";
    private static final String TAG = "quickgame.download";

    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();
    private ThreadDAO mDao;
    private volatile int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        mDao = new ThreadDAOImple(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            if (ACTION_START.equals(intent.getAction()) && fileInfo != null) {
                if (!mTasks.containsKey(fileInfo.getUrl())) {
                    DownloadTask task = new DownloadTask(fileInfo);
                    mTasks.put(fileInfo.getUrl(), task);
                    task.start();
                }
            } else if (ACTION_STOP.equals(intent.getAction())) {
                for (DownloadTask task : mTasks.values()) {
                    if (fileInfo == null || task.fileInfo.getUrl().equals(fileInfo.getUrl())) {
                        task.isPause = true;
                    }
                }
            }
        }
        mLastStartId = startId;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        for (DownloadTask task : mTasks.values()) {
            task.isPause = true;
        }
        super.onDestroy();
    }

    private void sendProgress(String packageName, float finished) {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(getPackageName());
        intent.putExtra("finished", finished);
        intent.putExtra("packageName", packageName);
        sendBroadcast(intent);
    }

    private class DownloadTask extends Thread {
        final FileInfo fileInfo;
        volatile boolean isPause = false;

        DownloadTask(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void run() {
            String url = fileInfo.getUrl();
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            long finished = 0;
            long end = -1;
            try {
                ThreadInfo info;
                List<ThreadInfo> infos = mDao.queryThreads(url);
                if (infos.isEmpty()) {
                    File dir = getExternalFilesDir(null);
                    if (dir == null) dir = getFilesDir();
                    info = new ThreadInfo();
                    info.setUrl(url);
                    info.setPackageName(fileInfo.getPackageName());
                    info.setIcon(fileInfo.getIcon());
                    info.setShowName(fileInfo.getDescription());
                    info.setSavePath(new File(dir, fileInfo.getFileName()).getAbsolutePath());
                    info.setEnd(fileInfo.getLength());
                } else {
                    info = infos.get(0);
                }
                File file = new File(info.getSavePath());
                finished = file.exists() ? Math.min(info.getFinished(), file.length()) : 0;

                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("GET");
                if (finished > 0) {
                    conn.setRequestProperty("Range", "bytes=" + finished + "-");
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    finished = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                long length = conn.getContentLength();
                end = length < 0 ? 0 : finished + length;
                if (infos.isEmpty()) {
                    // 记录在知道文件大小后才写入，页面查询进度时不会除以 0
                    info.setEnd(end);
                    mDao.insertThread(info);
                }

                raf = new RandomAccessFile(file, "rw");
                if (finished == 0) raf.setLength(0);
                raf.seek(finished);
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[8192];
                long time = System.currentTimeMillis();
                int len;
                while ((len = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    finished += len;
                    if (isPause) {
                        mDao.updateThread(url, finished, end, 0);
                        Log.d(TAG, "pause " + url + " at " + finished);
                        return;
                    }
                    if (System.currentTimeMillis() - time > 500) {
                        time = System.currentTimeMillis();
                        if (mDao.updateThread(url, finished, end, 0) == 0) {
                            // 任务已被页面删除
                            raf.close();
                            raf = null;
                            file.delete();
                            return;
                        }
                        sendProgress(fileInfo.getPackageName(), end > 0 ? finished * 100f / end : 0);
                    }
                }
                if (end == 0) end = finished;
                mDao.updateThread(url, finished, end, 1);
                sendProgress(fileInfo.getPackageName(), 100);

                Intent intent = new Intent(ACTION_DOWNLOADEND);
                intent.setPackage(getPackageName());
                intent.putExtra("packageName", fileInfo.getPackageName());
                intent.putExtra("downUrl", url);
                sendBroadcast(intent);
                Log.d(TAG, "download end " + url + " -> " + file.getAbsolutePath());
            } catch (Exception e) {
                Log.e(TAG, "download " + url + " Exception: " + e.toString());
                if (finished > 0 && end >= 0) mDao.updateThread(url, finished, end, 0);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null) conn.disconnect();
                mTasks.remove(url);
                if (mTasks.isEmpty()) stopSelf(mLastStartId);
            }
        }
    }
}
