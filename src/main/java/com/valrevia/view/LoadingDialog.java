package com.valrevia.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrevia.utils.QGSdkUtils;

/**
 * A spinner with "加载中..." that the user cannot close. It is built on show(), on the UI
 * thread; dismiss() before any show() does nothing.
 */
public class LoadingDialog {
    private final Activity mActivity;
    private Dialog mDialog;

    public LoadingDialog(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    LinearLayout layout = new LinearLayout(mActivity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.CENTER);
                    int padding = QGSdkUtils.dp2px(mActivity, 20);
                    layout.setPadding(padding, padding, padding, padding);
                    layout.setBackgroundColor(Color.parseColor("#CC000000"));
                    layout.addView(new ProgressBar(mActivity));
                    TextView text = new TextView(mActivity);
                    text.setText("加载中...");
                    text.setTextColor(Color.WHITE);
                    layout.addView(text);
                    mDialog = new Dialog(mActivity, QGSdkUtils.getResId(mActivity, "R.style.nut_base_dialog"));
                    mDialog.setContentView(layout);
                    mDialog.setCancelable(false);
                }
                mDialog.show();
            }
        });
    }

    public void dismiss() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
