/*
 * Shows a full-screen overlay window over the activity that plays an animated GIF resource and
 * offers a remind toggle and a confirm button. The constructor sends a message from a worker
 * thread to a Handler on the constructing thread's looper, whose handling builds the window
 * parameters, inflates the layout, starts playback and adds the view. Frames from either decoding
 * path arrive as messages on frameHandler, which puts them into gif_img. The confirm button sets
 * the floating view's visibility from a stored preference and hMap, asks MiniAnimationManager to
 * destroy the animation and stops playback; hideFloatView removes the overlay and clears its
 * references.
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

public class MiniAnimationView {
    private Activity mContext;
    private WindowManager mManager;
    private View animationView;
    private View floatView;
    private WindowManager.LayoutParams params ;
    private LinearLayout linear_remind;
    /**
     * Remind checkbox state, flipped by linear_remind and saved under
     * "alpha_runes_if_remind_long"; it starts false for each instance and is not read back from
     * preferences.
     */
    boolean if_remind_long = false;
    private Button sure_btn;
    private ImageView remind_btn;
    private ImageView gif_img;
    /**
     * Read once in findViewById: "2" hides floatView, "1" shows it, and "" falls back to the
     * "floatBall" entry of hMap.
     */
    private String show_hide;
    private HashMap<String, String> hMap;
    public MiniAnimationView(Activity mContext,View floatView,HashMap<String, String> hMap) {
        this.mContext = mContext;
        this.floatView = floatView;
        this.hMap = hMap;
        // Field initializers run before the constructor body, so handler already exists when the
        // worker thread sends; the hop makes initView run later on handler's looper rather than
        // inside the constructor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
    /**
     * Bound to the looper of the thread that constructs the object, so initView and every window
     * and view call it makes run on that thread.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                initView();
            }
        }
    };

    private void initView(){
        mManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key input with the underlying window; the WRAP_CONTENT sizes
        // given here are then replaced by MATCH_PARENT so the overlay covers the whole window
        // area.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;// 显示矩形长度
        params.height = WindowManager.LayoutParams.MATCH_PARENT;// 显示矩形宽度
        findViewById();
    }
    private void findViewById(){
        // An empty default selects the hMap-based visibility rule in the confirm handler.
        show_hide = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");
        animationView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_animation_view"), null, false);
        gif_img = animationView.findViewById(ResourceUtil.getId(mContext,"alpha_gif_img"));
        gif_img.setScaleType(ImageView.ScaleType.CENTER);
        gif_img.setAdjustViewBounds(true);
        //加载sdk中的gif
        // Android9.0及以上用AnimatedImageDrawable播放，否则用Movie逐帧绘制
        int   gifResId = ResourceUtil.getDrawableId(mContext, "alpha_animats");
        // Both paths deliver frames through frameHandler, which ignores messages while gif_img is
        // null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // The Task decodes off the main thread and posts the started drawable to frameHandler
            // from onPostExecute.
            task = new Task(frameHandler, gifResId);
            task.execute();
        } else {
            // The stream is closed right after Movie.decodeStream returns, whether or not decoding
            // produced a Movie.
            InputStream is = mContext.getResources().openRawResource(gifResId);
            Movie movie = Movie.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The first frame is drawn after 100 ms; afterwards the runnable reposts itself every
            // 50 ms until its callbacks are removed.
            runnable = new RefreshImageRunnable(movie, frameHandler);
            frameHandler.postDelayed(runnable,100);
        }
        linear_remind = animationView.findViewById(ResourceUtil.getId(mContext,"alpha_linear_remind"));
        remind_btn = animationView.findViewById(ResourceUtil.getId(mContext,"alpha_remind_btn"));
        sure_btn = animationView.findViewById(ResourceUtil.getId(mContext,"alpha_sure_btn"));
        linear_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, swaps the checkbox image and persists the new value
                // immediately.
                if (if_remind_long){
                    remind_btn.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_no_xz_img"));
                    if_remind_long = false;
                }else{
                    remind_btn.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_xz_img"));
                    if_remind_long = true;
                }
                PreferencesUtil.saveBoolean(mContext,"alpha_runes_if_remind_long",if_remind_long);
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First-join branch: the speed guide is shown only when "SpeedGuidisFirstShow" is
                // empty. With show_hide "" the hMap rule applies, e.g. floatBall "0" gives GONE,
                // floatBall "1" or "" gives VISIBLE, and a missing key gives GONE.
                if (!PreferencesUtil.getBoolean(mContext,"alpha_runes_is_first_join",false)){
                    if (TextUtils.isEmpty(PreferencesUtil.getString(mContext,"SpeedGuidisFirstShow","")))
                    MIniSpeedGuideManager.getInstance().showSpeedGuide(mContext,"first",floatView);
                    if (show_hide.equals("2")){//完全隐藏
                        if (null != floatView)
                            floatView.setVisibility(View.GONE);
                    }else if(show_hide.equals("1")){//完全显示
                        if (null != floatView)
                            floatView.setVisibility(View.VISIBLE);
                    }else if(show_hide.equals("")){//默认
                        if (hMap.containsKey("floatBall")){
                            if ( !( hMap.get("floatBall").isEmpty()) && !hMap.get("floatBall").equals("1")){
                                if (null != floatView)
                                    floatView.setVisibility(View.GONE);
                            }else{
                                if (null != floatView)
                                    floatView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if (null != floatView)
                                floatView.setVisibility(View.GONE);;
                        }
                    }
                    // Setting the flag sends later confirms to the else branch, where "1" and any
                    // value other than "2" or "" both show floatView.
                    PreferencesUtil.saveBoolean(mContext,"alpha_runes_is_first_join",true);
                }else{
                    if (show_hide.equals("2")){
                        if (null != floatView)
                            floatView.setVisibility(View.GONE);
                    }else if(show_hide.equals("")){
                        if (hMap.containsKey("floatBall")){
                            if ( !( hMap.get("floatBall").isEmpty()) && !hMap.get("floatBall").equals("1")){
                                if (null != floatView)
                                    floatView.setVisibility(View.GONE);
                            }else{
                                if (null != floatView)
                                    floatView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            if (null != floatView)
                                floatView.setVisibility(View.GONE);;
                        }
                    }else{
                        if (null != floatView)
                            floatView.setVisibility(View.VISIBLE);
                    }
                }
                // Cleanup runs on every confirm: removeCallbacks stops the Movie loop, and
                // cancelling a task that has not finished keeps its onPostExecute from delivering
                // a drawable.
                MiniAnimationManager.getInstance().destroyAnimation();
                if (frameHandler!=null)
                    frameHandler.removeCallbacks(runnable);
                if (task!=null&&!task.isCancelled())
                    task.cancel(true);
            }
        });

        // The view is added only after all listeners are attached.
        mManager.addView(animationView,params);
    }
    /**
     * Nulling both fields makes a second call a no-op.
     */
    public void hideFloatView(){
        if(mManager!=null && animationView!=null) {
            mManager.removeViewImmediate(animationView);
            mManager = null;
            animationView=null;
        }
    }

    private Runnable runnable;
    private Task task;
    /**
     * Static, so it holds no reference to the outer view; it renders every frame into one reused
     * bitmap, so each message carries the same Bitmap object.
     */
    private static class RefreshImageRunnable implements Runnable {

        private Movie movie;
        private Bitmap bitmap;
        private Canvas canvas;
        private Handler handler;
        private long movieStart;

        RefreshImageRunnable(Movie movie, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Zero marks the first run; the start time is taken from uptimeMillis then.
            if (movieStart == 0) {
                movieStart = now;
            }
            int dur = movie.duration();
            // A zero duration is replaced by 1000 ms so the modulo below never divides by zero.
            if (dur == 0) {
                dur = 1000;
            }
            // Position inside the current loop, e.g. start 10000, now 12350, duration 1000 gives
            // 350.
            int relTime = (int) ((now - movieStart) % dur);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            Message message = handler.obtainMessage(0, bitmap);
            message.sendToTarget();
            // The 50 ms repost gives roughly 20 frames per second independent of the GIF's own
            // frame timing.
            handler.postDelayed(this, 50);
        }
    }

    /**
     * Playback on API 28 and up: decodes off the main thread and hands the drawable to frameHandler.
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
            // On IOException the result is null, which frameHandler drops, leaving gif_img empty.
            ImageDecoder.Source src = null;
            AnimatedImageDrawable drawable = null;
            try {
                src = ImageDecoder.createSource(mContext.getResources(), rawResId);
                drawable = (AnimatedImageDrawable) ImageDecoder.decodeDrawable(src);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }

        @Override
        protected void onPostExecute(AnimatedImageDrawable drawable) {
            super.onPostExecute(drawable);
            // onPostExecute runs on the main thread; a null drawable is still sent and is dropped
            // by frameHandler.
            handler.obtainMessage(0, drawable).sendToTarget();
        }
    }

    /**
     * Created with the constructing thread's looper; returning false lets Handler fall through to
     * its own empty handleMessage.
     */
    private Handler frameHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj == null) {
                return false;
            }
            if (gif_img == null) {
                return false;
            }
            if (msg.obj instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) msg.obj;
                gif_img.setImageBitmap(bitmap);
            } else if (msg.obj instanceof AnimatedImageDrawable) {
                AnimatedImageDrawable drawable = (AnimatedImageDrawable) msg.obj;
                // The drawable is started before being set so it animates as soon as it is shown.
                drawable.start();
                gif_img.setImageDrawable(drawable);
            }
            return false;
        }
    });
}
