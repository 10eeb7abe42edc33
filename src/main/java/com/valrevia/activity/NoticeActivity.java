package com.valrevia.activity;

import android.os.Bundle;

import com.valrevia.utils.QGSdkUtils;

/**
 * 用户协议（extra from="REGIST_D"）与隐私政策（from="REGIST_P_D"）页面，地址取自 meta-data QG_USER_URL / QG_PRIVACY_URL。
 */
public class NoticeActivity extends QGWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("REGIST_P_D".equals(getIntent().getStringExtra("from")) ? "隐私政策" : "用户协议");
    }

    @Override
    protected String getUrl() {
        if ("REGIST_P_D".equals(getIntent().getStringExtra("from"))) {
            return QGSdkUtils.getMetaData(this, "QG_PRIVACY_URL");
        }
        return QGSdkUtils.getMetaData(this, "QG_USER_URL");
    }
}
