package com.valrevia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valrevia.NutManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.constant.Constant;
import com.valrevia.floatview.CGFloatView;
import com.valrevia.floatview.ScaleBitmapFactory;
import com.valrevia.floatview.logo.CGFloatLogo;
import com.valrevia.floatview.logo.QGLogoState;
import com.valrevia.utils.QGSdkUtils;

/**
 * The float ball. In a cloud game (Constant.veMessageIsInit) it is the cloud-game ball
 * (CGFloatView), whose tap opens the cloud settings panel; otherwise it is the SDK ball, whose tap
 * opens the user center. The SDK ball tucks itself half off the side after HIDE_DELAY ms idle.
 */
public class QGFloatViewManager {
    private static final String TAG = "QGFloatViewManager";
    private static final long HIDE_DELAY = 1500;
    private static QGFloatViewManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private CGFloatView cgFloatView;
    private CGFloatLogo floatLogo;
    private CountDownTimer countDownTimer;

    public static QGFloatViewManager getInstance() {
        if (instance == null) {
            instance = new QGFloatViewManager();
        }
        return instance;
    }

    public void init(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                if (Constant.veMessageIsInit) {
                    if (cgFloatView == null) {
                        cgFloatView = new CGFloatView(context);
                    }
                    return;
                }
                if (floatLogo != null) {
                    return;
                }
                // As in CGFloatView: the logo's longer side becomes 40 dp.
                Bitmap logo = BitmapFactory.decodeResource(context.getResources(), QGSdkUtils.getResId(context, "R.drawable.qg_float_view_logo"));
                float density = context.getResources().getDisplayMetrics().density;
                ScaleBitmapFactory.setScale(40 * density / Math.max(logo.getWidth(), logo.getHeight()));
                logo.recycle();
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                floatLogo = new CGFloatLogo(context, metrics, wm);
                SharedPreferences sp = context.getSharedPreferences("floatview..location", Context.MODE_PRIVATE);
                floatLogo.updateLogoLocation(new Point(sp.getInt("qgfloatview.location.x", 0), sp.getInt("qgfloatview.location.y", 300)));
                floatLogo.setLogoActionListener(new CGFloatLogo.LogoActionListener() {
                    @Override
                    public void onTouchValid(MotionEvent event) {
                        cancelCountDownTimer();
                    }

                    @Override
                    public void onClickValid(View view) {
                        openUserCenter();
                    }
                });
                floatLogo.setLogoAnimListener(new CGFloatLogo.LogoAnimListener() {
                    @Override
                    public void onAnimateStart() {
                        cancelCountDownTimer();
                    }

                    @Override
                    public void onAnimateEnd() {
                        saveLocation();
                        startCountDownTimer();
                    }
                });
            }
        });
    }

    public void show(final boolean canResume) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (cgFloatView != null) {
                    cgFloatView.showFloatView(canResume);
                    return;
                }
                if (floatLogo == null) {
                    Log.e(TAG, "show: init has not run");
                    return;
                }
                floatLogo.setContext(NutManager.getActivity());
                floatLogo.addFloatView();
                floatLogo.show(new CGFloatLogo.ShowCallback() {
                    @Override
                    public void complete() {
                        startCountDownTimer();
                    }
                });
            }
        });
    }

    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancelCountDownTimer();
                if (cgFloatView != null) {
                    cgFloatView.hideFloatView();
                } else if (floatLogo != null) {
                    floatLogo.removeFloatView();
                }
            }
        });
    }

    public boolean isFloatLogoRemoved() {
        if (cgFloatView != null) {
            return cgFloatView.isFloatLogoRemoved();
        }
        return floatLogo == null || floatLogo.isQGFloatRemoved;
    }

    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDownTimer() {
        cancelCountDownTimer();
        countDownTimer = new CountDownTimer(HIDE_DELAY, HIDE_DELAY) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                if (floatLogo == null || floatLogo.isQGFloatRemoved) {
                    return;
                }
                QGLogoState state = floatLogo.getLogoState();
                if (state == QGLogoState.LOGO_LEFT_EDGE || state == QGLogoState.LOGO_LEFT_OPEN) {
                    floatLogo.setLogoHalfAtLeft();
                } else if (state == QGLogoState.LOGO_RIGHT_EDGE || state == QGLogoState.LOGO_RIGHT_OPEN) {
                    floatLogo.setLogoHalfAtRight();
                }
            }
        }.start();
    }

    private void saveLocation() {
        WindowManager.LayoutParams lp = floatLogo.getLogoViewParams();
        mContext.getSharedPreferences("floatview..location", Context.MODE_PRIVATE).edit()
                .putInt("qgfloatview.location.x", lp.x)
                .putInt("qgfloatview.location.y", lp.y)
                .apply();
    }

    /**
     * Opens the user center over the game activity, sliding in from the side in landscape and
     * from the bottom in portrait.
     */
    private void openUserCenter() {
        cancelCountDownTimer();
        Activity activity = NutManager.getActivity();
        if (activity == null && mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        if (activity == null) {
            Log.e(TAG, "openUserCenter: no activity");
            return;
        }
        Intent intent = new Intent(activity, GameSliderBarActivityV2.class);
        activity.startActivity(intent);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.overridePendingTransition(QGSdkUtils.getResId(activity, "R.anim.slide_bar_in"), QGSdkUtils.getResId(activity, "R.anim.slide_bar_out"));
        } else {
            activity.overridePendingTransition(QGSdkUtils.getResId(activity, "R.anim.slide_bar_in_bottom"), QGSdkUtils.getResId(activity, "R.anim.slide_bar_out_bottom"));
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
