package com.valrevia.view;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.valrevia.utils.QGSdkUtils;

/**
 * First-run guide for the voucher panel (type "first"): a dim full-screen window with the hint
 * layout nut_voucher_guide_view, shown at once; a tap anywhere closes it. It is added before the
 * panel window, so the panel stays above it.
 */
public class VoucherGuideView {
    private final WindowManager mWindowManager;
    private View mGuideView;

    public VoucherGuideView(Activity activity, String type, View floatView) {
        mWindowManager = activity.getWindowManager();
        if (!"first".equals(type)) {
            return;
        }
        mGuideView = LayoutInflater.from(activity).inflate(QGSdkUtils.getResId(activity, "R.layout.nut_voucher_guide_view"), null, false);
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuideView.getParent() != null) {
                    mWindowManager.removeView(mGuideView);
                }
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mGuideView, params);
        final Activity host = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != host) {
                    return;
                }
                host.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (mGuideView.getParent() != null) {
                    mWindowManager.removeViewImmediate(mGuideView);
                }
            }
        });
    }
}
