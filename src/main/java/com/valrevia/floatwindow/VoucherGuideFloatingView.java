package com.valrevia.floatwindow;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrevia.utils.QGSdkUtils;

import java.lang.ref.WeakReference;

/**
 * First-time guide for the voucher float: a dim full-screen layer (nut_voucher_guide_view) put
 * just under the voucher panel in the activity's content FrameLayout, so the panel stays lit.
 * A tap anywhere on the layer removes it.
 */
public class VoucherGuideFloatingView {
    private static volatile VoucherGuideFloatingView mInstance;
    private Activity mActivity;
    private View mAnchor;
    private WeakReference<FrameLayout> mContainer;
    private EnVoucherGuideFloatingView mGuideView;

    private VoucherGuideFloatingView(Activity activity, View anchor) {
        mActivity = activity;
        mAnchor = anchor;
    }

    public static VoucherGuideFloatingView get(Activity activity, EnFloatingView anchor) {
        if (mInstance == null) {
            synchronized (VoucherGuideFloatingView.class) {
                if (mInstance == null) {
                    mInstance = new VoucherGuideFloatingView(activity, anchor);
                }
            }
        }
        mInstance.mAnchor = anchor;
        return mInstance;
    }

    public VoucherGuideFloatingView attach(Activity activity) {
        if (activity == null) {
            Log.e("nutgame", "VoucherGuideFloatingView.attach: activity == null");
            return this;
        }
        mActivity = activity;
        mContainer = new WeakReference<>((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content));
        return this;
    }

    public VoucherGuideFloatingView add() {
        final FrameLayout container = mContainer == null ? null : mContainer.get();
        if (container == null || mGuideView != null) {
            Log.e("nutgame", "VoucherGuideFloatingView.add: no container or already shown");
            return this;
        }
        mGuideView = new EnVoucherGuideFloatingView(mActivity, QGSdkUtils.getResId(mActivity, "R.layout.nut_voucher_guide_view"), mActivity, null);
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        mGuideView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mGuideView == v) {
                    mGuideView = null;
                    mInstance = null;
                }
            }
        });
        // Put under the anchor so the voucher panel is drawn above the dim layer.
        int index = mAnchor == null ? -1 : container.indexOfChild(mAnchor);
        container.addView(mGuideView, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    private void remove() {
        if (mGuideView != null && mGuideView.getParent() != null) {
            ((ViewGroup) mGuideView.getParent()).removeView(mGuideView);
        }
        mGuideView = null;
        mInstance = null;
    }
}
