/*
 * Builds a non-cancelable consent dialog that slides in from the bottom and shows a privacy and
 * permission notice with two tappable document titles and agree/disagree buttons. The Builder
 * constructor inflates a layout found by resource name and sizes its views in dp, picking the
 * dialog size from orientation and screen width. It then builds the notice text, placing click and
 * colour spans at fixed character offsets. The two static drawable factories supply the rounded
 * button backgrounds. Button taps reach onClick, which reports through the OnClick listener set
 * with setOnClickListener(OnClick); the agree button's label toggles and is also the value passed
 * to onConfirmClick.
 */
package com.valrevia.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrevia.activity.NoticeActivity;
import com.valrevia.dialog.BaseDialog;
import com.valrevia.dialog.aop.SingleClick;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;

public final class PrivaceDialog_New {

    /**
     * Reads the orientation from the context's current configuration, so the answer reflects the
     * moment of the call; a square or undefined orientation makes both this and isLandscape return
     * false.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    /**
     * The dialog sizing never calls this; it treats every orientation that is not portrait as the
     * landscape case.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Builds the background for the disagree button, with 23 dp corners in both states. It has
     * entries only for the pressed and disabled states, so an enabled, unpressed button gets
     * nothing drawn from it.
     */
    public static Drawable getLeftBackground(Context context) {
        int dpToPx = DensityUtil.dpToPx(context,23);
        int pressedColor = Color.parseColor("#FFF8F8F8");        // 左侧按压后颜色 - 浅灰色
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(dpToPx);

        int disabledColor = Color.parseColor("#FFF8F8F8");       // 禁用状态颜色 - 浅灰色
        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setColor(disabledColor);
        disabledDrawable.setCornerRadius(dpToPx);
        // The stroke width is 1 raw pixel, not dp, and uses the same colour as the fill.
        disabledDrawable.setStroke(1,Color.parseColor("#FFF8F8F8"));    // 边框颜色

        StateListDrawable states = new StateListDrawable();                                 // 创建 StateListDrawable 来管理不同状态
        // StateListDrawable picks the first entry whose states match, so a button that is both
        // pressed and disabled shows the pressed drawable.
        states.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        states.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        return states;
    }


    /**
     * Builds the agree button background on the same pattern: pressed and disabled share one
     * orange colour and a 23 dp radius, and there is again no entry for the plain enabled state.
     */
    public static Drawable getRightBackground(Context context) {
        int color = Color.parseColor("#ff774e");

        int dpToPx = DensityUtil.dpToPx(context,23);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);                               // 设置背景颜色
        drawable.setCornerRadius(dpToPx);                       //设置圆角半径

        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setColor(color);                               // 设置背景颜色
        disabledDrawable.setCornerRadius(dpToPx);

        StateListDrawable states = new StateListDrawable();                                 // 创建 StateListDrawable 来管理不同状态
        states.addState(new int[]{android.R.attr.state_pressed}, drawable);
        states.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        return states;
    }

    /**
     * Every view field is assigned once in the constructor; only onItemClick changes later.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTvAgreen, mTvUnAgreen ;

        private final RelativeLayout nut_rl_privance_dialog;

        private final TextView nut_tv_agreen_title;

        /**
         * Stays null until setOnClickListener(OnClick) is called, and onClick uses it without a
         * check, so it must be set before either button is tapped.
         */
        private OnClick onItemClick;

        /**
         * onClick hides webView and shows scrollView when the agree button is tapped while
         * labelled "返回".
         */
        private final ScrollView scrollView ;
        private final WebView webView;

        public Builder(Context context) {
            super(context);

            // Layout and ids are resolved by name through QGSdkUtils, so the layout must contain
            // every id looked up below for the findViewById results to be usable.
            setContentView(QGSdkUtils.getResId(context, "R.layout.nut_privace_dialog_new"));// 设置动画
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            // Back presses and outside taps do not close the dialog; in this code only the
            // disagree button calls dismiss().
            setCancelable(false);

            // metric is used only for the density value logged further down.
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            mTvAgreen = findViewById(QGSdkUtils.getResId(context, "R.id.tv_agreen"));

            nut_rl_privance_dialog = findViewById(QGSdkUtils.getResId(context, "R.id.nut_rl_privance_dialog"));
            nut_tv_agreen_title = findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_agreen_title"));

            mTvUnAgreen = findViewById(QGSdkUtils.getResId(context, "R.id.tv_unagreen"));
            TextView mTvContent = findViewById(QGSdkUtils.getResId(context, "R.id.tv_1"));
            webView = findViewById(QGSdkUtils.getResId(context, "R.id.web_view"));
            scrollView = findViewById(QGSdkUtils.getResId(context, "R.id.scroll_view"));



            TextView nut_tv_device_info = findViewById(QGSdkUtils.getResId(context,"R.id.nut_tv_device_info"));
            TextView nut_tv_device_info_desc = findViewById(QGSdkUtils.getResId(context,"R.id.nut_tv_device_info_desc"));

            TextView nut_tv_storage_space = findViewById(QGSdkUtils.getResId(context,"R.id.nut_tv_storage_space"));
            TextView nut_tv_storage_space_desc = findViewById(QGSdkUtils.getResId(context,"R.id.nut_tv_storage_space_desc"));

            RelativeLayout nut_rl_storage_info = findViewById(QGSdkUtils.getResId(context,"R.id.nut_rl_storage_info"));
            RelativeLayout nut_rl_device_info = findViewById(QGSdkUtils.getResId(context,"R.id.nut_rl_device_info"));

            LinearLayout nut_ll_main = findViewById(QGSdkUtils.getResId(context,"R.id.nut_ll_main"));
            LinearLayout ll_bottom_button = findViewById(QGSdkUtils.getResId(context,"R.id.ll_bottom_button"));

            // Each call creates a new drawable, so the two buttons never share drawable state.
            mTvUnAgreen.setBackgroundDrawable(getLeftBackground(context));
            mTvAgreen.setBackgroundDrawable(getRightBackground(context));

            ImageView iv_phone = findViewById(QGSdkUtils.getResId(context,"R.id.iv_phone"));
            ImageView iv_storage = findViewById(QGSdkUtils.getResId(context,"R.id.iv_storage"));

            // These casts assume the scroll view's parent is a RelativeLayout and the info rows
            // sit in a LinearLayout; another parent type throws ClassCastException. The 60 dp
            // bottom margin equals the 60 dp button bar height set below, so the scrolling area
            // ends where the bar begins.
            RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams)scrollView.getLayoutParams();
            webViewParams.bottomMargin = DensityUtil.dpToPx(context,60);

            LinearLayout.LayoutParams deviceParams = (LinearLayout.LayoutParams)nut_rl_device_info.getLayoutParams();
            deviceParams.topMargin = DensityUtil.dpToPx(context,10);

            LinearLayout.LayoutParams storageParams = (LinearLayout.LayoutParams)nut_rl_storage_info.getLayoutParams();
            storageParams.topMargin = DensityUtil.dpToPx(context,15);
            storageParams.bottomMargin = DensityUtil.dpToPx(context,15);


            // One icon size of 45 dp is used for both icons; plain ViewGroup params are enough for
            // iv_storage because only width and height change.
            ViewGroup.LayoutParams ivStorageParams = iv_storage.getLayoutParams();
            int iconSize = DensityUtil.dpToPx(context, 45);
            ivStorageParams.width = iconSize;
            ivStorageParams.height = iconSize;


            RelativeLayout.LayoutParams ivPhoneParams = (RelativeLayout.LayoutParams)iv_phone.getLayoutParams();
            ivPhoneParams.width = iconSize;
            ivPhoneParams.height = iconSize;


            // Most params here are changed in place on each view's own params object. This one and
            // the dialog params are also passed back through setLayoutParams.
            FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) nut_ll_main.getLayoutParams();

            mainParams.leftMargin = DensityUtil.dpToPx(context,15);
            mainParams.rightMargin = DensityUtil.dpToPx(context,15);
            mainParams.topMargin = DensityUtil.dpToPx(context,10);


            nut_ll_main.setLayoutParams(mainParams);


            Log.d("nutgame", "density:" + metric.density);
            LinearLayout.LayoutParams dialogParams = (LinearLayout.LayoutParams) nut_rl_privance_dialog.getLayoutParams();//取对话框布局当前的布局参数

            //当前屏幕宽度（dp值）
            int screenWidthDp = DensityUtil.getScreenWidthDp(context);
            // Portrait on a screen 300 dp wide or less gets 280x350 dp, wider portrait screens get
            // 320x400 dp, and any other orientation gets 320x320 dp; for example, a 360 dp wide
            // portrait screen takes the 320x400 branch.
            if(isPortrait(context)){
                if(screenWidthDp <= 300){
                    dialogParams.width = DensityUtil.dpToPx(context,280);
                    dialogParams.height = DensityUtil.dpToPx(context,350);
                } else {
                    dialogParams.width = DensityUtil.dpToPx(context,320);
                    dialogParams.height = DensityUtil.dpToPx(context,400);
                }
            } else {
                dialogParams.width = DensityUtil.dpToPx(context,320);
                dialogParams.height = DensityUtil.dpToPx(context,320);
            }


            // Both buttons are 40 dp tall inside the 60 dp bar. The disagree button has only a
            // left margin and the agree button has left and right margins, giving 20 dp at each
            // edge and 20 dp between them.
            LinearLayout.LayoutParams unAgreeParams = (LinearLayout.LayoutParams)mTvUnAgreen.getLayoutParams();
            LinearLayout.LayoutParams agreeParams = (LinearLayout.LayoutParams)mTvAgreen.getLayoutParams();

            unAgreeParams.height = DensityUtil.dpToPx(context,40);
            unAgreeParams.leftMargin = DensityUtil.dpToPx(context,20);

            agreeParams.height = DensityUtil.dpToPx(context,40);
            agreeParams.leftMargin = agreeParams.rightMargin = DensityUtil.dpToPx(context,20);


            RelativeLayout.LayoutParams bottomButtonParams = (RelativeLayout.LayoutParams)ll_bottom_button.getLayoutParams();
            bottomButtonParams.height = DensityUtil.dpToPx(context,60);

            nut_rl_privance_dialog.setLayoutParams(dialogParams);//使设置好的布局参数应用到对话框布局上

            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)nut_tv_agreen_title.getLayoutParams();
            titleParams.topMargin = DensityUtil.dpToPx(context,13);


            // Each size goes through DensityUtil.dpToSp, and TextView.setTextSize(float) reads the
            // result as sp.
            nut_tv_agreen_title.setTextSize(DensityUtil.dpToSp(context, 15));
            nut_tv_device_info.setTextSize(DensityUtil.dpToSp(context, 13));
            nut_tv_storage_space.setTextSize(DensityUtil.dpToSp(context, 13));

            nut_tv_device_info_desc.setTextSize(DensityUtil.dpToSp(context, 12));
            nut_tv_storage_space_desc.setTextSize(DensityUtil.dpToSp(context, 12));

            mTvAgreen.setTextSize(DensityUtil.dpToSp(context, 13));
            mTvUnAgreen.setTextSize(DensityUtil.dpToSp(context, 13));

            // This two-character prefix is painted transparent, so it works as an invisible indent
            // that still takes up width. Its length moves every fixed span offset below.
            SpannableString mySpannableString = new SpannableString("占位");
            mySpannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT ), 0,
                    mySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(mySpannableString);
            String tips1 = "亲爱的玩家，我们非常重视您的个人信息和隐私保护,在您进入游戏前，请您务必谨慎阅读【用户协议】和【隐私政策】,并请点击“同意”开始使用我们的服务,我们将严格按照您同意的各项条款使用您的个人信息,以便为您提供更好的服务。\n";

            builder.append(tips1);

            String tips2 = "在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于下载缓存相关文件。如您希望通过语音、视频与其他游戏玩家互动、我们可能申请您的电话、麦克风、摄像头、地理位置权限】为您实现相关功能。\n上述权限均不会默认或强制开启收集信息。\n权限使用目的说明";
            SpannableStringBuilder secondPartBuilder = new SpannableStringBuilder();
            secondPartBuilder.append(mySpannableString);
            secondPartBuilder.append(tips2);
            // The second paragraph starts with the same transparent prefix. After the newline that
            // ends tips1, this indents the first line of that paragraph too.
            secondPartBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT ), 0, mySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(secondPartBuilder);


            // Both spans open NoticeActivity and differ only in the "from" extra: "REGIST_D" here,
            // "REGIST_P_D" for privaceClick.
            ClickableSpan  userClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.putExtra("from", "REGIST_D");
                    intent.setClass(context, NoticeActivity.class);
                    context.startActivity(intent);
                }
            };

            ClickableSpan privaceClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //                                去网页页面
                    Intent intent = new Intent();
                    intent.putExtra("from", "REGIST_P_D");
                    intent.setClass(context, NoticeActivity.class);
                    context.startActivity(intent);
                }
            };

            // 【用户协议】和【隐私政策】在文本中的位置
            final int l1 = 47;
            final int l2 = l1 - 5 ; //42

            final int l3 = l1 + 3;//50
            final int l4 = l3 + 5;//55


            // Offsets index into builder, which begins with the two prefix characters. The first 【
            // of tips1 is its 41st character, so it sits at index 42 (l2) and 【用户协议】 fills 42 to
            // 47. userClick covers [42, 47) and its colour covers [42, 48). 和 is at 48, so the
            // second title fills 49 to 54. privaceClick covers [50, 55) and its colour covers [49,
            // 55). Editing either prefix or the text of tips1 before these titles shifts all of
            // them.
            builder.setSpan(userClick, l2, l1, 0);
            builder.setSpan(privaceClick, l3, l4, 0);
            // INCLUSIVE_EXCLUSIVE lets text typed at the start of the range take the span, but not
            // text at its end.
            builder.setSpan(new NoUnderlineSpan(), l2, l2 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new NoUnderlineSpan(), l3 - 1, l4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), l2, l2 + 6, 0);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), l3 - 1, l4, 0);
            // ClickableSpan.onClick fires only when the TextView has LinkMovementMethod to route
            // touches to the spans.
            mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvContent.setTextSize(DensityUtil.dpToSp(context, 12));
            // The first argument is extra spacing in pixels from 5 dp, and 1.1f multiplies the
            // normal line height.
            mTvContent.setLineSpacing(DensityUtil.dpToPx(context, 5),1.1f);

            setStyledText(mTvContent);

            mTvContent.setText(builder);
            // Passes both buttons to the base builder's click registration; onClick below tells
            // them apart by reference.
            setOnClickListener(mTvAgreen, mTvUnAgreen);

        }

        /**
         * Builds the notice by appending pieces. Each coloured clickable title carries its span
         * over its own full length, so span ranges follow the text and need no hard-coded offsets.
         * The result is set on the given view with link movement enabled.
         */
        public void setStyledText(TextView textView) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            // 正常文本
            builder.append("\u00a0\u00a0亲爱的玩家，我们非常重视您的个人信息和隐私保护,在您进入游戏前，请您务必谨慎阅读");

            // 橙色的可点击文本
            SpannableString clickableText1 = new SpannableString("【用户协议】");
            // A span set on a SpannableString travels with it when appended to the builder.
            clickableText1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA500")), 0, clickableText1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableText1.setSpan(new ClickableSpan() {
                                       @Override
                                       public void onClick(View widget) {
                                           // 点击事件
                                       }
                                   }, 0, clickableText1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            builder.append(clickableText1);

            // 普通的文本
            builder.append(" 和 ");

            // 橙色的可点击文本
            SpannableString clickableText2 = new SpannableString("【隐私政策】");
            clickableText2.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA500")), 0, clickableText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableText2.setSpan(new ClickableSpan() {
                                       @Override
                                       public void onClick(View widget) {
                                           // 点击事件
                                       }
                                   }, 0, clickableText2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            builder.append(clickableText2);


            builder.append("，并请点击“同意”开始使用我们的服务,我们将严格按照您同意的各项条款使用您的个人信息,以便为您提供更好的服务。\n");

            // 第一段
            builder.append("\t\t\t");
            // Tab characters indent this paragraph, while the first line uses two no-break spaces
            // instead of the transparent prefix.
            builder.append("在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于下载缓存相关文件。如您希望通过语音、视频与其他游戏玩家互动、我们可能申请您的电话、麦克风、摄像头、地理位置权限】为您实现相关功能。\n\n");

            // 新的段落
            builder.append("上述权限均不会默认或强制开启收集信息。\n\n");

            // 第二段
            builder.append("权限使用目的说明");

            // 将SpannableStringBuilder设置给TextView
            textView.setText(builder);

            // 使可点击文本响应点击
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        }



        /**
         * 设置点击监听
         *
         * @param onItemClick
         */
        public void setOnClickListener(OnClick onItemClick) {
            // Replaces any earlier listener; only taps after this call use the new one.
            this.onItemClick = onItemClick;
        }

        /**
         * onConfirmClick receives the agree button's label text at the time of the tap, not a link
         * taken from the notice.
         */
        public interface OnClick {

            void onCancelClick();

            void onConfirmClick(String url);

        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before onCancelClick runs, so the callback sees it already
            // closing.
            if (v == mTvUnAgreen) {
                dismiss();
                onItemClick.onCancelClick();
            }

            if (v == mTvAgreen) {
                // Example: with the label "同意", onConfirmClick("同意") runs and the label becomes
                // "返回". The next tap finds "返回", hides webView, shows scrollView, sets the label
                // back to "同意" and makes the disagree button visible.
                String url = mTvAgreen.getText().toString();
                if (url.equals("返回")) {
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    onItemClick.onConfirmClick(url);
                }
                // 按钮文字在“同意”和“返回”之间切换
                if (mTvAgreen.getText().toString().equals("同意")) {
                    mTvAgreen.setText("返回");
                } else {
                    mTvAgreen.setText("同意");
                    mTvUnAgreen.setVisibility(View.VISIBLE);
                }
            }
        }

        public Builder getRightButton() {
            return this;
        }

        public Builder setUpdateVersion(String updateVersion) {
            return this;
        }

        /**
         * Extends UnderlineSpan but clears underlining and uses the paint's link colour, removing
         * the underline ClickableSpan draws by default over the same title ranges.
         */
        static class NoUnderlineSpan extends UnderlineSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor); // 设置链接颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        }

    }

}
