/*
 * Full-screen control panel: plus and minus buttons, a number label and a seek bar that the owner
 * reads and sets, a show/hide toggle, a start/pause button, four rows that each report dismissal,
 * up to four share icons built from stored JSON, and, when the isDebug preference is set, a
 * spinner that switches the engine through RunesManager. init() wires the views during
 * BaseDialog's constructor, and each click is passed to DialogInterface, which decides what
 * happens. Share icons download on background threads and are posted back through the host
 * Activity.
 */
package com.alpha.runes.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.util.Log;

import com.alpha.runes.callback.RunesInitCallback;
import com.alpha.runes.util.Base64Util;
import com.alpha.runes.util.DownLoadSoFile;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;
import com.alpha.runes.view.RunesManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunesDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used to post downloaded icons back to the UI thread; like mDialogInterface, it is still null
     * while init() runs inside super(context).
     */
    private Activity activity;
    private RelativeLayout alpha_relative_top;
    private Spinner alpha_spinner,alpha_spinner_model;
    private ImageView jia;
    private ImageView jian;
    private TextView num;
    private SeekBar alpha_seekBar;
    private ImageView img_open;
    private ImageView img_illustrate;
    private ImageView img_start_pause;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private Bitmap bitmap;
    /**
     * True whenever the start/pause button shows any drawable other than alpha_start_icon;
     * StartPauseListener receives this value.
     */
    private Boolean isStart = false;
    private String type = "";
    private String platName;
    /**
     * Fields with initializers, like this one, isStart and isFirst, are assigned only after
     * super(context) returns, which is after init() has run, so values init() wrote into them are
     * overwritten; speedList has no initializer, so the array parsed during init() is kept.
     */
    private int index = 0;
    private boolean isFirst=true;
    private int selectTypeIndex=0;

    /**
     * Parsed speedList preference; the spinner adapter lists its entries in the same order, so a
     * selected position indexes it directly.
     */
    private JSONArray speedList;
    private LinearLayout linear_img_open, alpha_ll_share;
    private RelativeLayout alpha_rl_share;

    private DialogInterface mDialogInterface;

    public RunesDialog(Context context, Activity activity, DialogInterface dialogInterface) {
        super(context);
        this.activity = activity;
        mDialogInterface = dialogInterface;
    }

    /**
     * 获取新的Drawable对象
     */
    public BitmapDrawable getNewDrawable(Context context, int drawabelRes, int newWidthDp, int newHeightDp) {
        // The Dp-named sizes go to createScaledBitmap unchanged, so they are pixels: init() gets a
        // 50 by 50 px thumb on every screen.
        Bitmap drawableBitmap = BitmapFactory.decodeResource(context.getResources(), drawabelRes);
        int newWidthPx = newWidthDp;
        int newHeightPx = newHeightDp;
        Bitmap bitmap = Bitmap.createScaledBitmap(drawableBitmap, newWidthPx, newHeightPx, true);
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
        if (bd.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            bd.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return bd;
    }

    /**
     * Runs from BaseDialog's constructor, so activity and mDialogInterface are still null here;
     * the no-title feature must be requested before setContentView, or Android rejects it.
     */
    @Override
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(mContext, "alpha_ssp_dialog"));
        // 设置弹出的大小
        Window window = getWindow();
        if (null != window) {
            // Match-parent size plus FLAG_FULLSCREEN hides the status bar; BaseDialog.onCreate
            // later sets the same window to the screen's pixel size again.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        boolean debug = PreferencesUtil.getBoolean(mContext, "isDebug", false);
        String iconsStr = PreferencesUtil.getString(mContext, "alpha_icons", "");

        alpha_spinner = $(ResourceUtil.getId(mContext, "alpha_spinner"));
        alpha_spinner_model = $(ResourceUtil.getId(mContext, "alpha_spinner_model"));
        // Without the isDebug preference the spinners keep their layout visibility and get no
        // adapter, so engine switching is not offered.
        if (debug){
            alpha_spinner.setVisibility(View.VISIBLE);
            alpha_spinner_model.setVisibility(View.VISIBLE);
           initSpinner(alpha_spinner,alpha_spinner_model);
        }

        alpha_relative_top = $(ResourceUtil.getId(mContext, "alpha_relative_top"));
        initShareIcon(iconsStr);

        jia = $(ResourceUtil.getId(mContext, "alpha_btn_jia"));
        jia.setOnClickListener(this);
        jian = $(ResourceUtil.getId(mContext, "alpha_btn_jian"));
        jian.setOnClickListener(this);
        num = $(ResourceUtil.getId(mContext, "alpha_num_text"));
        alpha_seekBar = $(ResourceUtil.getId(mContext, "alpha_seekBar"));
        linear_img_open = $(ResourceUtil.getId(mContext, "linear_img_open"));
        linear_img_open.setOnClickListener(this);
        alpha_rl_share = $(ResourceUtil.getId(mContext, "alpha_rl_share"));
        img_open = $(ResourceUtil.getId(mContext, "alpha_img_open"));
        img_open.setOnClickListener(this);
        img_illustrate = $(ResourceUtil.getId(mContext, "alpha_img_illustrate"));
        img_illustrate.setOnClickListener(this);
        img_start_pause = $(ResourceUtil.getId(mContext, "alpha_img_start_pause"));
        img_start_pause.setOnClickListener(this);
        linear1 = $(ResourceUtil.getId(mContext, "alpha_linear1"));
        linear1.setOnClickListener(this);
        linear2 = $(ResourceUtil.getId(mContext, "alpha_linear2"));
        linear2.setOnClickListener(this);
        linear3 = $(ResourceUtil.getId(mContext, "alpha_linear3"));
        linear3.setOnClickListener(this);
        linear4 = $(ResourceUtil.getId(mContext, "alpha_linear4"));
        linear4.setOnClickListener(this);

        BitmapDrawable newDrawable = getNewDrawable(mContext, ResourceUtil.getDrawableId(mContext, "alpha_thumb_icon"), 50, 50);
        alpha_seekBar.setThumb(newDrawable);
        // The back key cannot cancel the dialog; closing is left to the owner through the
        // callbacks.
        setCancelable(false);
    }

    /**
     * An empty or missing alpha_icons preference leaves the share row as the layout defines it;
     * otherwise the row is shown and each of the first four array entries fills the slot with the
     * same index, so a fifth entry is ignored.
     */
    private void initShareIcon(String iconsStr) {
        if (TextUtils.isEmpty(iconsStr)) {
            return;
        }
        alpha_ll_share = $(ResourceUtil.getId(mContext, "alpha_ll_share"));
        alpha_ll_share.setVisibility(View.VISIBLE);
        // Malformed JSON is rethrown unchecked and aborts the dialog's construction; an entry that
        // is not an object fails the cast with ClassCastException.
        try {
            JSONArray jsonArray = new JSONArray(iconsStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i == 0) {
                    LinearLayout alpha_ll_share1 = $(ResourceUtil.getId(mContext, "alpha_ll_share1"));
                    ImageView alpha_iv_share1 = $(ResourceUtil.getId(mContext, "alpha_iv_share1"));
                    alpha_ll_share1.setVisibility(View.VISIBLE);
                    gotoIntent(alpha_ll_share1, alpha_iv_share1, (JSONObject) jsonArray.get(i));
                } if (i == 1) {
                    LinearLayout alpha_ll_share2 = $(ResourceUtil.getId(mContext, "alpha_ll_share2"));
                    ImageView alpha_iv_share2 = $(ResourceUtil.getId(mContext, "alpha_iv_share2"));
                    alpha_ll_share2.setVisibility(View.VISIBLE);
                    gotoIntent(alpha_ll_share2, alpha_iv_share2, (JSONObject) jsonArray.get(i));
                } if (i == 2) {
                    LinearLayout alpha_ll_share3 = $(ResourceUtil.getId(mContext, "alpha_ll_share3"));
                    ImageView alpha_iv_share3 = $(ResourceUtil.getId(mContext, "alpha_iv_share3"));
                    alpha_ll_share3.setVisibility(View.VISIBLE);
                    gotoIntent(alpha_ll_share3, alpha_iv_share3, (JSONObject) jsonArray.get(i));
                } if (i == 3) {
                    LinearLayout alpha_ll_share4 = $(ResourceUtil.getId(mContext, "alpha_ll_share4"));
                    ImageView alpha_iv_share4 = $(ResourceUtil.getId(mContext, "alpha_iv_share4"));
                    alpha_ll_share4.setVisibility(View.VISIBLE);
                    gotoIntent(alpha_ll_share4, alpha_iv_share4, (JSONObject) jsonArray.get(i));
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 实现icon挑转
     *
     */
    private void gotoIntent(LinearLayout linearLayout, ImageView imageView, JSONObject obj) {
        // optString returns an empty string for a missing key, so an entry without jumpUrl still
        // gets a click handler, which tries to view an empty URI.
        String iconUrl = obj.optString("iconUrl");
        String jumpUrl = obj.optString("jumpUrl");
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(jumpUrl);
                intent.setData(content_url);
                // A URL that no installed app can open is only logged, so the tap does nothing
                // instead of crashing.
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("RunesDialog", "no activity for " + jumpUrl, e);
                }
            }
        });
        // The download runs off the main thread, and the bitmap is posted back through activity
        // because views may only be touched on the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = DownLoadSoFile.getHttpBitmap(iconUrl);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 初始化spinner控件
     */
    private void initSpinner(Spinner spinner,Spinner spinner_model) {
        // engineName and mode are required here and token on selection; a missing key throws
        // JSONException, which is rethrown unchecked.
        ArrayList<String> speedList_item = new ArrayList<>();
        ArrayList<String> speed_item = new ArrayList<>();
        ArrayList<Integer> speedIndex = new ArrayList<>();
        String speedList_json = PreferencesUtil.getString(mContext, "speedList", "");
        if (TextUtils.isEmpty(speedList_json)) {
            return;
        }
        try {
            speedList = new JSONArray(speedList_json);
            for (int i = 0; i < speedList.length(); i++) {
                String speedItem = speedList.get(i).toString();
                JSONObject json = new JSONObject(speedItem);
                String engineName = json.getString("engineName");
                // Spinner label; e.g. engineName A with mode 2 shows as A, a blank line, then
                // mode-2.
                speedList_item.add(engineName+"\n\nmode-"+ json.getString("mode"));
                // Only consecutive repeats are skipped: engines A, A, B, A give speed_item A, B, A
                // and speedIndex 0, 1, 2.
                if (i != 0) {
                    //撇去重复的值
                    if (!speed_item.get(speed_item.size() - 1).equals(engineName)) {
                        speed_item.add(engineName);
                        speedIndex.add(index);
                        index++;
                    }
                } else {
                    speed_item.add(engineName);
                    speedIndex.add(index);
                    index++;
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, ResourceUtil.getLayoutId(mContext, "alpha_item_for_custom_spinner"), speedList_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private String platform;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String speedItem = null;
                try {
                    speedItem = speedList.get(position).toString();
                    JSONObject json = new JSONObject(speedItem);
                    String token = json.getString("token");
                    String engineName = json.getString("engineName");
                    Base64Util.decode(token);
                    // 首次选中由setAdapter触发，不重新初始化
                    if (isFirst){
                        isFirst=false;
                        return;
                    }
                    // The selected entry's token is used for reinitialization and the outcome is
                    // ignored; platform switches to the new engine name right away, before any
                    // callback.
                    RunesManager.getInstance().reInitTools(token, new RunesInitCallback() {
                        @Override
                        public void onSuccess() {
                        }
                        @Override
                        public void onFailed(String message) {
                        }
                    });
                    RunesManager.getInstance().platform= engineName;
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
               //空实现
            }
        });

    }

    /**
     * The owner drives the number label and seek bar through these accessors and setNum; jia and
     * jian clicks only notify and change nothing here.
     */
    public TextView getNum() {
        return num;
    }

    public SeekBar getSeekBar() {
        return alpha_seekBar;
    }

    /**
     * Example: passing alpha_start_icon sets isStart to false, so the next tap calls
     * StartPauseListener(false); any other drawable id makes it true.
     */
    public void setImgStartPause(int drawableId) {
        img_start_pause.setBackgroundResource(drawableId);
        isStart = (drawableId != ResourceUtil.getDrawableId(mContext, "alpha_start_icon"));
    }

    public void setImg_open(int drawableId) {
        img_open.setBackgroundResource(drawableId);
    }

    public void setNum(String text) {
        num.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Each check runs independently and only notifies; img_open and its row send the same
        // visibility event, and all four linear rows send DismissListener without the dialog
        // closing itself.
        int id = v.getId();
        if (id == jia.getId()) {
            mDialogInterface.JiaListener();
        }
        if (id == jian.getId()) {
            mDialogInterface.JianListener();
        }
        if (id == img_open.getId() || id == linear_img_open.getId()) {
            mDialogInterface.VisibilityListener();
        }
        img_illustrate.getId();
        if (id == img_start_pause.getId()) {
            mDialogInterface.StartPauseListener(isStart);
        }
        if (id == linear1.getId()) {
            mDialogInterface.DismissListener();
        }
        if (id == linear2.getId()) {
            mDialogInterface.DismissListener();
        }
        if (id == linear3.getId()) {
            mDialogInterface.DismissListener();
        }
        if (id == linear4.getId()) {
            mDialogInterface.DismissListener();
        }
    }

    private void showSpeedGuide() {
    }

}
