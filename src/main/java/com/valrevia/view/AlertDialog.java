package com.valrevia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrevia.utils.QGSdkUtils;

/**
 * SDK alert: title, message (or a custom content view), a left and a right button and a close
 * icon. A button whose text is empty is not shown. The buttons only call the onClick listener;
 * callers dismiss themselves. onDismiss runs on every dismissal (buttons, close icon, back).
 * The dialog is built and shown on the UI thread, so it may be used from other threads.
 */
public abstract class AlertDialog {
    private final Activity mActivity;
    private final View mContentView;
    private final String mTitle;
    private final String mMessage;
    private final String mLeftText;
    private final String mRightText;
    private onClick mClickListener;
    private boolean mCancelable = true;
    private boolean mHideClose;
    private Dialog mDialog;

    public interface onClick {
        void onLeftClick();

        void onRightClick();
    }

    public AlertDialog(Activity activity, View contentView, String title, String message, String leftText, String rightText) {
        mActivity = activity;
        mContentView = contentView;
        mTitle = title;
        mMessage = message;
        mLeftText = leftText;
        mRightText = rightText;
    }

    public abstract void onDismiss();

    public void setClickListener(onClick listener) {
        mClickListener = listener;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void hideClose() {
        mHideClose = true;
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    mDialog = build();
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

    private Dialog build() {
        Dialog dialog = new Dialog(mActivity, QGSdkUtils.getResId(mActivity, "R.style.nut_base_dialog"));
        View view = LayoutInflater.from(mActivity).inflate(QGSdkUtils.getResId(mActivity, "R.layout.nut_alert_dialog"), null, false);
        TextView title = view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_alert_title"));
        TextView message = view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_alert_message"));
        TextView left = view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_alert_left"));
        TextView right = view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_alert_right"));
        View close = view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_tv_alert_close"));
        title.setText(mTitle);
        if (mContentView != null) {
            // The custom view takes the message's place.
            FrameLayout holder = view.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_fl_alert_content"));
            holder.removeAllViews();
            holder.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            message.setText(mMessage);
        }
        left.setText(mLeftText);
        left.setVisibility(TextUtils.isEmpty(mLeftText) ? View.GONE : View.VISIBLE);
        right.setText(mRightText);
        right.setVisibility(TextUtils.isEmpty(mRightText) ? View.GONE : View.VISIBLE);
        close.setVisibility(mHideClose ? View.GONE : View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onRightClick();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                AlertDialog.this.onDismiss();
            }
        });
        return dialog;
    }
}
