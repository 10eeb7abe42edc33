/*
 * Builds a full-screen overlay panel that is added directly to the activity's WindowManager and
 * forwards its button clicks to a DialogInterface. The constructor only triggers a message on
 * handler, and initView then inflates the layout and fills it from preferences: share icons come
 * from "alpha_icons", and in debug mode a spinner is filled from "speedList". It then attaches the
 * panel and calls isInitSuccess. Callers update the panel through setNum, setImg_open and
 * setImgStartPause, and remove it with hideFloatView. Choosing a spinner entry after the first
 * re-initialises RunesManager with that entry's token and engine name.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alpha.runes.callback.RunesInitCallback;
import com.alpha.runes.dialog.DialogInterface;
import com.alpha.runes.util.Base64Util;
import com.alpha.runes.util.DownLoadSoFile;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunesDialogView implements View.OnClickListener {
    /**
     * Activity whose WindowManager, resources and UI thread the panel uses.
     */
    private Activity mContext;
    /**
     * Inflated root of the overlay; null before initView and after hideFloatView.
     */
    private View animationView;
    private DialogInterface mDialogInterface;
    private TextView num;
    private SeekBar alpha_seekBar;
    private ImageView img_open, img_illustrate, img_start_pause;
    private ImageView jia, jian;
    private LinearLayout linear1, linear2, linear3, linear4;
    private Activity activity;

    private RelativeLayout alpha_rl_share;
    private LinearLayout alpha_ll_share;
    /**
     * Value handed to StartPauseListener on a start/pause click; updated by setImgStartPause.
     */
    private Boolean isStart = false;
    private LinearLayout linear_img_open;
    private RelativeLayout alpha_relative_top;
    private String type = "";
    /**
     * Running count of engine groups found by initSpinner; because it is a field, it keeps
     * counting if initSpinner runs more than once.
     */
    private int index = 0;
    /**
     * Lets the spinner listener ignore the first onItemSelected, which the Spinner fires for its
     * initial selection rather than for a user choice.
     */
    private boolean isFirst = true;
    private int selectTypeIndex = 0;

    private String platName;
    private String show_hide;
    private Spinner alpha_spinner;
    private Spinner alpha_spinner_model;
    /**
     * Parsed "speedList" array; the spinner listener reads the entry at the selected position,
     * which lines up because each entry adds exactly one adapter item.
     */
    private JSONArray speedList;
    private Bitmap bitmap;

    public RunesDialogView(Activity context, DialogInterface cb) {
        mContext = context;
        mDialogInterface = cb;
        // The thread only posts message 1 to handler, so initView runs later on that handler's
        // looper, not before the constructor returns; views and getters stay null until
        // isInitSuccess is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private void initView() {
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window's bounds reach windows behind it.
        // The window type is LAST_APPLICATION_WINDOW, and the WRAP_CONTENT size passed here is
        // replaced below.
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //        FLAG_NOT_FOCUSABLE浮层的View就不会影响下面的View的焦点
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Replaces the WRAP_CONTENT size, so the overlay fills the whole window area.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        findViewById();
    }

    private void findViewById() {
        // The layout, view ids and drawables are looked up by name through ResourceUtil rather
        // than through R constants.
        animationView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_ssp_dialog"), null, false);

        // The isDebug preference decides whether the engine spinners are shown and filled;
        // otherwise they keep the visibility set in the layout.
        boolean aBoolean = PreferencesUtil.getBoolean(mContext, "isDebug", false);
        String alpha_icons = PreferencesUtil.getString(mContext, "alpha_icons", "");
        alpha_spinner = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_spinner"));
        alpha_spinner_model = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_spinner_model"));
        if (aBoolean) {
            alpha_spinner.setVisibility(View.VISIBLE);
            alpha_spinner_model.setVisibility(View.VISIBLE);
            initSpinner(alpha_spinner, alpha_spinner_model);
        }
        alpha_relative_top = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_relative_top"));
        //初始化分享图标
        initShareIcon(alpha_icons);
        jia = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_btn_jia"));
        jia.setOnClickListener(this);

        jian = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_btn_jian"));
        jian.setOnClickListener(this);
        num = (TextView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_num_text"));
        alpha_seekBar = (SeekBar) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_seekBar"));
        linear_img_open = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "linear_img_open"));
        linear_img_open.setOnClickListener(this);
        alpha_rl_share = (RelativeLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_rl_share"));
        img_open = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_img_open"));
        img_open.setOnClickListener(this);
        img_illustrate = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_img_illustrate"));
        img_illustrate.setOnClickListener(this);
        img_start_pause = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_img_start_pause"));
        img_start_pause.setOnClickListener(this);

        linear1 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear1"));
        linear1.setOnClickListener(this);
        linear2 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear2"));
        linear2.setOnClickListener(this);
        linear3 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear3"));
        linear3.setOnClickListener(this);
        linear4 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear4"));
        linear4.setOnClickListener(this);
        // The thumb is rescaled to 50 x 50 pixels (not dp) before it is set.
        BitmapDrawable defaultDrawable = getNewDrawable(mContext, ResourceUtil.getDrawableId(mContext, "alpha_thumb_icon"), 50, 50);

        alpha_seekBar.setThumb(defaultDrawable);
        // Adding the view makes the overlay visible; this must come before isInitSuccess so that
        // the callback finds every view ready.
        mManager.addView(animationView, params);

        mDialogInterface.isInitSuccess();
    }



    /**
     * Removes the overlay synchronously and clears both references, so further calls do nothing;
     * RunesDialogManager.destroyDialog calls this.
     */
    public void hideFloatView() {
        if (mManager != null && animationView != null) {
            mManager.removeViewImmediate(animationView);
            mManager = null;
            animationView = null;
        }


    }

    /**
     * Expects a JSON array of objects with "iconUrl" and "jumpUrl". Only entries 0 to 3 map to the
     * slots alpha_ll_share1 to 4; later entries match no branch, and unused slots keep their
     * layout visibility. Malformed JSON surfaces as a RuntimeException, and an entry that is not
     * an object causes a ClassCastException.
     */
    private void initShareIcon(String shareIcons) {
        if (!TextUtils.isEmpty(shareIcons)) {
            alpha_ll_share = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share"));
            alpha_ll_share.setVisibility(View.VISIBLE);
            try {
                JSONArray shareArr = new JSONArray(shareIcons);
                for (int i = 0; i < shareArr.length(); i++) {
                    if (i == 0) {
                        LinearLayout linear_share1 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share1"));
                        ImageView iv_share1 = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share1"));
                        linear_share1.setVisibility(View.VISIBLE);
                        JSONObject temp1 = (JSONObject) shareArr.get(i);
                        gotoIntent(linear_share1, iv_share1, temp1);
                    }
                    if (i == 1) {
                        LinearLayout linear_share1 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share2"));
                        ImageView iv_share1 = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share2"));
                        linear_share1.setVisibility(View.VISIBLE);
                        JSONObject temp1 = (JSONObject) shareArr.get(i);
                        gotoIntent(linear_share1, iv_share1, temp1);
                    }
                    if (i == 2) {
                        LinearLayout linear_share1 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share3"));
                        ImageView iv_share1 = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share3"));
                        linear_share1.setVisibility(View.VISIBLE);
                        JSONObject temp1 = (JSONObject) shareArr.get(i);
                        gotoIntent(linear_share1, iv_share1, temp1);
                    }
                    if (i == 3) {
                        LinearLayout linear_share1 = (LinearLayout) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share4"));
                        ImageView iv_share1 = (ImageView) animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share4"));
                        linear_share1.setVisibility(View.VISIBLE);
                        JSONObject temp1 = (JSONObject) shareArr.get(i);
                        gotoIntent(linear_share1, iv_share1, temp1);
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Wires one share slot: a click opens jumpUrl with ACTION_VIEW, and the icon is fetched from
     * iconUrl on a new thread and then set on the UI thread. optString gives an empty string when
     * a key is missing.
     */
    private void gotoIntent(LinearLayout linear_share1, ImageView iv_share1, JSONObject temp1) {
        final String iconUrl = temp1.optString("iconUrl");
        final String jumpUrl = temp1.optString("jumpUrl");
        linear_share1.setVisibility(View.VISIBLE);
        linear_share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(jumpUrl);
                intent.setData(content_url);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("RunesDialogView", "no activity for " + jumpUrl, e);
                }
            }
        });
        // Each slot starts its own download thread, which keeps the network fetch off the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = DownLoadSoFile.getHttpBitmap(iconUrl);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_share1.setImageBitmap(bitmap);
                    }
                });

            }
        }).start();
    }

    /**
     * Each speedList entry becomes one adapter line, "engineName\n\nmode-<mode>". modelData and
     * indexList group consecutive entries by engine name: engines A, A, B, A give [A, B, A] and
     * [0, 1, 2], because only a change from the previous name starts a group. An empty preference
     * returns early and leaves the spinners visible but empty. A missing engineName or mode key
     * throws, and the exception is rethrown as RuntimeException.
     */
    private void initSpinner(Spinner alpha_spinner, Spinner alpha_spinner_model) {
        Toast toast = Toast.makeText(mContext, "default toast", Toast.LENGTH_SHORT);
        ArrayList<String> listData = new ArrayList<String>();
        ArrayList<String> modelList = new ArrayList<String>();
        ArrayList<String> modelData = new ArrayList<String>();
        ArrayList<Integer> indexList = new ArrayList<Integer>();
        String speedList_json = PreferencesUtil.getString(mContext, "speedList", "");
        if (TextUtils.isEmpty(speedList_json)) return;

        try {
            speedList = new JSONArray(speedList_json);
            for (int i = 0; i < speedList.length(); i++) {
                String temp1 = speedList.get(i).toString();
                JSONObject jsonObject = new JSONObject(temp1);
                String engineName = jsonObject.getString("engineName");
                modelList.add(engineName + "\n\n" + "mode-" + jsonObject.getString("mode"));
                if (i != 0) {
                    String engineName1 = modelData.get(modelData.size() - 1);
                    if (!engineName1.equals(engineName)) {
                        modelData.add(engineName);
                        indexList.add(index);
                        index++;
                    }
                } else {
                    modelData.add(engineName);
                    indexList.add(index);
                    index++;
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        int resource = ResourceUtil.getLayoutId(mContext, "alpha_item_for_custom_spinner");
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(mContext, resource, modelList);
        // 加载数据
        alpha_spinner.setAdapter(arr_adapter);
        alpha_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private String platform;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position i indexes speedList directly because modelList was built with one
                    // item per entry, in the same order.
                    String temp1 = speedList.get(i).toString();
                    JSONObject jsonObject = new JSONObject(temp1);
                    String token = jsonObject.getString("token");
                    String engineName = jsonObject.getString("engineName");
                    Log.e("selecttoken", engineName);
                    Base64Util.decode(token);
                    // Skips the selection that the Spinner reports after setAdapter, so only later
                    // choices re-initialise.
                    if(isFirst) {
                        isFirst = false;
                        return;
                    }
                    // Re-initialises RunesManager with the selected token; the callbacks take no
                    // action, and platform is set right away rather than on onSuccess.
                    RunesManager.getInstance().reInitTools(token, new RunesInitCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(String error) {

                        }
                    });
                    RunesManager.getInstance().platform = engineName;


                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * 改变Drawable的大小
     */
    public BitmapDrawable getNewDrawable(Context context, int drawableId,
                                         int newWidth, int newHeight) {
        // 获取位图对象
        Bitmap oldBitmap = BitmapFactory.decodeResource(context.getResources(),
                drawableId);

        // 改变这个位图的大小
        Bitmap temp = Bitmap.createScaledBitmap(oldBitmap, newWidth, newHeight,
                true);
        // 创建一个新的 Drawable
        BitmapDrawable newBitmapDrawable = new BitmapDrawable(
                context.getResources(), temp);
        // A bitmap without density information is given the display's density so that it is drawn
        // at the intended scale.
        if (newBitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            newBitmapDrawable.setTargetDensity(context.getResources()
                    .getDisplayMetrics());
        }

        return newBitmapDrawable;

    }

    /**
     * Null until initView has run.
     */
    public TextView getNum() {
        return num;
    }

    public SeekBar getSeekBar() {
        return alpha_seekBar;
    }

    /**
     * Created during field initialisation with Looper.myLooper(), so it belongs to the thread that
     * calls the constructor. That thread needs a Looper, normally the main one, because initView
     * touches views and the WindowManager there. Message 1 is the only one it acts on.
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

    /**
     * Set in initView and cleared by hideFloatView, which checks it so that it does nothing when
     * the overlay is not shown.
     */
    private WindowManager mManager;
    private WindowManager.LayoutParams params;


    /**
     * The argument is used as a drawable resource id for the background. isStart is false only
     * when that id is alpha_start_icon, that is, while the start icon shows; onClick passes this
     * flag to StartPauseListener.
     */
    public void setImgStartPause(int color) {
        img_start_pause.setBackgroundResource(color);
        isStart = color != ResourceUtil.getDrawableId(mContext, "alpha_start_icon");
    }

    /**
     * res is used as a drawable resource id for the background.
     */
    public void setImg_open(int res) {
        img_open.setBackgroundResource(res);

    }

    public void setNum(String res) {
        num.setText(res);

    }

    /**
     * Matches the clicked view by id with independent ifs, so a view whose id equals several of
     * these fires each matching callback. The open icon and its container both call
     * VisibilityListener, and all four linear items call DismissListener.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == jia.getId()) {
            mDialogInterface.JiaListener();

        }
        if (i == jian.getId()) {
            mDialogInterface.JianListener();

        }
        if (i == img_open.getId() || i == linear_img_open.getId()) {
            mDialogInterface.VisibilityListener();

        }
        if (i == img_illustrate.getId()) {
        }
        if (i == img_start_pause.getId()) {
            mDialogInterface.StartPauseListener(isStart);
        }
        if (i == linear1.getId()) {
            mDialogInterface.DismissListener();

        }
        if (i == linear2.getId()) {
            mDialogInterface.DismissListener();

        }
        if (i == linear3.getId()) {
            mDialogInterface.DismissListener();
        }
        if (i == linear4.getId()) {
            mDialogInterface.DismissListener();

        }
    }
}
