package com.alpha.runes.util;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Speed-up for H5 games in a WebView. The page's script is served with the speed hook in front of
 * it (the JS the native library hands over, kept in Constants.jsCode); the hook reads the rate
 * from window.alphaSpeedRate, which speedAsset sets.
 */
public class JsUtil {
    private static int speedRate = 1;

    /**
     * No WebView at hand: the rate goes into the next script served by getUrlData.
     */
    public static void speedAsset(int speed) {
        speedRate = speed;
    }

    public static void speedAsset(WebView webView, int speed) {
        speedRate = speed;
        if (webView == null) {
            return;
        }
        webView.post(() -> webView.evaluateJavascript("window.alphaSpeedRate=" + speed + ";", null));
    }

    /**
     * The speed hook followed by the requested script itself, fetched with the page's headers.
     */
    public static String getUrlData(WebResourceRequest request, String name) {
        StringBuilder js = new StringBuilder();
        js.append("/* ").append(name).append(" */\nwindow.alphaSpeedRate=").append(speedRate).append(";\n");
        js.append(Constants.jsCode).append('\n');
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
            Map<String, String> headers = request.getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    js.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            Log.e("JsUtil", "getUrlData " + request.getUrl() + ": " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return js.toString();
    }
}
