/*
 * Shows a panel with a gift list over the current activity's content view, kept as one shared
 * instance. add(gifts) stores the list and marks the panel as showing. If a panel already exists,
 * add() gives the list a new adapter; ensureFloatingView() then builds the panel when none exists,
 * wires its close button and item clicks, and adds it to the container held weakly in mContainer.
 * mHandler is handed to every EnFloatingView built here: message 1 closes the panel, 2 adds a
 * full-screen transparent layer and 3 removes that layer. Removals are posted to the main looper,
 * and detach() clears the shared instance so the next get() starts from fresh state.
 */
package com.valrevia.floatwindow;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.valrevia.NutManager;
import com.valrevia.R;
import com.valrevia.constant.Constant;
import com.valrevia.entity.Gift;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.SliderBarV3Manager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.LogUtil;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.view.FloatViewGiftsAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method returns this, so calls can be chained, as in get(activity).add(gifts).
 */
public class FloatingView implements IFloatingView  {
    /**
     * volatile together with the double check in get() means another thread never sees a
     * half-built instance.
     */
    private static volatile FloatingView mInstance;
    /**
     * Held weakly so this long-lived instance does not keep an activity's content view alive;
     * getContainer() returns null once the reference is cleared.
     */
    private WeakReference<FrameLayout> mContainer;
    /**
     * The panel currently built, or null when there is none; ensureFloatingView() builds only
     * while this is null, and remove() and detach() set it back to null.
     */
    private FloatingMagnetView mEnFloatingView;
    /**
     * The full-screen layer from addTransparentLayer(), or null when none is recorded.
     */
    private FloatingMagnetView mTransparentLayer;

    /**
     * Set to the same object as mEnFloatingView, but with its concrete type; detach() clears it
     * even when mEnFloatingView is kept.
     */
    private EnFloatingView enFloatingView;
    private EnFloatingView transparentLayer;
    private int mLayoutId = R.layout.nut_voucher_float_view;
    private ViewGroup.LayoutParams mLayoutParams = getParams();
    private LinearLayout nut_ll_root;
    private RelativeLayout nut_rl_close;


    /**
     * The list bound to the adapter; changeGiftStatus() indexes it with the clicked position, so
     * it must still be the bound list when a response arrives.
     */
    private List<Gift> gifts;
    private ListView qg_float_view_gifts_listview;
    private FloatViewGiftsAdapter floatViewGiftsAdapter;
    /**
     * Starts true; attach(Activity) sets it false and detach(Activity) sets it true again.
     */
    private boolean isDetached = true;
    public boolean isShowing; //是否展示

    private Activity mActivity;
    /**
     * Private so that instances come only from get().
     */
    private FloatingView(Activity activity){
        this.mActivity = activity;
    }

    /**
     * The activity argument counts only on the first call or after detach(); until then every call
     * returns the same instance, whatever activity is passed.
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

    @Override
    public FloatingView remove() {
         // The removal runs later on the main thread, so a call made before it runs still sees the
         // old view in mEnFloatingView.
         new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mEnFloatingView == null) {
                        return;
                    }
                    // The view is taken out only if it is attached, but isShowing and
                    // mEnFloatingView are cleared in every case.
                    if (ViewCompat.isAttachedToWindow(mEnFloatingView)) {
                        if(getContainer() != null) {
                            getContainer().removeView(mEnFloatingView);
                        }
                    }
                    isShowing = false;

                    mEnFloatingView = null;
                }
            });
        return this;
    }

    /**
     * Builds the view only when none exists. A second add() while one is shown does not rebuild
     * the view; add() gives the list a new adapter instead.
     */
    private void ensureFloatingView() {
        // Locks on this instance, so two threads cannot both see null and each build a panel.
        synchronized (this) {
            if (mEnFloatingView != null) {
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            params.rightMargin = 10;
            // The activity is read again on every build, so the panel belongs to whichever
            // activity NutManager reports at this moment.
            mActivity = NutManager.getActivity();
            // Nothing else calls attach(), so the panel goes into this activity's content view.
            if (getContainer() == null) {
                // mEnFloatingView is still null here, so attach() only records the content view
                // and logs; the panel itself is added further down by addViewToWindow().
                attach(mActivity);
            }
            // The top margin is chosen by case: 300 px in portrait, otherwise 10 dp on an emulator
            // and 50 dp elsewhere.
            if (Constant.orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.topMargin = 300;
            }else if (QGSdkUtils.getIsEmulator(mActivity)) {
                params.topMargin = QGSdkUtils.dp2px(mActivity, 10);
            }else{
                params.topMargin = QGSdkUtils.dp2px(mActivity, 50);
            }

            // The layout is looked up by name, and mHandler is passed in with it, so the panel
            // uses the same message handler as this class.
            enFloatingView = new EnFloatingView(mActivity, QGSdkUtils.getResId(mActivity, "R.layout.nut_voucher_float_view"),mActivity,mHandler);


            mEnFloatingView = enFloatingView;
            mEnFloatingView.setLayoutParams(params);

            // The layout must contain both ids; otherwise findViewById returns null and the
            // listener and adapter calls below throw.
            nut_rl_close = (RelativeLayout) enFloatingView.findViewById(QGSdkUtils.getResId(mActivity, "R.id.nut_rl_close"));
            qg_float_view_gifts_listview = (ListView) enFloatingView.findViewById(QGSdkUtils.getResId(mActivity, "R.id.qg_float_view_gifts_listview"));

            // 关闭按钮
            nut_rl_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isShowing = false;
                    remove();
                    //气泡设置为可见
                    NutManager.showFloat(true);

                    //同步h5端
                    syncH5();
                }
            });


            // initData is read from the DataManager cache and handed to the adapter together with
            // the current gift list.
            InitData initData = (InitData) DataManager.getInstance().getData("initData");
            floatViewGiftsAdapter = new FloatViewGiftsAdapter(mActivity,gifts, initData);
            // This reads the gifts field when the click happens, so pos refers to the list most
            // recently stored by add().
            floatViewGiftsAdapter.setOnSelectItemListener(new FloatViewGiftsAdapter.onSelectItemListener() {
                @Override
                public void onClick(int pos,boolean isChecked) {
                    changeGiftStatus(gifts.get(pos).getId(),NutManager.getUID(),pos,isChecked);
                }
            });
            qg_float_view_gifts_listview.setAdapter(floatViewGiftsAdapter);


            // If no container could be found, nothing is added, but mEnFloatingView stays set. A
            // later attach(FrameLayout) is then what puts it on screen.
            addViewToWindow(enFloatingView);

            //礼券领取成功，提示用户点击礼券气泡查看
            if (isShowing && TextUtils.isEmpty(QGSdkUtils.getString(mActivity,"isGuideShow"))) {
                VoucherGuideFloatingView.get(mActivity,enFloatingView).attach(NutManager.getActivity());
                VoucherGuideFloatingView.get(mActivity,enFloatingView).add();
                QGSdkUtils.saveString(mActivity,"isGuideShow","1");
            }

        }
    }


    /*
        同步h5端
     */
    private void syncH5() {
        // Sends {"action":"giftAsstMark","params":{}} to the web page through callJsFunc.
        JSONObject obj = new JSONObject();
        try {
            obj.put("action", "giftAsstMark");
            JSONObject params = new JSONObject();
            obj.put("params", params);
            SliderBarV3Manager.getInstance(mActivity).callJsFunc(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a full-screen layer from nut_transparent_view. A click on the float view removes that
     * layer. Each call replaces mTransparentLayer with a new layer.
     */
    private void addTransparentLayer() {
        // Fills the whole container; all four margins are zero.
        FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layerParams.rightMargin = 0;
        layerParams.leftMargin = 0;
        layerParams.topMargin = 0;
        layerParams.bottomMargin = 0;
        transparentLayer = new EnFloatingView(mActivity, QGSdkUtils.getResId(mActivity, "R.layout.nut_transparent_view"),mActivity,mHandler);

          mTransparentLayer = transparentLayer;
            mTransparentLayer.setLayoutParams(layerParams);
            // This replaces any click listener on the panel each time a layer is added, and it
            // reads mTransparentLayer only when the click happens.
            enFloatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTransparentLayer == null) {
                        return;
                    }
                    if (ViewCompat.isAttachedToWindow(mTransparentLayer)) {
                        if(getContainer() != null) {
                            getContainer().removeView(mTransparentLayer);
                        }
                    }

                    mTransparentLayer = null;
                }
            });
            // The layer is added after the panel, and a FrameLayout draws later children on top,
            // so it covers the panel.
            addViewToWindow(transparentLayer);

    }


    /**
     * show
     * @param gifts
     * @return
     */
    @Override
    public FloatingView add(List<Gift> gifts) {
        // isShowing is set before ensureFloatingView() runs, so the guide check there sees true.
        this.gifts = gifts;
        isShowing = true;
        // Both paths end with a new adapter: here for an existing panel, or in
        // ensureFloatingView() for a new one.
        if (mEnFloatingView != null && qg_float_view_gifts_listview != null) {
            InitData initData = (InitData) DataManager.getInstance().getData("initData");
            floatViewGiftsAdapter = new FloatViewGiftsAdapter(mActivity,gifts, initData);
            floatViewGiftsAdapter.setOnSelectItemListener(new FloatViewGiftsAdapter.onSelectItemListener() {
                @Override
                public void onClick(int pos,boolean isChecked) {
                    // This captures the gifts parameter rather than the field; both point to the
                    // same list at this moment.
                    changeGiftStatus(gifts.get(pos).getId(),NutManager.getUID(),pos,isChecked);
                }
            });
            qg_float_view_gifts_listview.setAdapter(floatViewGiftsAdapter);
        }
        ensureFloatingView();
        return this;
    }


    /**
     * 将FloatingView依附在activity上
     * @param activity The Activity which want to attach FloatingView
     * @return FloatingView
     */
    @Override
    public  FloatingView attach(Activity activity) {
        // The activity given here also becomes the one used for later adapters and requests.
        mActivity = activity;
        isDetached = false;
        attach(getActivityRoot(activity));
        return this;
    }

    /**
     * attach a viewGroup
     * @param container The ViewGroup which want to attach FloatingView
     * @return FloatingView
     */
    @Override
    public FloatingView attach(FrameLayout container) {
        // Even in this case the container is recorded, possibly as a reference to null, so that
        // addViewToWindow() can use it later.
        if (container == null || mEnFloatingView == null) {
            Log.e("nutgame", "FloatingView.attach: container == null || mEnFloatingView == null");
            mContainer = new WeakReference<>(container);
            return this;
        }
        // Nothing to do when the panel is already in this container; adding it again would throw,
        // since a view may have only one parent.
        if (mEnFloatingView.getParent() == container){
            return this;
        }
        // The panel is first taken out of its old parent, because addView() throws for a child
        // that already has a parent.
        if (mEnFloatingView.getParent() != null){
            ((ViewGroup)mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        // The WRAP_CONTENT, right-aligned params set in ensureFloatingView are kept.
        container.addView(mEnFloatingView);
        return this;
    }

    public boolean isDetached() {
        return isDetached;
    }


    /**
     * detach from the activity
     * @param activity the activity which FloatingView attach to
     * @return FloatingView
     */
    @Override
    public FloatingView detach(Activity activity) {
        // Marks the instance as detached before removing the panel from the activity's content
        // view.
        isDetached = true;
        detach(getActivityRoot(activity));
        return this;
    }

    /**
     * detach from the ViewGroup
     * @param container the container which FloatingView attach to
     * @return FloatingView
     */
    @Override
    public FloatingView detach(FrameLayout container) {
        // The panel is removed and forgotten only when it is attached; otherwise mEnFloatingView
        // stays set.
        if (mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView)) {
            container.removeView(mEnFloatingView);
            mEnFloatingView = null;
        }
        // The stored container is forgotten only if it is the one being detached.
        if (getContainer() == container) {
            mContainer = null;
        }
        enFloatingView = null;
        // Clearing the shared instance makes the next get() build a new object with an empty
        // state.
        mInstance = null;
        return this;
    }

    /**
     * get the floating view
     * @return FloatingMagnetView
     */
    @Override
    public FloatingMagnetView getView() {
        // Returns null when no panel is built.
        return mEnFloatingView;
    }

    /**
     * Custom view
     * @param customView The View which will add to FloatingView
     * @return FloatingView
     */
    @Override
    public FloatingView customView(FloatingMagnetView customView) {
        // Once this is set, ensureFloatingView() sees a non-null view and builds nothing.
        mEnFloatingView = customView;
        return this;
    }

    /**
     * Custom view by layoutId
     * @param layoutId The layout id which will add to FloatingView
     * @return FloatingView
     */
    @Override
    public FloatingView customView(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        // The params are stored and applied to the current panel if there is one.
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        // Applied only to the panel that exists now; it is not kept for a panel built later.
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    /**
     * When the container is gone, the view is not added and only a log line is written.
     */
    private void addViewToWindow(View view) {
        if (getContainer() == null) {
            Log.e("nutgame", "FloatingView.addViewToWindow: getContainer() == null");
            return;
        }
        getContainer().addView(view);
    }

    /**
     * Returns null both when no container was ever recorded and when the weak reference has been
     * cleared or holds null.
     */
    private FrameLayout getContainer() {
        if (mContainer == null) {
            Log.e("nutgame", "FloatingView.getContainer: mContainer == null");
            return null;
        }
        return mContainer.get();
    }



    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.RIGHT; //位置
        frameParams.rightMargin = 10;
        // Reads mActivity at the time this is called.
        frameParams.topMargin = QGSdkUtils.dp2px(mActivity, 80);
        return frameParams;
    }


    /**
     * 得到activity的根View
     * @param activity Activity
     * @return FrameLayout
     */
    private FrameLayout getActivityRoot(Activity activity) {
        // The content view of the activity's window; a null activity or any exception gives null,
        // which attach(FrameLayout) then handles.
        if (activity == null) return null;
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Built without a Looper, so the handler uses the looper of the thread that creates this
     * instance; that thread must have one, or construction throws.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1 closes the panel and its layer, 2 adds the layer, and 3 only removes the layer.
            switch (msg.what) {
                case 1:
                    // Dropped off the bottom edge: closed like the close button, the ball comes back.
                    isShowing = false;
                    remove();
                    NutManager.showFloat(true);

                    //移除透明层
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTransparentLayer == null) {
                                return;
                            }
                            if (ViewCompat.isAttachedToWindow(mTransparentLayer)) {
                                if(getContainer() != null) {
                                    getContainer().removeView(mTransparentLayer);
                                }
                            }
                            mTransparentLayer = null;

                        }
                    });
                    break;

                case 2:
                    // Runs on the handler's own thread, unlike the removals, which are posted to
                    // the main looper.
                    addTransparentLayer();
                    break;
                case 3:
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTransparentLayer == null) {
                                return;
                            }
                            if (ViewCompat.isAttachedToWindow(mTransparentLayer)) {
                                if(getContainer() != null) {
                                    getContainer().removeView(mTransparentLayer);
                                }
                            }
                            mTransparentLayer = null;

                        }
                    });
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage() after this
            // callback.
            return false;
        }
    });


    /**
     * 标记/取消标记礼券
     */
    public void changeGiftStatus(String codeId,String uid,int pos,boolean isChecked) {
        // Only uid and codeId are sent; isChecked is not part of the request and decides only the
        // toast text and the local state.
        String parameter = new QGParameter(mActivity)
                .addParameter("uid", NutManager.getUID())
                .addParameter("codeId", codeId)
                .create();

        // Both callbacks update the item at pos. On failure the item goes back to the state it
        // had before.
        HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.d("getGift", data);
                if (isChecked) {
                    Toaster.showShort("标记成功");
                }else{
                    Toaster.showShort("取消标记");
                }

                // On success the item takes the requested state; for example, ticking position 2
                // sets gifts[2] to checked and redraws the list.
                gifts.get(pos).setChecked(isChecked);
                //通知list更新
                floatViewGiftsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                Toaster.showShort("标记失败");
                // On failure the item gets the opposite of the requested state, which is its state
                // before the click.
                gifts.get(pos).setChecked(!isChecked);
                //通知list更新
                floatViewGiftsAdapter.notifyDataSetChanged();
            }
        }.addParameter(parameter).post().setUrl(Constant.HOST +"/v1/user/changeGiftStatus");

        // The request is handed to DataManager, which sends it and calls one of the two callbacks
        // above.
        DataManager.getInstance().requestHttp(request);

    }

}
