/*
 * Dialog like AlertDialog with an extra remind row whose icon the caller can swap, showing the
 * same locale-dependent message about reactivating the floating ball. Views come from the
 * alpha_prompt_dialog_black layout in init(), which BaseDialog's constructor runs, and every click
 * is forwarded to LongDialogInterface; no click handler here dismisses the dialog.
 */
package com.alpha.runes.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.runes.util.ResourceUtil;

import java.util.Locale;

public class PromptDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout linear_remind;
    private ImageView remind_btn;
    private Button sure_btn;
    private Button cancel_btn;
    private TextView tv_content;

    private LongDialogInterface mDialogInterface;

    /**
     * Assigned after init() has already run inside super(context); it is only read later, in
     * onClick.
     */
    public PromptDialog(Context context, LongDialogInterface dialogInterface) {
        super(context);
        mDialogInterface = dialogInterface;
    }

    @Override
    protected void init() {
        setContentView(ResourceUtil.getLayoutId(mContext, "alpha_prompt_dialog_black"));
        tv_content = $(ResourceUtil.getId(mContext, "alpha_tv_content"));
        //判断系统语言环境
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();

        // zh with country TW or HK gets Traditional characters, other zh locales get Simplified,
        // and every other language gets English.
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country)) {
                tv_content.setText(Html.fromHtml("在<font color = \"#03A9F4\">【加速器】</font>中可重新開啟懸浮球"));
            } else {
                tv_content.setText(Html.fromHtml("在<font color = \"#03A9F4\">【加速器】</font>中可以重新开启加速球"));
            }
        } else {
            tv_content.setText(Html.fromHtml("In the <font color = \"#03A9F4\">【accelerator】</font>the floating ball can be reactivated"));
        }
        linear_remind = $(ResourceUtil.getId(mContext, "alpha_linear_remind"));
        linear_remind.setOnClickListener(this);
        remind_btn = $(ResourceUtil.getId(mContext, "alpha_remind_btn"));
        remind_btn.setOnClickListener(this);
        sure_btn = $(ResourceUtil.getId(mContext, "alpha_sure_btn"));
        sure_btn.setOnClickListener(this);
        cancel_btn = $(ResourceUtil.getId(mContext, "alpha_cancel_btn"));
        cancel_btn.setOnClickListener(this);
        // The back key cannot close the dialog, so closing is left to the code behind the
        // listener.
        setCancelable(false);
    }


    /**
     * Changes the background, not the image source, of the remind icon; the caller picks the
     * drawable for each state.
     */
    public void setRemind(int drawableId) {
        remind_btn.setBackgroundResource(drawableId);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the row or the icon reports the same remind event, so the whole row acts as one
        // tap target.
        if (id == linear_remind.getId() || id == remind_btn.getId()) {
            mDialogInterface.RemindListener();
        }
        if (id == sure_btn.getId()) {
            mDialogInterface.OkListener();
        }
        // Unlike AlertDialog, cancel does not call dismiss(); the listener decides whether to
        // close.
        if (id == cancel_btn.getId()) {
            mDialogInterface.DismissListener();
        }
    }

}
