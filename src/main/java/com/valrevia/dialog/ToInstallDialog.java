/*
 * Builds a non-cancelable bottom dialog that lets the user cancel, confirm or acknowledge. The
 * title, message and confirm text come from its setters, and button taps are forwarded to an
 * OnClick listener. Layout and view ids are looked up by name strings through QGSdkUtils.getResId,
 * and a stored "orientation" value of 2 switches the content to fixed dp sizes. setTitle decides
 * which of two button rows is visible. setOnClickListener must be called before any tap, because
 * onClick calls the listener without a null check.
 */
package com.valrevia.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevia.R;
import com.valrevia.dialog.aop.SingleClick;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;

/**
 * 游戏启动校验 游戏要提示下载的一些dialog
 */
public final class ToInstallDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {
        /**
         * Set from the constructor argument and replaceable through setContent; the constructor's
         * own lookups use its parameter directly.
         */
        private Context mContext;
        private final TextView tvCancel;
        private final TextView tvConfirm;
        private final TextView tvKnown;
        private final TextView tvDialogMsg;
        private final TextView tvTitle;
        private final LinearLayout llWxConfirm;
        private final RelativeLayout rlCheckConfirm;
        private OnClick onItemClick;
        private boolean mForceUpdate;

        public Builder(Context context) {
            super(context);
            mContext = context;
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            setContentView(QGSdkUtils.getResId(context, "R.layout.nut_dialog_to_install"));
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setCancelable(false);
            tvCancel = (TextView) findViewById(QGSdkUtils.getResId(context, "R.id.tv_cancel"));
            LinearLayout nut_ll_install_root = (LinearLayout) findViewById(QGSdkUtils.getResId(context, "R.id.nut_ll_install_root"));
            LinearLayout nut_ll_main = (LinearLayout) findViewById(QGSdkUtils.getResId(context, "R.id.nut_ll_main"));
            LinearLayout llWxConfirmViewById = (LinearLayout) findViewById(QGSdkUtils.getResId(context, "R.id.ll_wx_confirm"));
            // Integer.parseInt throws NumberFormatException if the stored value is not numeric.
            // For 2 the root becomes 320x240 dp, the main column 320 dp wide with wrapped height,
            // and the confirm row gets 15 dp side margins.
            if (Integer.parseInt(QGSdkUtils.getString(context, "orientation")) == 2) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)nut_ll_install_root.getLayoutParams();
                layoutParams.height = DensityUtil.dpToPx(context, 240);
                layoutParams.width = DensityUtil.dpToPx(context, 320);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)nut_ll_main.getLayoutParams();
                layoutParams2.width = DensityUtil.dpToPx(context, 320);
                layoutParams2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams)llWxConfirmViewById.getLayoutParams();
                layoutParams3.leftMargin = DensityUtil.dpToPx(context, 15);
                layoutParams3.rightMargin = DensityUtil.dpToPx(context, 15);
            }
            tvConfirm = (TextView) findViewById(QGSdkUtils.getResId(context, "R.id.tv_confirm"));
            tvKnown = (TextView) findViewById(QGSdkUtils.getResId(context, "R.id.tv_known"));
            tvDialogMsg = (TextView) findViewById(QGSdkUtils.getResId(context, "R.id.tv_dialog_msg"));
            tvTitle = (TextView) findViewById(QGSdkUtils.getResId(context, "R.id.tv_title"));
            // Same view as llWxConfirmViewById above, kept as a field so setTitle can toggle it.
            llWxConfirm = (LinearLayout) findViewById(QGSdkUtils.getResId(context, "R.id.ll_wx_confirm"));
            rlCheckConfirm = (RelativeLayout) findViewById(QGSdkUtils.getResId(context, "R.id.rl_check_confirm"));

            tvCancel.setOnClickListener(this);

            tvConfirm.setOnClickListener(this);

            tvKnown.setOnClickListener(this);
        }


        /**
         * Only replaces the stored context; views already found in the constructor are unaffected.
         */
        public void setContent(Activity activity) {
            this.mContext = activity;
        }


        public Builder setMessage(CharSequence text) {
            text.toString().equals("");
            // Converting to String drops any styling spans in the text, and a null text throws
            // NullPointerException.
            tvDialogMsg.setText(text.toString());
            return this;
        }


        public Builder setConfirmMsg(CharSequence confirmMsg) {
            tvConfirm.setText(confirmMsg.toString());
            return this;
        }


        public Builder setForceUpdate(boolean forceUpdate) {
            mForceUpdate = forceUpdate;
            // Force update makes the dialog non-cancelable; passing false reverses the
            // constructor's setCancelable(false).
            setCancelable(!forceUpdate);
            return this;
        }

        public Builder setTitle(String title){
            tvTitle.setText(title);
            // The exact title "温馨提示" shows the check-confirm row and hides the WeChat confirm row;
            // any other title does the reverse. A null title throws at equals after setText has
            // already run.
            if (title.equals("温馨提示")){
                llWxConfirm.setVisibility(View.GONE);
                rlCheckConfirm.setVisibility(View.VISIBLE);
            }else {
                llWxConfirm.setVisibility(View.VISIBLE);
                rlCheckConfirm.setVisibility(View.GONE);
            }

            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // The checks are independent ifs. Cancel and confirm dismiss before notifying the
            // listener, while the known button notifies without dismissing.
            if (v.getId() == tvCancel.getId()) {
                dismiss();
                onItemClick.onCancelClick();
            }
            if (v.getId() == tvConfirm.getId()) {
                dismiss();
                onItemClick.onConfirmClick();
            }
            // Matched against the generated R.id constant, while the other two compare against the
            // ids of the views found in the constructor.
            if (v.getId() == R.id.tv_known) {
                onItemClick.onKnownClick();
            }
        }

        /**
         * Replaces any earlier listener; the dialog keeps one at a time.
         */
        public void setOnClickListener(OnClick onClick) {
            this.onItemClick = onClick;
        }

        /**
         * Receives one callback per button: cancel, confirm and known.
         */
        public interface OnClick {
            void onCancelClick();

            void onConfirmClick();

            void onKnownClick();
        }
    }

}
