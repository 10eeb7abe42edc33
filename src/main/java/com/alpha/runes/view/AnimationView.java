/*
 * Shows a full-screen overlay window that plays an animated image from a drawable resource and
 * holds a remember-choice toggle and a confirm button. The constructor starts a thread that posts
 * a message back to a Handler, and that Handler builds and adds the window on the constructing
 * thread's looper. On API 28 and up, a Task decodes an AnimatedImageDrawable in the background.
 * Older versions decode a Movie and redraw it into one Bitmap every 50 ms. Both routes deliver
 * their result to frameHandler, which puts it into gif_img. The confirm button sets floatView's
 * visibility from stored preferences and the "floatBall" map entry, records the first-join flag,
 * tears the overlay down through AnimationManager and stops the animation.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AnimationView {  //gif引导页

    private Activity mContext;
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private View animationView; //动画引导页面

    private ImageView remind_btn;
    /**
     * Tracks the toggle state that is shown by remind_btn and persisted under
     * "alpha_runes_if_remind_long". It starts false on every new instance and is not read back
     * from preferences.
     */
    boolean if_remind_long = false;
    private LinearLayout linear_remind;
    private Button sure_btn;

    private String show_hide;
    private View floatView;
    private HashMap<String, String> hMap;
    private ImageView gif_img;

    /**
     * Field initializers, including handler and frameHandler, run before this body, so handler is
     * already set when the background thread uses it.
     */
    public AnimationView(Activity context, View floatView, HashMap<String, String> hMap) {
        this.mContext = context;
        this.floatView = floatView;
        this.hMap = hMap;

        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Binds to the looper of the thread that constructs this object, so initView and the window it
     * adds run on that thread, not on the worker thread.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1){
                initView();
            }
        }
    };

    private void initView() {
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
        // FLAG_NOT_FOCUSABLE keeps key focus away from this window. The WRAP_CONTENT size given
        // here is replaced just below.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        findViewById();
    }

    private void findViewById() {
        // This value is read once, when the view is built. Both click paths use this snapshot even
        // if the preference changes later.
        show_hide = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");  //获取显示隐藏配置
        LayoutInflater inflater = LayoutInflater.from(mContext);
        animationView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "alpha_animation_view"), null, false);
        gif_img = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_gif_img"));
        gif_img.setScaleType(ImageView.ScaleType.CENTER);
        gif_img.setAdjustViewBounds(true);

        //动态的gif
        int rawResId = ResourceUtil.getDrawableId(mContext, "alpha_animats");

        // API 28 (P) adds ImageDecoder and AnimatedImageDrawable, which animate by themselves.
        // Older versions fall back to drawing Movie frames by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.task = new Task(frameHandler, rawResId);
            task.execute();
        } else {
            InputStream inputStream = this.mContext.getResources().openRawResource(rawResId);
            Movie movie;
            try {
                // The finally block closes the stream whether or not decoding succeeds.
                movie = Movie.decodeStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.runnable = new RefreshImageRunnable(movie, frameHandler);
            // The first frame is drawn after 100 ms. From then on, the runnable reschedules
            // itself.
            frameHandler.postDelayed(runnable, 100);
        }

        linear_remind = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear_remind"));
        remind_btn = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_remind_btn"));
        sure_btn = (Button) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_sure_btn"));

        linear_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the flag and swaps the icon between two drawables, then saves
                // the new state immediately.
                if (if_remind_long){
                    remind_btn.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_no_xz_img"));
                    if_remind_long = false;
                }else {
                    remind_btn.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_xz_img"));
                    if_remind_long = true;
                }
                PreferencesUtil.saveBoolean(mContext, "alpha_runes_if_remind_long", if_remind_long);
            }
        });

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first branch runs until the first confirm click saves
                // "alpha_runes_is_first_join" as true. After that, the else branch is used.
                if (!PreferencesUtil.getBoolean(mContext, "alpha_runes_is_first_join", false)){   //第一次出现新人引导？
                    String SpeedGuidisFirstShow = PreferencesUtil.getString(mContext, "SpeedGuidisFirstShow", "");
                    if (TextUtils.isEmpty(SpeedGuidisFirstShow)) {
                        // The speed guide opens only while "SpeedGuidisFirstShow" is stored empty
                        // or is missing.
                        SpeedGuideManager.getInstance().showSpeedGuide(mContext, "first",floatView);  //仅第一次运行弹出新手引导
                    }
                    // On first join, "2" hides floatView, "1" shows it and an empty value defers
                    // to the map. Any other stored value leaves the visibility untouched.
                    if (show_hide.equals("2")) {
                        if (floatView != null) {
                            floatView.setVisibility(View.GONE);
                        }
                    } else if (show_hide.equals("1")) {
                        if (floatView != null) {
                            floatView.setVisibility(View.VISIBLE);
                        }
                    } else if(show_hide.equals("")) {
                        // Example: floatBall "" or "1" shows floatView, floatBall "0" hides it,
                        // and a map with no floatBall key hides it.
                        if (hMap.containsKey("floatBall")) {
                            if (hMap.get("floatBall").isEmpty() || hMap.get("floatBall").equals("1")) {
                                if (floatView != null) {
                                    floatView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (floatView != null) {
                                    floatView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (floatView != null) {
                                floatView.setVisibility(View.GONE);
                            }
                        }
                    }
                    PreferencesUtil.saveBoolean(mContext, "alpha_runes_is_first_join", true);
                } else {
                    // After the first join, "2" hides floatView and an empty value defers to the
                    // map, while every other value, including "1", shows it.
                    if (show_hide.equals("2")) {
                        if (floatView != null) {
                            floatView.setVisibility(View.GONE);
                        }
                    } else if(show_hide.equals("")) {  //无默认设置时，看配置
                        if (hMap.containsKey("floatBall")) {
                            if (hMap.get("floatBall").isEmpty() || hMap.get("floatBall").equals("1")) {
                                if (floatView != null) {
                                    floatView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (floatView != null) {
                                    floatView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (floatView != null) {
                                floatView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (floatView != null) {
                            floatView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // This goes through the manager so that its reference is cleared along with the
                // window, which lets a later showAnimation create a fresh overlay.
                AnimationManager.getInstance().destroyAnimation();
                // Removing the pending runnable ends the 50 ms redraw loop on pre-28 devices. On
                // 28 and up, runnable is still null here.
                if (frameHandler != null){
                    frameHandler.removeCallbacks(runnable);
                }
                // Cancelling stops a decode that is still running from posting its drawable after
                // the window is gone.
                if (task != null && !task.isCancelled()){
                    task.cancel(true);
                }
            }
        });

        // The window is added last, after the views are looked up and both listeners are attached.
        mManager.addView(animationView, params); //添加视图到windowManager中
    }

    /**
     * 隐藏引导页
     */
    public void hideFloatView() {
        // Both fields are nulled after removal, so any later call becomes a no-op instead of
        // removing the same view twice.
        if (mManager != null && animationView != null) {
            mManager.removeViewImmediate(animationView);
            mManager = null;
            animationView = null;
        }
    }

    /**
     * Runs on the constructing thread's looper and receives either a Bitmap from
     * RefreshImageRunnable or an AnimatedImageDrawable from Task. A null obj, such as a failed
     * decode, is ignored.
     */
    private Handler frameHandler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj != null && gif_img != null) {
                if (obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) obj;
                    gif_img.setImageBitmap(bitmap);
                } else if (obj instanceof AnimatedImageDrawable) {
                    AnimatedImageDrawable imageDrawable = (AnimatedImageDrawable) obj;
                    // Starting the drawable lets it run its own animation, so this path needs no
                    // repeated posting.
                    imageDrawable.start();
                    gif_img.setImageDrawable(imageDrawable);
                }
            }
            // Returning false lets the Handler's own handleMessage run too, and that method does
            // nothing here.
            return false;
        }
    });

    /**
     * 动画显示的线程
     */
    private Runnable runnable;

    private Task task;

    /**
     * Redraws the Movie into a single reused Bitmap and then reposts itself. Each message
     * therefore carries the same Bitmap object, only with new pixels drawn into it.
     */
    private static class RefreshImageRunnable implements Runnable {
        private Movie movie;
        private long movieStart;
        private Handler handler;
        private Bitmap bitmap;
        private Canvas canvas;

        RefreshImageRunnable(Movie movie, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            // The bitmap matches the movie's own size, and the ImageView's CENTER scale type shows
            // it unscaled.
            bitmap = Bitmap.createBitmap(movie.width(),
                    movie.height(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Zero marks the first run. After that, elapsed time is measured from the moment of
            // the first frame.
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration();
            // A zero duration is replaced with 1000, which keeps the modulo below from dividing by
            // zero.
            if (duration == 0) {
                duration = 1000;
            }
            // Example: with duration 800 and 1900 ms elapsed, 1900 % 800 gives 300, so the
            // animation loops. The result is always below duration, so the int cast cannot
            // overflow.
            int relTime = (int) ((now - movieStart) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            handler.obtainMessage(0, bitmap).sendToTarget();
            // Reposting every 50 ms gives about 20 redraws a second until removeCallbacks is
            // called.
            handler.postDelayed(this, 50);
        }
    }

    /**
     * Uses a non-static inner class so that doInBackground can reach the outer mContext to open
     * the resource.
     */
    private class Task extends AsyncTask<Void, Void, AnimatedImageDrawable> {
        private int rawResId;
        private Handler handler;

        Task(Handler handler, int rawResId) {
            this.handler = handler;
            this.rawResId = rawResId;
        }

        @Override
        protected AnimatedImageDrawable doInBackground(Void... voids) {
            AnimatedImageDrawable imageDrawable = null;
            try {
                imageDrawable = (AnimatedImageDrawable) ImageDecoder.decodeDrawable(
                        ImageDecoder.createSource(AnimationView.this.mContext.getResources(), this.rawResId));
            } catch (IOException e) {
                // On IOException null is returned, and frameHandler ignores a null object.
                e.printStackTrace();
            }
            return imageDrawable;
        }

        @Override
        protected void onPostExecute(AnimatedImageDrawable imageDrawable) {
            super.onPostExecute(imageDrawable);
            // Runs on the main thread and hands the drawable to frameHandler, which starts it.
            handler.obtainMessage(0, imageDrawable).sendToTarget();
        }
    }
}
