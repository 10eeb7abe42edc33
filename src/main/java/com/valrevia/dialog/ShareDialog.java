/*
 * Shows a share sheet with WeChat chat, WeChat Moments, QQ and copy-link entries, each sending a
 * web-page share built from the JSON object given to setShareLink. The constructor inflates the
 * layout, points every entry at onClick and starts a staggered slide-in of the popListView
 * children. setShareLink must run before any entry is tapped. Each share path reads link, title,
 * desc and imgUrl from the static SHARE_PARAMS, and wraps a missing key in a RuntimeException.
 * setShareLink also starts a Glide load of imgUrl, and its callback compresses the image into the
 * static thumbnail bytes that the WeChat share attaches.
 */
package com.valrevia.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valrevia.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享功能弹窗的页面
 */
public final class ShareDialog {

    /**
     * Builder for the share sheet. The share data and thumbnail bytes are static, so the latest
     * setShareLink call supplies what every share reads.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {
        private RelativeLayout ll_up;
        private LinearLayout ll_wechat, ll_wechat_moment, ll_share_qq, ll_share_link;
        private TextView btn_cancel;
        private View bottomSheetView;
        /**
         * Length in milliseconds of each item's slide-in in startAnim.
         */
        private int animDuration = 500;
        private LinearLayout popListView;
        private static JSONObject SHARE_PARAMS;
        private Activity context;
        /**
         * These four static strings are overwritten from SHARE_PARAMS at the start of each share
         * path, so they only hold the values of the last share attempted.
         */
        private static String link;
        private static String title;
        private static String desc;
        private static String imgUrl;
        /**
         * Compressed JPEG thumbnail for WeChat. It stays null until the Glide callback in
         * downShortcutICon has run, and shareToWx sends whatever it holds at tap time.
         */
        private static byte[] bmpToByteArray;

        public Builder(Activity context) {
            super(context);
            // Assigns the context, which the share and thumbnail code also use.
            this.context = context;
            setContentView(R.layout.dialog_share_pop_v);
            initView();

        }

        /**
         * 外部传进参数 并处理生成缩略图
         */
        public Builder setShareLink(JSONObject LINK_PARAMS) {
            SHARE_PARAMS = LINK_PARAMS;
            try {
                // Reading imgUrl here makes a JSON object without that key fail at setup rather
                // than at tap time.
                imgUrl = SHARE_PARAMS.getString("imgUrl");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Glide callback also writes the thumbnail field itself, so the bytes are
                    // set when the image arrives even if this returned bitmap is null.
                    Bitmap bitmap = downShortcutICon(imgUrl);
                    if (bitmap != null) {
                        bmpToByteArray = bmpToByteArray(bitmap, false);
                    }
                }
            });
            return this;
        }


        /**
         * 初始化UI
         */
        private void initView() {
            btn_cancel = (TextView) findViewById(R.id.btn_cancel);
            ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
            ll_wechat_moment = (LinearLayout) findViewById(R.id.ll_wechat_moment);
            ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_qq);
            ll_share_link = (LinearLayout) findViewById(R.id.ll_share_link);
            popListView = (LinearLayout) findViewById(R.id.popListView);

            ll_wechat.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            ll_wechat_moment.setOnClickListener(this);
            ll_share_qq.setOnClickListener(this);
            ll_share_link.setOnClickListener(this);


            // Runs from the constructor, so the entry animation starts when the Builder is
            // created, not when the dialog is shown.
            startAnim();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both WeChat entries check the same package before sharing. A missing app only shows
            // a toast, and every branch dismisses the sheet whatever the outcome.
            if (id == R.id.btn_cancel) {
                dismiss();
            } else if (id == R.id.ll_wechat) {
                if (isAppInstalled("com.tencent.mm")) {
                    shareToWx(true);
                } else {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("未检测到微信应用，请先安装微信应用");
                    toast.show();
                }
                dismiss();
            } else if (id == R.id.ll_wechat_moment) {
                if (isAppInstalled("com.tencent.mm")) {
                    shareToWx(false);
                } else {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("未检测到微信应用，请先安装微信应用");
                    toast.show();
                }
                dismiss();
            } else if (id == R.id.ll_share_qq) {
                if (isAppInstalled("com.tencent.mobileqq")) {
                    shareToQQ();
                } else {
                    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                    toast.setText("未检测到QQ应用，请先安装QQ应用");
                    toast.show();
                }
                dismiss();
            } else if (id == R.id.ll_share_link) {
                copyTextToClipboard();
                dismiss();
            }
        }


        /**
         * 分享到微信
         */
        private void shareToWx(boolean wx) {
            //初始化
            try {
                link = SHARE_PARAMS.getString("link");
                title = SHARE_PARAMS.getString("title");
                desc = SHARE_PARAMS.getString("desc");
                imgUrl = SHARE_PARAMS.getString("imgUrl");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // 通过WXAPIFactory 拿到的IWXAPI 的实例
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
            // 将应用的AppID 注册到微信中
            iwxapi.registerApp("WX_APP_ID_PLACEHOLDER");


            //使用WXWebpageObject对象填充URL
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            // May be null if the thumbnail download or compression has not finished yet.
            msg.thumbData = bmpToByteArray;//设置缩略图

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The same constant transaction string is used for every request.
            req.transaction = "webpage";//transaction字段用于唯一标识一个请求（必须参数）
            req.message = msg;
            // true comes from the chat entry and goes to a single conversation; false comes from
            // the Moments entry and goes to the timeline.
            if (wx){
                req.scene = SendMessageToWX.Req.WXSceneSession;//发送给朋友一定要设置req.scene这个参数,这个参数是决定发送给谁的！
            }else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
            }


            iwxapi.sendReq(req);
        }

        /**
         * 分享到qq
         */
        private void shareToQQ() {
            // Dismisses before building the request; onClick dismisses again afterwards.
            dismiss();
            // 创建Tencent实例
            Tencent mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", context);
            // 创建分享参数Bundle
            try {
                link = SHARE_PARAMS.getString("link");
                title = SHARE_PARAMS.getString("title");
                desc = SHARE_PARAMS.getString("desc");
                imgUrl = SHARE_PARAMS.getString("imgUrl");

            } catch (JSONException e) {
                throw new RuntimeException(e);

            }


            Bundle params = new Bundle();
            // The image is passed as a URL here, so the QQ path does not depend on the compressed
            // thumbnail bytes.
            params.putString("req_type", "targetUrl");
            params.putString("title", title);
            params.putString("summary", desc);
            params.putString("appName", "示例应用");
            params.putString("imageUrl", imgUrl);
            params.putString("targetUrl", link);

            // 设置分享监听器
            IUiListener listener = new IUiListener() {
                // All three callbacks only log; the UI shows nothing on success, error or cancel.
                @Override
                public void onComplete(Object response) {
                    // 分享成功回调
                    Log.d("onComplete测试", response.toString());

                }

                @Override
                public void onError(UiError e) {
                    // 分享出错回调
                    Log.d("onComplete测试", e.toString());

                }

                @Override
                public void onCancel() {
                    // 分享取消回调
                    Log.d("onComplete测试", "取消了");
                }
            };

            mTencent.shareToQQ(context, params, listener);
        }

        /**
         * 分享链接
         */
        public void copyTextToClipboard() {
            // Only the link key is needed here, so a JSON object without title or desc still
            // copies.
            dismiss();
            try {
                link = SHARE_PARAMS.getString("link");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a clipboard service nothing is copied and no toast is shown.
            if (clipboardManager != null) {
                ClipData clipData = ClipData.newPlainText("label", link);
                clipboardManager.setPrimaryClip(clipData);
                // Created with LENGTH_LONG, but the duration is reset to LENGTH_SHORT before
                // showing.
                Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                toast.setText("链接已复制");
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        }


        /**
         * 下载图片
         */
        private Bitmap downShortcutICon(String uriStr) {
            // 使用 final 数组来持有位图引用
            final Bitmap[] bitmap = new Bitmap[1];

            // Glide delivers the bitmap through the target callback. That callback fills the
            // one-element holder and also stores the compressed bytes in the static thumbnail
            // field. The method returns whatever the holder contains at the moment it returns.
            Glide.with(context)
                    .asBitmap()
                    .load(uriStr)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // 在下载完成时更新位图引用
                            bitmap[0] = resource;
                            bmpToByteArray = bmpToByteArray(resource, false);
                        }
                    });

            // 返回位图引用
            return bitmap[0];
        }


        /**
         * 压缩图片直到符合微信缩略图的大小要求
         */
        private static byte[] bmpToByteArray(final Bitmap bitmap, final boolean recycle) {

            // Starts at full quality and lowers it until the JPEG fits the size limit. For
            // example, 100, 90, 80 and so on down to 10 in steps of ten, then 9, 8 down to 1 in
            // steps of one. Reaching 0 stops the loop without compressing again.
            int quality = 100;
            byte[] results = bmpToByteArray(bitmap, quality);
            Log.d(">>>", "zipBitmap: quality=" + quality + "   size=" + results.length);
            // 32 * 1024 = 32768 bytes is the size cap for the thumbnail.
            while (results.length > 32 * 1024) {
                if (quality > 10) {
                    quality -= 10;
                } else {
                    quality--;
                }
                if (quality <= 0) {
                    Log.e(">>>", "zipBitmap: 失败，很无奈清晰度已经降为0，但压缩的图像依然不符合微信的要求，最后size=" + results.length);
                    // On this exit the returned bytes are the quality-1 result, which is still
                    // over the cap.
                    break;
                }
                results = bmpToByteArray(bitmap, quality);
                Log.d(">>>", "zipBitmap: quality=" + quality + "   size=" + results.length);
            }
            // Only when recycle is true is the caller's bitmap recycled, and only after the final
            // compression.
            if (recycle) {
                bitmap.recycle();
            }
            return results;
        }

        public static byte[] bmpToByteArray(final Bitmap bmp, final int quality) {

            // 按短边裁成正方形后压缩为 JPEG
            final int h = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();
            final int w = bmp.getHeight() > bmp.getWidth() ? bmp.getWidth() : bmp.getHeight();
            // Both values are the shorter side. For a 400x300 bitmap this gives a 300x300 RGB_565
            // canvas.
            final Bitmap sbmp = Bitmap.createBitmap(h, w, Bitmap.Config.RGB_565);

            final Canvas canvas = new Canvas(sbmp);
            // Identical source and destination rectangles copy the top-left square unscaled. In
            // the 400x300 case the rightmost 100 pixel columns are dropped.
            canvas.drawBitmap(bmp, new Rect(0, 0, h, w), new Rect(0, 0, h, w), null);
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            sbmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Only the temporary square is recycled; the caller's bitmap is left alone here.
            sbmp.recycle();
            final byte[] result = baos.toByteArray();
            // A failing close still returns the bytes already collected.
            try {
                baos.close();
                return result;
            } catch (final Exception e) {
                return result;
            }
        }

        /**
         * 检查是否有安装相关的应用
         */
        public boolean isAppInstalled(String packageName) {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is mapped
            // to false.
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * 分享页面弹出动画
         */
        private void startAnim() {
            // The first loop hides every child before any animator starts. Without it, children
            // waiting on a start delay would be visible at their final position until their
            // animation began.
            int childCount = popListView.getChildCount();
            // 初始状态，让所有 View 都不可见且在下方
            for (int i = 0; i < childCount; i++) {
                View child = popListView.getChildAt(i);
                child.setTranslationY(600);
                child.setAlpha(0.0f);
            }
            // 按顺序逐个执行动画
            long startDelay = 0;
            for (int i = 0; i < childCount; i++) {
                View child = popListView.getChildAt(i);
                // Runs from 1 to 0. The overshoot interpolator can carry the value slightly below
                // 0 before it settles, so a child briefly passes above its rest position.
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f,0.0f);
                animator.setDuration(animDuration);
                animator.setInterpolator(new OvershootInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // At value 1 the child is 600 px below its place and fully transparent. At
                        // 0 it is in place and opaque.
                        child.setTranslationY(600 * value);
                        child.setAlpha(1f - value);
                    }
                });
                //设置动画的延迟时间
                animator.setStartDelay(startDelay);
                //开始动画
                animator.start();
                // Staggers the starts by 100 ms per child. With four children they start at 0,
                // 100, 200 and 300 ms, so the last one ends at 800 ms.
                startDelay += 100;
            }
        }
    }

}
