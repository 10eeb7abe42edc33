/*
 * Shows a one-message banner that slides down from a hidden offset in a window attached to one
 * activity, then slides back up. Each call to init drops pending work, queues a message task and
 * schedules checkNotification 30 seconds later. That runnable runs one queued task and checks
 * again every 30 seconds while tasks remain. The queued task shows the banner only when AlphaAsst
 * has initialized and isUsed is false, and the banner's button opens GameSliderBarActivityV2. All
 * timing goes through one main-looper Handler, and a lifecycle callback tears the window down and
 * drops the shared instance when the owning activity is destroyed.
 */
package com.valrevia.alpha;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevia.activity.GameSliderBarActivityV2;

import java.util.LinkedList;
import java.util.Queue;

public class NotificationPopup {
    private static NotificationPopup notificationPopup;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator animator;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private final Queue<Runnable> notificationQueue = new LinkedList<>();
    private View notificationPopupView;
    private final Activity mActivity;
    private TextView notificationText;
    private TextView notificationButtonText;

    private final Runnable checkNotification = new Runnable() {
        @Override
        public void run() {
            if (!notificationQueue.isEmpty()) {
                notificationQueue.poll().run();
                // Reschedules after running a task even if that task emptied the queue. The next
                // run then finds the queue empty and the cycle stops.
                mHandler.postDelayed(checkNotification, 30000);
            }
        }
    };
    /**
     * Kept as a field so hide and clear can cancel the 15-second auto-hide by identity.
     */
    private final Runnable hideNotification = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The callbacks are registered at application level, so the destruction of any other
            // activity must be ignored.
            if (activity != mActivity) {
                return;
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            clear();
            // Drops everything still waiting on the handler, including the reset that clear just
            // posted and an addView that has not run yet.
            mHandler.removeCallbacksAndMessages(null);
            // The view is added through a posted task, so it may never have been attached, and
            // removing an unattached view would throw.
            if (notificationPopupView.getParent() != null) {
                mWindowManager.removeViewImmediate(notificationPopupView);
            }
            synchronized (NotificationPopup.class) {
                // getInstance may already have replaced this instance with a newer one, so only
                // this object clears the shared slot.
                if (notificationPopup == NotificationPopup.this) {
                    notificationPopup = null;
                }
            }
        }
    };
    /**
     * Only the first call's activity is used; later calls return the same instance whatever they
     * pass, until that activity finishes.
     */
    public static NotificationPopup getInstance(Activity activity){
        if (notificationPopup == null || notificationPopup.mActivity.isFinishing()){
            synchronized (NotificationPopup.class){
                notificationPopup = new NotificationPopup(activity);
            }
        }
        return notificationPopup;
    }

    private NotificationPopup(Activity activity) {
        mActivity = activity;
        initView();
        mActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void initView(){
        // With a non-null root and no attach flag, inflate attaches the layout to the new
        // LinearLayout and returns that wrapper. Later findViewById calls search inside it, and
        // the wrapper is what goes into the window.
        notificationPopupView = LayoutInflater.from(mActivity).inflate(mActivity.getResources().getIdentifier("qg_sdk_notification_popup","layout", mActivity.getPackageName()),new LinearLayout(mActivity));
        notificationPopupView.setVisibility(View.GONE);
        notificationButtonText = notificationPopupView.findViewById(mActivity.getResources().getIdentifier("qg_sdk_notification_btn","id", mActivity.getPackageName()));
        notificationButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, GameSliderBarActivityV2.class);
                mActivity.startActivity(intent);
                hide();
            }
        });
        notificationText = notificationPopupView.findViewById(mActivity.getResources().getIdentifier("qg_sdk_notification_text","id", mActivity.getPackageName()));
        mWindowManager = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                520,
                PixelFormat.TRANSPARENT);
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mLayoutParams.x = 0;
        // Starts at -320, the same hidden offset that hide animates back to and clear resets to.
        mLayoutParams.y = -320;//初始位置
        // addView is posted rather than called directly, so the window is attached only when the
        // main looper runs it, after the constructor has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWindowManager.addView(notificationPopupView, mLayoutParams);
            }
        });

    }
    public void init(){
        // Clearing first means that after repeated init calls there is at most one queued message
        // and one pending check.
        clear();
        notificationQueue.add(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // These checks run when the task fires, 30 seconds after init, so they see
                // AlphaAsst flags set by a late init callback.
                if(!AlphaAsst.getInstance().isInitialization){
                    return;
                }
                if (AlphaAsst.getInstance().isUsed){
                    return;
                }
                notificationText.setText("该游戏可以加速哦！");
                notificationButtonText.setText("去加速");
                NotificationPopup.this.show();
            }
        });
        mHandler.postDelayed(checkNotification, 30000);
    }
    /**
     * Animates the window's y offset over 300 ms and updates the window layout on each frame. For
     * example, show runs from -320 to 80, making the view visible at the start and keeping it
     * visible. hide runs from 80 to -320 and sets the view GONE at the end.
     */
    private void playPopupAnimation(int from, int to, final Boolean isShow) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300); // 动画时长
        animator.setInterpolator(new DecelerateInterpolator()); // 插值器，动画速度会逐渐减小
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLayoutParams.y = (int) animation.getAnimatedValue();
                if (null != mWindowManager) {
                    mWindowManager.updateViewLayout(notificationPopupView, mLayoutParams);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                notificationPopupView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != notificationPopupView) {
                    // 恢复可见性
                    notificationPopupView.setVisibility(isShow?View.VISIBLE:View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (null != notificationPopupView) {
                    // 恢复可见性
                    notificationPopupView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 无需处理
            }
        });
        // Starting through the main-looper handler makes the animation run on the main thread,
        // whichever thread calls show or hide.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                animator.start(); // 开始动画
            }
        });
    }
    private void show() {
        // Auto-hides after 15 seconds. hide removes this callback, so a button tap before then
        // does not lead to a second hide.
        mHandler.postDelayed(hideNotification, 15000);
        playPopupAnimation(-320, 80,true);
    }

    private void hide() {
        mHandler.removeCallbacks(hideNotification);
        playPopupAnimation(80, -320,false);
    }
    /**
     * Cancelling a running animator triggers onAnimationCancel, which sets the view GONE. The
     * posted task then also resets the stored layout y to -320 and hides the view.
     */
    public void clear() {
        if(null != animator){
            animator.cancel();
        }
        while (!notificationQueue.isEmpty()) {
            notificationQueue.poll();
        }
        mHandler.removeCallbacks(hideNotification);
        mHandler.removeCallbacks(checkNotification);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLayoutParams.y = -320;
                if(null != mWindowManager && null != notificationPopupView){
                    notificationPopupView.setVisibility(View.GONE);
                }
            }
        });
    }
}
