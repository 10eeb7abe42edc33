package com.valrevia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrevia.manager.NutPayManager;
import com.valrevia.manager.SliderBarV3Manager;
import com.valrevia.utils.QGSdkUtils;

/**
 * 用户中心（侧边栏）：承载 SliderBarV3Manager 的页面。横屏时页面在左、右侧空白处点击关闭；竖屏时页面在下方。
 * extra "showGift"（gift/voucher/speed/payment/paypwd）打开对应面板，extra "action" 让页面执行 clickToRedpk。
 */
public class GameSliderBarActivityV2 extends Activity {
    private SliderBarV3Manager manager;
    private LinearLayout success;
    private LinearLayout fail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QGSdkUtils.getResId(this, "R.layout.qg_activity_slider_bar_v2"));

        LinearLayout root = (LinearLayout) findView("R.id.qg_slider_root");
        LinearLayout layout_slider = (LinearLayout) findView("R.id.layout_slider");
        LinearLayout webPart = (LinearLayout) findView("R.id.qg_slider_web_part");
        RelativeLayout rightPart = (RelativeLayout) findView("R.id.qg_slider_right_part");
        FrameLayout blankPart = (FrameLayout) findView("R.id.qg_slider_blank_part");
        success = (LinearLayout) findView("R.id.qg_slider_success");
        fail = (LinearLayout) findView("R.id.qg_slider_fail");

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏：空白区在上，页面在下
            root.setOrientation(LinearLayout.VERTICAL);
            root.removeView(rightPart);
            root.addView(rightPart, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            layout_slider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (QGSdkUtils.getPhoneHeightPixels(this) * 0.75)));
        } else {
            layout_slider.setLayoutParams(new LinearLayout.LayoutParams(Math.min(QGSdkUtils.dp2px(this, 375),
                    (int) (QGSdkUtils.getPhoneWidthPixels(this) * 0.7)), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        blankPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fail.setVisibility(View.GONE);
                manager.retry();
            }
        });

        manager = SliderBarV3Manager.getInstance(this);
        manager.setActivityType(getIntent().getStringExtra("showGift"));
        manager.setAction(getIntent().getStringExtra("action"));
        manager.setActivity(this);
        manager.initOtherView(this, webPart, blankPart, rightPart, layout_slider);
        // 页面可能还在上一个侧边栏界面里（如 showSetPasswordDialog 打开新界面后才关闭旧的）
        if (SliderBarV3Manager.mSliderWeb != null && SliderBarV3Manager.mSliderWeb.getParent() instanceof ViewGroup) {
            ((ViewGroup) SliderBarV3Manager.mSliderWeb.getParent()).removeView(SliderBarV3Manager.mSliderWeb);
        }
        manager.show(success, fail);
        // 游戏盒下载进度与完成的广播转给页面
        manager.registerReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从支付应用回到收银台：查询留在支付应用里的订单
        NutPayManager.queryOrderOnReturn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("quickgame", "GameSliderBarActivityV2 onActivityResult " + requestCode + " " + resultCode);
        SliderBarV3Manager.getInstance(this);
        if (requestCode == 10002) {
            // 选择图片：取消时 data 为 null，页面收到空列表
            manager.uploadImagePath(resultCode == RESULT_OK ? data : null);
        } else if (requestCode == 10001) {
            if (data != null && data.hasExtra("mobile")) {
                manager.resetMobVer(data.getStringExtra("mobile"), data.getBooleanExtra("bind", true));
            } else if (resultCode == 1) {
                manager.reloadPage();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (manager.isErro || fail.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            // 由页面决定返回上一级还是关闭（onBackButtonClick）
            manager.onPhoneBackButtonClick();
        }
    }

    @Override
    protected void onDestroy() {
        // 只在页面仍属于本界面时收起，避免收走新打开的侧边栏界面的页面。
        // userCenterClosed 经 post 发给页面，收起（置空页面）排在它之后。
        if (manager.success == success) {
            manager.unregisterReceiver();
            manager.userCenterClosed();
            final LinearLayout closed = success;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (manager.success == closed) {
                        manager.hide(closed);
                    }
                }
            });
        }
        super.onDestroy();
    }

    private View findView(String id) {
        return findViewById(QGSdkUtils.getResId(this, id));
    }
}
