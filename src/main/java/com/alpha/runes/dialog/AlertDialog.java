/*
 * Two-button dialog that tells the user where the floating ball can be turned back on, in
 * Traditional Chinese, Simplified Chinese or English depending on the default locale. Views are
 * looked up by name in init(), which BaseDialog's constructor runs, and button clicks go to the
 * OnClickDialogInterface supplied by the caller.
 */
package com.alpha.runes.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alpha.runes.util.ResourceUtil;

import java.util.Locale;

public class AlertDialog extends BaseDialog implements View.OnClickListener {

    private Button sure_btn;
    private Button cancel_btn;
    private TextView tv_content;
    private OnClickDialogInterface mDialogInterface;

    /**
     * The listener is stored only after init() has already run inside super(context), so view
     * setup must not use it; it is first read in onClick.
     */
    public AlertDialog(Context context, OnClickDialogInterface dialogInterface) {
        super(context);
        mDialogInterface = dialogInterface;
    }

    @Override
    protected void init() {
        setContentView(ResourceUtil.getLayoutId(mContext, "alpha_alert_dialog"));
        tv_content = $(ResourceUtil.getId(mContext, "alpha_tv_content"));
        //判断系统语言环境
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // zh with country TW or HK gets Traditional characters, zh with any other or empty country
        // gets Simplified, and every other language gets English.
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country)) {
                tv_content.setText(Html.fromHtml("在<font color = \"#03A9F4\">【加速器】</font>中可重新開啟懸浮球"));
            } else {
                tv_content.setText(Html.fromHtml("在<font color = \"#03A9F4\">【加速器】</font>中可重新开启悬浮球"));
            }
        } else {
            tv_content.setText(Html.fromHtml("In the <font color = \"#03A9F4\">【accelerator】</font>the floating ball can be reactivated"));
        }
        sure_btn = $(ResourceUtil.getId(mContext, "alpha_sure_btn"));
        sure_btn.setOnClickListener(this);
        cancel_btn = $(ResourceUtil.getId(mContext, "alpha_cancel_btn"));
        cancel_btn.setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * Replaces the HTML-styled text with plain text, so the colored span is lost.
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }

    /**
     * Confirm only notifies and leaves the dialog open; cancel dismisses first, then notifies.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == sure_btn.getId()) {
            mDialogInterface.OkListener();
        }
        if (id == cancel_btn.getId()) {
            dismiss();
            mDialogInterface.DismissListener();
        }
    }

}
