package com.valrevia.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.valrevia.constant.Constant;
import com.valrevia.fragment.pay.QGSdkCoinsPayFragmentV3;
import com.valrevia.manager.NutPayManager;
import com.valrevia.manager.QGPayManager;

/**
 * 钱包支付: 输入 6 位支付密码。from="Slider" 时密码交回用户中心页面,
 * 否则直接下单; 没有付成就关闭时, 把未支付的结果交给支付回调
 */
public class QGSdkCoinsPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId("R.layout.qg_activity_layout"));
    }

    @Override
    protected Fragment getDefaultFragment() {
        return new QGSdkCoinsPayFragmentV3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ("Slider".equals(getIntent().getStringExtra("from")) || Constant.isPaySuccess) {
            return;
        }
        Log.d("quickgame.pay", "coins pay closed unpaid");
        if (NutPayManager.getInstance().mPayCallBack != null) {
            NutPayManager.getInstance().mPayCallBack.onFailed("支付未完成");
        } else if (QGPayManager.getInstance().mPayCallBack != null) {
            QGPayManager.getInstance().mPayCallBack.onFailed("支付未完成");
        }
    }
}
