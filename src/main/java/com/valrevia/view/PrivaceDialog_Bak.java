/*
 * Builds a non-cancelable consent dialog that shows a fixed privacy notice, animated in from the
 * bottom. It is sized and typeset by orientation and by whether the smallest screen width is under
 * 600dp. Two clickable ranges in the notice hide the scrolling text and show a WebView loaded with
 * a URL read through QGSdkUtils.getMetaData. They also hide the decline button and relabel the
 * accept button "返回". Both buttons end in onClick, which uses that label to choose between showing
 * the notice again and reporting consent through the OnClick callback. isPortrait picks the
 * constructor's size branch.
 */
package com.valrevia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrevia.dialog.BaseDialog;
import com.valrevia.dialog.aop.SingleClick;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.utils.ResourceUtil;

public final class PrivaceDialog_Bak {


    /**
     * True only when the configuration reports portrait; an undefined orientation gives false here
     * and in isLandscape alike.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * The whole dialog is assembled in the constructor, so an instance is ready to show once built
     * and given a callback.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTvAgreen;
        /**
         * Container whose LinearLayout params the constructor overwrites with the chosen width,
         * height and margins.
         */
        private final RelativeLayout nut_rl_privance_dialog;
        private final TextView nut_tv_agreen_title;
        private final TextView mTvUnAgreen;
        /**
         * The WebView and the ScrollView take turns being visible: a link click shows the page,
         * and "返回" shows the notice again.
         */
        private final WebView webView;
        private final ScrollView scrollView;
        /**
         * onClick calls this without a null check, so it has to be set before either button can be
         * pressed.
         */
        private OnClick onItemClick;

        /**
         * Each view is looked up by resource name through QGSdkUtils.getResId, so the inflated
         * layout must define every listed id. Sizing, text sizes, span text and button wiring
         * follow in that order, since each step uses the views found here.
         */
        public Builder(Context context) {
            super(context);
            setContentView(QGSdkUtils.getResId(context, "R.layout.nut_privace_dialog_new"));
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setCancelable(false);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            Resources resources = context.getResources();
            mTvAgreen = findViewById(QGSdkUtils.getResId(context, "R.id.tv_agreen"));
            nut_rl_privance_dialog = findViewById(QGSdkUtils.getResId(context, "R.id.nut_rl_privance_dialog"));
            nut_tv_agreen_title = findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_agreen_title"));
            mTvUnAgreen = findViewById(QGSdkUtils.getResId(context, "R.id.tv_unagreen"));
            TextView tvContent = findViewById(QGSdkUtils.getResId(context, "R.id.tv_1"));

            webView = findViewById(QGSdkUtils.getResId(context, "R.id.web_view"));
            scrollView = findViewById(QGSdkUtils.getResId(context, "R.id.scroll_view"));

            TextView nut_tv_device_info = findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_device_info"));
            TextView nut_tv_device_info_desc = findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_device_info_desc"));
            TextView nut_tv_storage_space = findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_storage_space"));
            TextView nut_tv_storage_space_desc = findViewById(QGSdkUtils.getResId(context, "R.id.nut_tv_storage_space_desc"));

            int screenWidth = dm.widthPixels;
            // Tablets are told apart by smallestScreenWidthDp: a phone reporting 411 gives isSmall
            // true, and a device reporting 800 gives false.
            boolean isSmall = context.getResources().getConfiguration().smallestScreenWidthDp < 600;
            Log.d("nutgame", "density:" + dm.density);
            // The cast requires the container's parent to be a LinearLayout; any other parent
            // throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nut_rl_privance_dialog.getLayoutParams();
            if (isSmall) {
                layoutParams.leftMargin = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_20"));
                layoutParams.rightMargin = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_20"));
            } else {
                layoutParams.leftMargin = layoutParams.rightMargin = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_20"));
            }

            // Portrait takes the dp_300 by dp_400 dimensions, and landscape takes dp_320 for both
            // sides, whatever isSmall is.
            if (isPortrait(context)) {
                if (isSmall) {
                    layoutParams.width = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_300"));
                    layoutParams.height = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_400"));
                } else {
                    layoutParams.width = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_300"));
                    layoutParams.height = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_400"));
                }
            } else {
                layoutParams.width = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_320"));
                layoutParams.height = resources.getDimensionPixelSize(ResourceUtil.getDimens(context, "dp_320"));
            }
            nut_rl_privance_dialog.setLayoutParams(layoutParams);

            // Dimensions are read in pixels and passed through DensityUtil.px2sp.
            // setTextSize(float) treats the int result as sp, so any fraction is dropped before it
            // applies.
            int tvAgreenTitleSize = DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_15")));
            if (isSmall) {
                nut_tv_agreen_title.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_17"))));
                nut_tv_device_info.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_15"))));
                nut_tv_storage_space.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_15"))));
                nut_tv_device_info_desc.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_13"))));
                nut_tv_storage_space_desc.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_13"))));
                mTvAgreen.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_14"))));
                mTvUnAgreen.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_14"))));
            } else {
                nut_tv_agreen_title.setTextSize(tvAgreenTitleSize);
                nut_tv_device_info.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_13"))));
                nut_tv_storage_space.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_13"))));
                nut_tv_device_info_desc.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_11"))));
                nut_tv_storage_space_desc.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_11"))));
                mTvAgreen.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_12"))));
                mTvUnAgreen.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_12"))));
            }


            String text = "   亲爱的玩家，我们非常重视您的个人信息和隐私保护,在您进入游戏前，请您务必谨慎阅读【用户协议】和【隐私政策】,并请点击“同意”开始使用我们的服务,我们将严格按照您同意的各项条款使用您的个人信息,以便为您提供更好的服务。\n" +
                    "在您使用游戏服务的过程中，我们可能会申请【存储(相册)权限用于下载缓存相关文件。如您希望通过语音、视频与其他游戏玩家互动、我们可能申请您的电话、麦克风、摄像头、地理位置权限】为您实现相关功能。\n" +
                    "上述权限均不会默认或强制开启收集信息。\n" +
                    "\n" +
                    "权限使用目的说明";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            // The first link shows the page from the QG_USER_URL key; clickableSpan2 below does
            // the same with QG_PRIVACY_URL.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // If context is not an Activity, the cast throws and is only logged, so the
                    // page never appears but the label below still changes.
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(QGSdkUtils.getMetaData(context, "QG_USER_URL"));
                                webView.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                                mTvUnAgreen.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("quickgame", "ClickableSpan ex: ");
                    }

                    // Setting this label is what makes the next accept click restore the notice
                    // instead of confirming.
                    mTvAgreen.setText("返回");

                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(QGSdkUtils.getMetaData(context, "QG_PRIVACY_URL"));
                                webView.setVisibility(View.VISIBLE);
                                scrollView.setVisibility(View.GONE);
                                mTvUnAgreen.setVisibility(View.GONE);
                            }
                        });


                    } catch (Exception e) {
                        Log.e("quickgame", "ClickableSpan2 ex: ");
                    }

                    mTvAgreen.setText("返回");

                }
            };
            // 43-49 covers 【用户协议】, 50-56 covers 【隐私政策】
            spannableString.setSpan(clickableSpan, 43, 49, 0);
            spannableString.setSpan(clickableSpan2, 50, 56, 0);
            // NoUnderlineSpan repaints the link ranges in the paint's link colour without an
            // underline. INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start.
            spannableString.setSpan(new NoUnderlineSpan(), 43, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoUnderlineSpan(), 50, 56, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            //超链接的内容让其有不同的效果
            Log.d("nutgame", "textSize: " + resources.getDimension(ResourceUtil.getDimens(context, "sp_16")));

            // The explicit colour is added over the same ranges that already carry the link spans.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 43, 49, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF774e")), 50, 56, 0);
            // Without LinkMovementMethod the ClickableSpans would get no touch events and the
            // links would do nothing.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());

            // This value is applied only on wide screens; small screens read sp_15 instead.
            int textSize = DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_13")));
            Log.d("nutgame", "textSize: " + textSize);
            if (isSmall) {
                tvContent.setTextSize(DensityUtil.px2sp(context, resources.getDimension(ResourceUtil.getDimens(context, "sp_15"))));
            } else {
                tvContent.setTextSize(textSize);
            }
            if (isSmall) {
                // Adds the dp_5 dimension in pixels to each line's height and then scales it by
                // 1.1.
                tvContent.setLineSpacing(resources.getDimension(ResourceUtil.getDimens(context, "dp_5")), 1.1f);
            } else {
                tvContent.setLineSpacing(resources.getDimension(ResourceUtil.getDimens(context, "dp_5")), 1.1f);
            }


            // The text is set last, after movement method, size and spacing, so the spans render
            // with the final settings.
            tvContent.setText(spannableString);

            // Hands both buttons to the base builder's setOnClickListener; onClick below tells
            // them apart by reference.
            setOnClickListener(mTvAgreen, mTvUnAgreen);
        }


        public Builder getRightButton() {


            return Builder.this;

        }

        public Builder setUpdateVersion(String info) {

            return Builder.this;
        }

        // 单击事件回调接口
        public interface OnClick {

            /**
             * Receives the accept button's label as it was at the time of the click.
             */
            void onConfirmClick(String text);

            void onCancelClick();
        }

        /**
         * Stores one callback, replacing any earlier one.
         */
        public void setOnClickListener(OnClick onItemClick) {
            this.onItemClick = onItemClick;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Decline dismisses first and only then notifies the callback. That callback is
            // reached only while the decline button is visible, and a link click hides it.
            if (view == mTvUnAgreen) {
                dismiss();
                onItemClick.onCancelClick();
            }
            // With the label "返回", the notice is shown again and the label check below sets "同意"
            // and restores decline. With any other label, that label goes to onConfirmClick and
            // the dialog is dismissed.
            if (view == mTvAgreen) {
                String s = mTvAgreen.getText().toString();
                if (s.equals("返回")) {
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {

                    onItemClick.onConfirmClick(s);
                    dismiss();
                }
                // A label of "同意" is turned into "返回", and any other label becomes "同意". In the
                // "返回" case this undoes the change the link made.
                if (mTvAgreen.getText().toString().equals("同意")) {
                    mTvAgreen.setText("返回");
                } else {
                    mTvAgreen.setText("同意");
                    mTvUnAgreen.setVisibility(View.VISIBLE);
                }

            }
        }


        /**
         * Overrides the whole draw state, so this span sets only the link colour and clears
         * underlining; it adds no underline of its own.
         */
        static class NoUnderlineSpan extends UnderlineSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }

    }


}
