/*
 * Builds a centered, full-width, 350dp-tall overlay window that lists quick speed choices in a
 * two-column grid. The constructor only records the activity and the current speed. A helper
 * thread then posts message 1 back to handler, so initView and findViewById run later on the
 * constructing thread's looper and add the view. The list is loaded from the saved QuickSpeedList
 * JSON, and the entry for index 0 takes the current speed. show and hideFloatView re-add or remove
 * that same view, tracked by isShowing, and the back button closes everything through
 * MiniRunesQuickSpeedSettingManager.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.runes.adapter.AlphaSpeedQuickSetAdapter;
import com.alpha.runes.bean.SpeedList;
import com.alpha.runes.util.DensityUtil;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniRunesQuickSpeedSetting implements View.OnClickListener {

    private Activity mContext;
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private View floatView, animationView;
    private RecyclerView alphaQuickSetRV;

    private boolean isShowing;

    private HashMap<String, String> hMap;

    private RelativeLayout alphaSetBack, alpha_rl_quick_set_back, alpha_quick_setA_rl_edit;
    /**
     * findViewById appends entries to this list. A list set through setDataList before the view is
     * built keeps its items, and the loaded entries are added after them.
     */
    private List<SpeedList> dataList = new ArrayList<>();
    private String currentSpeed;
    private Runnable runnable;
    private Task task;
    private AlphaSpeedQuickSetAdapter alphaSpeedQuickSetAdapter;
    private String show_hide;
    boolean if_remind_long = false;

    public MiniRunesQuickSpeedSetting(Activity activity, String currentSpeed) {
        this.mContext = activity;
        this.currentSpeed = currentSpeed;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it exists before the constructor's thread can send to it.
     * Looper.myLooper() binds it to the thread that constructs this object.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initView();
            }
        }
    };

    private void initView() {
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE together with FLAG_NOT_TOUCH_MODAL keeps key focus with the activity
        // and lets touches outside the panel reach the windows behind it.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.CENTER;
        // The width and height set here replace the WRAP_CONTENT values passed to the constructor.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dip2px(mContext, 350);
        findViewById();
    }

    public void setDataList(List<SpeedList> dataList) {
        this.dataList = dataList;
    }

    private void findViewById() {
        show_hide = PreferencesUtil.getString(mContext, "alpha_runes_speed_show", "");
        animationView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_runes_quick_speed_setting"), null, false);
        alphaQuickSetRV = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_quick_set_rv"));
        alpha_rl_quick_set_back = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_rl_quick_set_back"));
        alpha_quick_setA_rl_edit = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_quick_setA_rl_edit"));

        alpha_rl_quick_set_back.setOnClickListener(this);
        alpha_quick_setA_rl_edit.setOnClickListener(this);

        alphaQuickSetRV.setLayoutManager(new GridLayoutManager(mContext, 2));

        // With nothing saved, the grid shows two entries: the current speed followed by "1".
        String saveList = PreferencesUtil.getString(mContext, "QuickSpeedList", "");
        if (TextUtils.isEmpty(saveList)) {
            SpeedList c1 = new SpeedList();
            c1.setSpeed(currentSpeed);
            dataList.add(c1);
            SpeedList c2 = new SpeedList();
            c2.setSpeed("1");
            dataList.add(c2);
        } else {
            try {
                // Each element must be an object with a string "speed". Element 0 is read, but its
                // speed is replaced by currentSpeed: saved [{"speed":"2"},{"speed":"3"}] with
                // currentSpeed "1.5" yields 1.5 and 3. A malformed string or a missing key is
                // rethrown as a RuntimeException.
                JSONArray jsonArray = new JSONArray(saveList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c1 = (JSONObject) jsonArray.get(i);
                    SpeedList speedBean1 = new SpeedList();
                    if (i == 0) {
                        speedBean1.setSpeed(currentSpeed);
                    } else {
                        speedBean1.setSpeed(c1.getString("speed"));
                    }
                    dataList.add(speedBean1);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
        alphaSpeedQuickSetAdapter = new AlphaSpeedQuickSetAdapter(mContext, dataList);
        alphaQuickSetRV.setAdapter(alphaSpeedQuickSetAdapter);


        // This is the first attach. Later attaches go through show, which checks this flag first.
        isShowing = true;
        mManager.addView(animationView, params);
    }

    /**
     * removeViewImmediate detaches the view synchronously. The view and params are kept, so show
     * can attach them again.
     */
    public void hideFloatView() {
        saveSpeedList();
        if (mManager != null && animationView != null) {
            isShowing = false;
            mManager.removeViewImmediate(animationView);
        }
    }

    /**
     * Does nothing until initView has run and created the window manager and the view, so a call
     * made right after construction has no effect.
     */
    public void show() {
        if (mManager != null && animationView != null) {
            if (!isShowing) {
                isShowing = true;
                mManager.addView(animationView, params);
            }
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onClick(View view) {
        // The back button goes through the manager rather than calling hideFloatView directly.
        // That way the manager also drops its static reference, and the next showSetting builds a
        // new panel.
        if (view.getId() == alpha_rl_quick_set_back.getId()) {
            MiniRunesQuickSpeedSettingManager.getInstance().destroyAnimation();
        } else if (view.getId() == alpha_quick_setA_rl_edit.getId()) {
        }
    }


    private void saveSpeedList() {
    }

    /**
     * Plays a Movie into one reused ARGB_8888 bitmap the size of the movie, and sends that bitmap
     * to the handler as message 0 every 50 ms.
     */
    private static class RefreshImageRunnable implements Runnable {

        private Movie movie;

        private Bitmap bitmap;

        private Handler handler;
        private Canvas canvas;

        RefreshImageRunnable(Movie movie, Handler handler) {
            this.movie = movie;
            this.handler = handler;
            this.bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        }

        private long movieStart;

        /**
         * The frame time is the time elapsed since the first run, modulo the duration; 1000 ms is
         * assumed when the movie reports 0. For example, start 1000, now 3700 and duration 1200
         * give 2700 % 1200 = 300. Posting itself again keeps the loop going until its callbacks
         * are removed from the handler.
         */
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration();
            if (duration == 0) {
                duration = 1000;
            }
            int relTime = (int) ((now - movieStart) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            handler.obtainMessage(0, bitmap).sendToTarget();
            handler.postDelayed(this, 50);
        }
    }

    /**
     * 异步加载gif图片
     */
    private class Task extends AsyncTask<Void, Void, AnimatedImageDrawable> {

        private int rawResId;
        private Handler handler;

        Task(Handler handler, int rawResId) {
            this.handler = handler;
            this.rawResId = rawResId;
        }

        /**
         * Decodes the raw resource on a background thread with ImageDecoder. On an IOException the
         * stack trace is printed and null is returned.
         */
        @Override
        protected AnimatedImageDrawable doInBackground(Void... voids) {
            AnimatedImageDrawable animatedImageDrawable = null;
            try {
                ImageDecoder.Source source = ImageDecoder.createSource(mContext.getResources(), rawResId);
                animatedImageDrawable = (AnimatedImageDrawable) ImageDecoder.decodeDrawable(source);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return animatedImageDrawable;
        }

        /**
         * Runs on the main thread and forwards the drawable, which may be null, to the handler as
         * message 0.
         */
        @Override
        protected void onPostExecute(AnimatedImageDrawable animatedImageDrawable) {
            super.onPostExecute(animatedImageDrawable);
            handler.obtainMessage(0, animatedImageDrawable).sendToTarget();
        }
    }
}
