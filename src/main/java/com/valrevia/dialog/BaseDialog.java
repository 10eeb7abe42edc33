package com.valrevia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.valrevia.R;

/**
 * 对话框基类。内容、动画和可取消状态由 Builder 设置，show() 时才创建 Dialog。
 */
public class BaseDialog extends Dialog {

    /** 底部弹出动画 */
    public static final int ANIM_BOTTOM = R.style.nut_dialog_anim_bottom;

    public BaseDialog(Context context) {
        super(context, R.style.nut_base_dialog);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {
        private final Context mContext;
        private final View mContentView;
        private BaseDialog mDialog;
        private int mAnimStyle;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
            // The content is inflated into a FrameLayout, so the root view gets FrameLayout params.
            mContentView = new FrameLayout(context);
        }

        public B setContentView(int layoutId) {
            ((ViewGroup) mContentView).removeAllViews();
            LayoutInflater.from(mContext).inflate(layoutId, (ViewGroup) mContentView, true);
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            mAnimStyle = animStyle;
            if (mDialog != null && mDialog.getWindow() != null) {
                mDialog.getWindow().setWindowAnimations(animStyle);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return (V) mContentView.findViewById(id);
        }

        public B setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
            return (B) this;
        }

        public BaseDialog show() {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                Window window = mDialog.getWindow();
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);
                    if (mAnimStyle != 0) {
                        window.setWindowAnimations(mAnimStyle);
                    }
                }
            }
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onClick(View v) {
        }
    }
}
