/*
 * Shows an inflated menu layout as an application-level overlay window that the user can drag, and
 * reports taps on four of its items through OnFloatClickListener with indices 1 to 4. The
 * constructor builds the window parameters, inflates and measures the layout, wires the item
 * clicks in initView and installs the drag listener. show and dismiss then add the view to the
 * WindowManager or remove it. During a drag the touch listener pauses the FloatViewManager
 * auto-hide. On release, adjustPosition pulls the window back toward the screen before auto-hide
 * restarts. mLayoutParams holds the window position and is shared by the drag code and
 * adjustPosition.
 */
package com.valrevia.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevia.manager.FloatViewManager;
import com.valrevia.utils.QGSdkUtils;

public class CGSetFloatView {
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mFloatView;
    /**
     * Raw screen coordinates of the previous touch event, so each move applies only the change
     * since the last event.
     */
    private int lastX, lastY;

    public void setOnFloatClickListener(OnFloatClickListener listener) {
        this.onFloatClickListener = listener;
    }

    // 点击回调接口
    public interface OnFloatClickListener {
        void onIconClick(int index); // index 1-4 对应四个图标
    }

    /**
     * Null until setOnFloatClickListener is called; every click handler checks it, so taps before
     * then do nothing.
     */
    private OnFloatClickListener onFloatClickListener;

    public CGSetFloatView(Context context) {

        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps key input going to the window underneath, and
        // FLAG_LAYOUT_NO_LIMITS lets the window sit partly outside the screen, which
        // adjustPosition relies on when it leaves part of the view hanging over the right or
        // bottom edge.
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSLUCENT
        );
        // With START|TOP gravity, x and y are offsets from the top-left corner, so the window
        // starts 100 px right of it and 100 px below it.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.x = 100;
        mLayoutParams.y = 100;

        // 填充布局并获取尺寸
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent because the WindowManager becomes its parent in show; the
        // layout id is looked up by name through QGSdkUtils.getResId.
        mFloatView = inflater.inflate(QGSdkUtils.getResId(mContext,"R.layout.nut_cloudgame_set_floatview"), null);

        // 测量尺寸
        mFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int viewWidth = mFloatView.getMeasuredWidth();
        int viewHeight = mFloatView.getMeasuredHeight();

        // 计算允许超出屏幕的尺寸（2/3）
        int allowX = viewWidth * 2 / 3;
        int allowY = viewHeight * 2 / 3;

        // 初始化 View 与点击事件
        initView(mFloatView);

        // 触摸事件处理
        mFloatView.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // 停止自动隐藏
                    FloatViewManager.getInstance().cancelAutoHide();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 直接更新位置
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    mLayoutParams.x += dx;
                    mLayoutParams.y += dy;
                    Log.e("nutgame", "mLayoutParams.x:" + mLayoutParams.x);
                    mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 调整位置，并重启自动隐藏
                    adjustPosition();
                    FloatViewManager.getInstance().restartAutoHide();
                    break;

                default:
                    // Any other action is reported as not handled.
                    return false;
            }
            return true;
        });

    }

    /**
     * 调整位置：超出左/上边缘时归零，超出右/下边缘超过 2/3 时贴边
     */
    private void adjustPosition() {
        // The screen size is read again on each release rather than cached.
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Uses the laid-out size rather than the constructor's measurement; by the time a touch
        // arrives the view is attached and laid out.
        int viewWidth = mFloatView.getWidth();
        int viewHeight = mFloatView.getHeight();

        int allowX = viewWidth * 2 / 3;
        int allowY = viewHeight * 2 / 3;

        // Example: a screen width of 1080 and a view width of 150 give allowX 100, so any x up to
        // 1030 is kept and the view overhangs the right edge by at most 100 px. An x of 1050 snaps
        // to 930, flush with the edge. A negative x always becomes 0, so the view never overhangs
        // the left edge.
        if (mLayoutParams.x < 0) {
            mLayoutParams.x = 0;
        } else if (mLayoutParams.x > screenWidth - viewWidth + allowX) {
            mLayoutParams.x = screenWidth - viewWidth;
        }

        // The vertical axis follows the same rule, using heights and allowY.
        if (mLayoutParams.y < 0) {
            mLayoutParams.y = 0;
        } else if (mLayoutParams.y > screenHeight - viewHeight + allowY) {
            mLayoutParams.y = screenHeight - viewHeight;
        }

        mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
    }



    private void initView(View view) {
        RelativeLayout llExitGame = view.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_exit_cg_game"));
        RelativeLayout llSetHD = view.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_set_hd"));
        RelativeLayout llDownloadGame = view.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_download_game"));
        RelativeLayout llCustomer = view.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_customer"));

        // Label on the quality item; its text is flipped by the second click handler.
        TextView tv_hd = view.findViewById(QGSdkUtils.getResId(mContext,"R.id.nut_tv_hd"));

        llExitGame.setOnClickListener(v -> {
            if (onFloatClickListener != null) {
                onFloatClickListener.onIconClick(1);
            }
        });

        // The label flips only when a listener is set, alternating between the two quality
        // strings; any other text, including empty text, becomes "高清".
        llSetHD.setOnClickListener(v -> {
            if (onFloatClickListener != null) {
                onFloatClickListener.onIconClick(2);
                String text = tv_hd.getText().toString();
                if (!TextUtils.isEmpty(text) && text.equals("高清")) {
                    tv_hd.setText("标清");
                } else {
                    tv_hd.setText("高清");
                }
            }
        });

        llDownloadGame.setOnClickListener(v -> {
            if (onFloatClickListener != null) {
                onFloatClickListener.onIconClick(3);
            }
        });

        llCustomer.setOnClickListener(v -> {
            if (onFloatClickListener != null) {
                onFloatClickListener.onIconClick(4);
            }
        });

    }

    public void show() {
        // The parent check makes repeated show calls do nothing, because adding an already
        // attached view to the WindowManager throws.
        if (mFloatView.getParent() == null) {
            mWindowManager.addView(mFloatView, mLayoutParams);
        }
    }

    public void dismiss() {
        // Removes only when attached, so calling dismiss before show, or calling it twice, does
        // nothing.
        if (mFloatView.getParent() != null) {
            mWindowManager.removeView(mFloatView);
        }
    }

    /**
     * Exposes the inflated root view to callers.
     */
    public View getView() {
        return mFloatView;
    }

}
