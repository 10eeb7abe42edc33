package com.valrevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrevia.utils.QGSdkUtils;

/**
 * 网页界面：显示 extra "webUrl" 的网页（QGManager.launchWebView）。
 */
public class QGWebActivity extends Activity {
    protected WebView webView;
    protected TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QGSdkUtils.getResId(this, "R.layout.qg_activity_web"));
        title = (TextView) findViewById(QGSdkUtils.getResId(this, "R.id.qg_web_title"));
        webView = (WebView) findViewById(QGSdkUtils.getResId(this, "R.id.qg_web_view"));
        findViewById(QGSdkUtils.getResId(this, "R.id.qg_web_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // 其它协议交给对应的应用
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Log.e("quickgame", "QGWebActivity open " + url + " Exception: " + e.toString());
                }
                return true;
            }
        });

        String url = getUrl();
        Log.d("quickgame", "QGWebActivity url: " + url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected String getUrl() {
        return getIntent().getStringExtra("webUrl");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
