/*
 * Keeps one process-wide floating button over an Activity's content area and routes its touch
 * messages through an internal Handler. get() creates the single instance. attach() finds the
 * android.R.id.content FrameLayout and holds it weakly. add() builds the button and puts it into
 * that container, so if attach has not run yet, nothing is shown until a later attach. A press on
 * the button adds a full-screen transparent overlay. A release removes the overlay, and removes
 * the button as well when the button reports isNeedRemove. detach() drops the container and the
 * singleton, so the next get() starts fresh.
 */
package com.alpha.runes.floatwindow;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.alpha.runes.util.QGSdkUtils;

import java.lang.ref.WeakReference;

public class FloatingView implements IFloatingView {
    /**
     * This is the context for inflation, resource lookups and the orientation check, and
     * attach(Activity) reassigns it.
     */
    private Activity mActivity;
    /**
     * Once built, enFloatingView and mEnFloatingView point at the same button. remove() and detach
     * work on mEnFloatingView, which customView can repoint.
     */
    private EnFloatingView enFloatingView;
    private EnFloatingView enFloatingView1;
    private FloatingMagnetView mEnFloatingView;
    /**
     * Holds the transparent overlay, which is created on each press and cleared on release or on a
     * click on the button.
     */
    private FloatingMagnetView mEnFloatingView1;


    private LinearLayout nut_ll_root;
    private RelativeLayout nut_rl_close;
    private ListView qg_float_view_gifts_listview;

    public boolean isShowing;

    /**
     * The container is held weakly and not kept alive here. Once it is collected, getContainer()
     * returns null and later adds and removes are silently skipped.
     */
    private WeakReference<FrameLayout> mContainer;

    private boolean isDetached;

    private static volatile FloatingView mInstance;

    /**
     * Double-checked locking on the volatile field builds the instance once. Later calls return it
     * unchanged, whatever Activity they pass, until detach clears it.
     */
    public static FloatingView get(Activity activity) {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView(activity);
                }
            }
        }
        return mInstance;
    }

    private FloatingView(Activity activity) {
        mActivity = activity;
    }

    @Override
    public FloatingView remove() {
        // The removal runs on a later main-looper pass even when this is called on the main
        // thread. Until then mEnFloatingView stays non-null, so an add() in between finds the old
        // view and builds nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (mEnFloatingView == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(mEnFloatingView)) {
                    if (getContainer() != null) {
                        getContainer().removeView(mEnFloatingView);
                    }
                }
                isShowing = false;
                mEnFloatingView = null;

            }
        });
        return this;
    }

    private void ensureFloatingView() {
        // Locking on this lets concurrent add() calls build at most one button. A second add()
        // while a button exists returns here.
        synchronized (this) {
            if (mEnFloatingView != null) {
                return;
            }
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            params.rightMargin = 10;

            // Landscape places the button 50dp from the top. Portrait uses 300 raw pixels, so its
            // offset depends on density: for example, 300px is 100dp at density 3.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.topMargin = QGSdkUtils.dp2px(mActivity, 50);
            } else {
                params.topMargin = 300;
            }

            enFloatingView = new EnFloatingView(mActivity,
                                                QGSdkUtils.getResId(mActivity, "R.layout.nut_voucher_float_view"), mActivity,
                                                mHandler);
            mEnFloatingView = enFloatingView;
            mEnFloatingView.setLayoutParams(params);

            nut_rl_close =
                    (RelativeLayout) enFloatingView.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_close"));
            qg_float_view_gifts_listview =
                    (ListView) enFloatingView.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_float_view_gifts_listview"));


            // The close control hides only the button, through remove(). The overlay is left for
            // the release messages to remove.
            nut_rl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowing = false;
                    remove();
                }
            });
            // Without a live container this adds nothing, but mEnFloatingView is already set, so a
            // later attach(FrameLayout) will insert it.
            addViewToWindow(enFloatingView);
        }
    }

    /**
     * Runs on every press (message 0x02). It builds a new full-screen overlay with zero margins
     * and appends it to the container, where it is drawn above earlier children, and it replaces
     * any previous overlay reference. The overlay gets mHandler too, so touching it sends the same
     * messages.
     */
    private void addView() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = 0;
        params.leftMargin = 0;
        params.topMargin = 0;
        params.bottomMargin = 0;
        enFloatingView1 = new EnFloatingView(mActivity,
                                             QGSdkUtils.getResId(mActivity, "R.layout.nut_transparent_view"), mActivity,
                                             mHandler);
        mEnFloatingView1 = enFloatingView1;
        mEnFloatingView1.setLayoutParams(params);

        // This is re-registered on every press. A click on the button removes the current overlay
        // at once rather than posting the removal.
        enFloatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnFloatingView1 == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(mEnFloatingView1)) {
                    if (getContainer() != null) {
                        getContainer().removeView(mEnFloatingView1);
                    }
                }
                mEnFloatingView1 = null;
            }
        });

        addViewToWindow(enFloatingView1);
    }

    @Override
    public FloatingView add() {
        // isShowing becomes true even when no container is available and nothing is actually
        // added.
        isShowing = true;
        ensureFloatingView();
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView view) {
        // Only the reference changes. The view is not added until attach(FrameLayout), and
        // enFloatingView still refers to the old button.
        mEnFloatingView = view;
        return this;
    }

    @Override
    public FloatingView customView(int layoutId) {
        return this;
    }

    /**
     * Created during construction, so it binds to the Looper of the thread that first called
     * get(), and that thread must have one. Message 0x01 removes the button and the overlay, 0x02
     * adds an overlay, and 0x03 removes only the overlay.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0x01:
                    remove();

                    // This is posted after remove()'s own runnable, so on the main looper the
                    // button is removed first, then the overlay.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if (mEnFloatingView1 == null) {
                                return;
                            }
                            if (ViewCompat.isAttachedToWindow(mEnFloatingView1)) {
                                if (getContainer() != null) {
                                    getContainer().removeView(mEnFloatingView1);
                                }
                            }
                            mEnFloatingView1 = null;

                        }
                    });
                    break;
                case 0x02:
                    addView();
                    break;
                case 0x03:
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if (mEnFloatingView1 == null) {
                                return;
                            }
                            if (ViewCompat.isAttachedToWindow(mEnFloatingView1)) {
                                if (getContainer() != null) {
                                    getContainer().removeView(mEnFloatingView1);
                                }
                            }
                            mEnFloatingView1 = null;

                        }
                    });
                    break;
            }

            return false;
        }
    });

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    private void addViewToWindow(View view) {
        FrameLayout realContainer = getContainer();
        if (realContainer == null) {
            return;
        }
        realContainer.addView(view);
    }

    @Override
    public FloatingView attach(Activity activity) {
        mActivity = activity;
        isDetached = false;
        // A null activity or a failed lookup passes null down, which only clears the remembered
        // container.
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container != null && mEnFloatingView != null) {
            // If the button is already in this container, there is nothing to do. A second addView
            // on a view that has a parent would throw, which is also why the old parent is
            // detached next.
            if (mEnFloatingView.getParent() == container) {
                return this;
            }
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            mContainer = new WeakReference<FrameLayout>(container);
            // Adding without new params keeps the right-aligned WRAP_CONTENT params that
            // ensureFloatingView set.
            container.addView(mEnFloatingView);
            return this;
        }
        mContainer = new WeakReference<FrameLayout>(container);
        return this;
    }

    private FrameLayout getContainer() {
        if (mContainer == null) {
            return null;
        }
        return mContainer.get();
    }


    public boolean isDetached() {
        return isDetached;
    }

    @Override
    public FloatingView detach(Activity activity) {
        isDetached = true;
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // Removes the button only from the given container, and only while it is attached to a
        // window.
        if (mEnFloatingView !=null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView)) {
            container.removeView(mEnFloatingView);
        }
        if (getContainer() == container) {
            mContainer = null;
        }
        enFloatingView = null;
        // Clearing the singleton makes the next get() build a new FloatingView with no button or
        // container. This old instance keeps its mEnFloatingView.
        mInstance = null;
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }


    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        params.rightMargin = 10;
        params.topMargin = QGSdkUtils.dp2px(mActivity, 80);
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout container = null;
        try {
            // Any exception here, such as the content view not being a FrameLayout, is printed and
            // the method returns null.
            container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return container;

    }
}
