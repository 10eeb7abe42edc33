package com.valrevia.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrevia.net.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求与数据缓存: 请求在后台线程执行, 结果回到主线程; requestHttp(request, key)
 * 还把解析后的结果存在 key 下, 由 getData(key) 取回 (没有时为 null)。
 */
public class DataManager {

    private static DataManager instance;

    private final Map<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public interface DownloadUpdateListener {
        void onUpdate(int progress, int total, int type);

        void onDownloadError(String reason);
    }

    private DataManager() {
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Object getData(String key) {
        return dataMap.get(key);
    }

    /**
     * 存入数据, value 为 null 时删除该 key
     */
    public void setData(String key, Object value) {
        if (value == null) {
            dataMap.remove(key);
        } else {
            dataMap.put(key, value);
        }
    }

    public void requestHttp(HttpRequest<?> request) {
        requestHttp(request, null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void requestHttp(final HttpRequest<?> request, final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                int code = 0;
                String message = null;
                try {
                    String response = execute(request);
                    result = request.parse(response);
                } catch (HttpRequest.Failure f) {
                    code = f.code;
                    message = f.getMessage();
                } catch (Exception e) {
                    Log.e("quickgame", "request " + request.getUrl() + " failed: " + e.toString());
                    code = -1;
                    message = "网络连接失败，请检查网络";
                }
                final Object data = result;
                final int failCode = code;
                final String failMessage = message == null ? "" : message;
                if (message == null && key != null && data != null) {
                    dataMap.put(key, data);
                }
                final boolean success = message == null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            ((HttpRequest) request).onSuccess(data);
                        } else {
                            request.onFailed(failCode, failMessage);
                        }
                    }
                });
            }
        });
    }

    private String execute(HttpRequest<?> request) throws Exception {
        String url = request.getUrl();
        boolean isGet = "GET".equals(request.getMethod());
        if (isGet && request.getBody().length() > 0) {
            url += (url.contains("?") ? "&" : "?") + request.getBody();
        }
        Log.d("quickgame", request.getMethod() + " " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(request.getMethod());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!isGet) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpRequest.Failure(status, "服务器异常(" + status + ")");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            String response = bytes.toString("UTF-8");
            Log.d("quickgame", "response " + request.getUrl() + ": " + response);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 下载文件到 filePath: 下载中 onUpdate(已下载, 总长, 0), 完成时 onUpdate(总长, 总长, 1);
     * 回调在后台线程。
     */
    public void download(final String url, final String filePath, final DownloadUpdateListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                File temp = new File(filePath + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("http " + connection.getResponseCode());
                    }
                    int total = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(temp);
                    byte[] buf = new byte[8192];
                    int progress = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        progress += n;
                        listener.onUpdate(progress, total, 0);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    if (!temp.renameTo(file)) {
                        throw new Exception("rename failed");
                    }
                    listener.onUpdate(progress, progress, 1);
                } catch (Exception e) {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (Exception ignored) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    temp.delete();
                    Log.e("quickgame", "download " + url + " failed: " + e.toString());
                    listener.onDownloadError(e.toString());
                }
            }
        });
    }
}
