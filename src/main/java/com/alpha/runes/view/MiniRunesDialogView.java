/*
 * Builds a full-screen overlay panel from a named layout, adds it to the Activity's WindowManager
 * and forwards its clicks to a DialogInterface. The constructor posts a message to a Handler on
 * the constructing thread, so initView and findViewById run there. They inflate the layout, wire
 * listeners, fill up to four share rows from stored JSON and fill debug spinners when a stored
 * flag is set, then add the view and call isInitSuccess. hideFloatView removes the view and clears
 * both references, and show rebuilds them through initView.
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
import android.util.Log;

import com.alpha.runes.callback.RunesInitCallback;
import com.alpha.runes.dialog.DialogInterface;
import com.alpha.runes.util.Base64Util;
import com.alpha.runes.util.DownLoadSoFile;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniRunesDialogView implements View.OnClickListener {
    private View animationView;
    private Activity mContext;
    private WindowManager mManager;
    private LinearLayout linear_img_open, linear1, linear2, linear3, linear4;
    private ImageView img_open, img_start_pause, img_illustrate,jia,jian;
    private TextView num;
    private WindowManager.LayoutParams params;
    private RelativeLayout alpha_rl_share, alpha_relative_top,alpha_rl_setting;

    private SeekBar alpha_seekBar;

    private LinearLayout alpha_ll_share;

    private  Bitmap bitmap;

    /**
     * Parsed in initSpinner and read again by the spinner listener to map a selected position back
     * to its token.
     */
    private  JSONArray speedList;

    private  DialogInterface mDialogInterface;

    /**
     * Set by setImgStartPause and passed to StartPauseListener on each click of the start/pause
     * image.
     */
    private Boolean isStart=false;

    private  String platName;

    private String type = "";

    private Activity activity;
    private Spinner alpha_spinner;
    private  Spinner alpha_spinner_model;

    private String show_hide;

    /**
     * Counts distinct consecutive engine names; as a field it is never reset, so a repeated
     * initSpinner call continues from the previous count instead of 0.
     */
    private  int index = 0;

    /**
     * Cleared only in the spinner listener and never set back to true, so only the first selection
     * event in this object's lifetime is skipped.
     */
    private  boolean isFirst=true;

    private  int selectTypeIndex=0;


    public MiniRunesDialogView(Activity context,DialogInterface dialogInterface) {
        mContext = context;
        mDialogInterface=dialogInterface;
        // The thread only hands the work back to the handler, so initView runs on the handler's
        // looper thread after the constructor has returned rather than inside it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }).start();

    }
    /**
     * Bound to the constructing thread's looper, so the object must be created on a thread that
     * has one, such as the main thread. Field initializers run before the constructor body, so
     * this handler exists before the thread sends its message.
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

        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL keeps key focus away from the overlay and
        // lets touches outside it reach the windows behind.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // These replace the WRAP_CONTENT sizes given above, so the overlay covers the whole window
        // area.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;


        findViewById();
    }

    private void findViewById() {

        animationView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_ssp_dialog"), null, false);
        // When the stored isDebug flag is true, both spinners are shown and filled from the stored
        // speed list; otherwise they keep the visibility the layout gives them.
        Boolean isDebug = PreferencesUtil.getBoolean(mContext, "isDebug" ,false);
        String shareJson=PreferencesUtil.getString(mContext,"alpha_icons","");
        PreferencesUtil.getString(mContext,"alpha_runes_speed_show","");
        alpha_spinner = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_spinner"));
        alpha_spinner_model = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_spinner_model"));
        alpha_rl_setting= animationView.findViewById(ResourceUtil.getId(mContext, "alpha_rl_setting"));
        if ( isDebug){
            alpha_spinner.setVisibility(View.VISIBLE);
            alpha_spinner_model.setVisibility(View.VISIBLE);
            initSpinner(alpha_spinner,alpha_spinner_model);
        }
        alpha_relative_top = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_relative_top"));

        // This must follow the inflation above, because it looks up the share rows inside
        // animationView.
        initShareIcon(shareJson);

        jia = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_btn_jia"));
        jia.setOnClickListener(this);
        jian = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_btn_jian"));
        jian.setOnClickListener(this);

        num  = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_num_text"));

        alpha_seekBar = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_seekBar"));

        linear_img_open = animationView.findViewById(ResourceUtil.getId(mContext, "linear_img_open"));
        linear_img_open.setOnClickListener(this);
        alpha_rl_share = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_rl_share"));
        img_open = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_img_open"));
        img_open.setOnClickListener(this);
        img_illustrate = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_img_illustrate"));
        img_illustrate.setOnClickListener(this);
        img_start_pause = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_img_start_pause"));
        img_start_pause.setOnClickListener(this);

        linear1 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear1"));
        linear1.setOnClickListener(this);

        linear2 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear2"));
        linear2.setOnClickListener(this);

        linear3 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear3"));
        linear3.setOnClickListener(this);

        linear4 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_linear4"));
        linear4.setOnClickListener(this);

        alpha_rl_setting.setOnClickListener(this);
        // The seek bar thumb is scaled to 50 by 50 pixels by getNewDrawable before it is set.
        BitmapDrawable drawable= getNewDrawable(mContext,ResourceUtil.getDrawableId(mContext, "alpha_thumb_icon"),50,50);
        alpha_seekBar.setThumb(drawable);
        // Adding the view comes after all listeners are wired, and isInitSuccess is called only
        // once the view has been added.
        mManager.addView(animationView, params);//将悬浮窗控件添加到WindowManager
        mDialogInterface.isInitSuccess();
    }


    //隐藏View
    public void hideFloatView() {
        // The guard makes a second call, or a call before initView has run, do nothing. Clearing
        // both fields lets show rebuild them.
        if (mManager != null && animationView != null) {
            mManager.removeViewImmediate(animationView);
            mManager = null;
            animationView = null;
        }
    }

    /**
     * Rebuilds the WindowManager reference and inflates a new view through initView, so it pairs
     * with hideFloatView, which clears both.
     */
    public void show(){
        initView();
    }

    private void initShareIcon(String shareIcons) {
        // An empty pref leaves the share area as the layout defines it. Otherwise entries 0 to 3
        // fill the four fixed slots and later entries are ignored; for example, a three-element
        // array shows share rows 1 to 3 only.
        if (!TextUtils.isEmpty(shareIcons)){
            alpha_ll_share = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share"));
            alpha_ll_share.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray=new JSONArray(shareIcons);


                for (int i = 0; i < jsonArray.length(); i++) {

                    if (i == 0) {
                        LinearLayout shareIcon1 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share1"));
                        ImageView alpha_iv_share1 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share1"));
                        shareIcon1.setVisibility(View.VISIBLE);

                        gotoIntent(shareIcon1, alpha_iv_share1, (JSONObject) jsonArray.get(i));
                    }


                    if (i == 1) {
                        LinearLayout shareIcon2 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share2"));
                        ImageView alpha_iv_share2 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share2"));
                        shareIcon2.setVisibility(View.VISIBLE);
                        gotoIntent(shareIcon2, alpha_iv_share2, (JSONObject) jsonArray.get(i));
                    }


                    if (i == 2) {
                        LinearLayout shareIcon3 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share3"));
                        ImageView alpha_iv_share3 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share3"));
                        shareIcon3.setVisibility(View.VISIBLE);
                        gotoIntent(shareIcon3, alpha_iv_share3, (JSONObject) jsonArray.get(i));
                    }


                    if (i == 3) {
                        LinearLayout shareIcon4 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_share4"));
                        ImageView alpha_iv_share4 = animationView.findViewById(ResourceUtil.getId(mContext, "alpha_iv_share4"));
                        shareIcon4.setVisibility(View.VISIBLE);
                        gotoIntent(shareIcon4, alpha_iv_share4, (JSONObject) jsonArray.get(i));
                    }

                }
            } catch (JSONException e) {
                // Malformed stored JSON is rethrown unchecked, which aborts findViewById before
                // the view is added.
                throw new RuntimeException(e);
            }
        }
    }

    private void gotoIntent(LinearLayout shareRow, ImageView imageView, JSONObject jsonObject) {

        // optString returns an empty string for a missing key instead of throwing, so the row is
        // still shown and wired.
        String iconUrl = jsonObject.optString("iconUrl");
        String jumpUrl = jsonObject.optString("jumpUrl");
        shareRow.setVisibility(View.VISIBLE);
        shareRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(jumpUrl);
                intent.setData(content_url);
                // A URL that no installed app can open is logged instead of crashing the click.
                try {
                    v.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("MiniRunesDialogView", "no activity for " + jumpUrl, e);
                }
            }
        });

        // The icon is fetched off the UI thread and set back on it through runOnUiThread, because
        // views may only be touched from the UI thread. The image appears whenever the download
        // finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap originalImage = DownLoadSoFile.getHttpBitmap(iconUrl);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(originalImage);
                    }
                });
            }
        }).start();

    }

    private void initSpinner(Spinner spinner,Spinner spinnerModel) {
        ArrayAdapter<String> arr_adapter;
        Toast.makeText(mContext, "default toast", Toast.LENGTH_SHORT);
        List<String> data_list_platform = new ArrayList<>();
        //数据


        List<String> data_model =new ArrayList<>();
        List<Integer> data_list_index =new ArrayList<>();

        // Without a stored speed list the method returns before any adapter is set, which leaves
        // the spinner empty.
        String speedJson = PreferencesUtil.getString(mContext,"speedList","");
        if (TextUtils.isEmpty(speedJson)) return;
        try {
            speedList = new JSONArray(speedJson);
            for (int i = 0; i < speedList.length(); i++) {
                // Each element is turned into text and parsed again as an object. engineName and
                // mode are required, and getString throws if either is absent.
                String openAIToken = speedList.get(i).toString();

                JSONObject object = new JSONObject(openAIToken);
                String engineName = object.getString("engineName");
                String mode = object.getString("mode");

                // Label example: engine X with mode 2 is shown as X, a blank line, then mode-2.
                data_list_platform.add(engineName + "\n\nmode-"+mode);

                // Collects engine names with consecutive repeats dropped. For engines A, A, B, A
                // the list becomes A, B, A and index rises by 3.
                if (i==0){
                    data_model.add(engineName);
                    data_list_index.add(index);
                    index++;
                }else {
                    if (!data_model.get(data_model.size()-1).equals(engineName)){
                        data_model.add(engineName);
                        data_list_index.add(index);
                        index++;
                    }
                }

            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        //适配器
        arr_adapter = new ArrayAdapter<String>(mContext, ResourceUtil.getLayoutId(mContext, "alpha_item_for_custom_spinner"), data_list_platform);

        //加载适配器
        spinner.setAdapter(arr_adapter);
        //点击事件

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private String platform;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position maps straight to the speedList element, because the adapter
                    // labels were built in the same order.
                    String openAIToken = speedList.get(position).toString();
                    JSONObject object = new JSONObject(openAIToken);
                    String token = object.getString("token");
                    String engineName = object.getString("engineName");
                    Base64Util.decode(token);

                    // the first selection is the spinner's initial one, not a user choice
                    if(isFirst){
                        isFirst=false;
                        return;
                    }

                    // On later selections, the chosen entry's token re-initializes the tools with
                    // callbacks that do nothing, and then the engine name is stored on
                    // RunesManager.
                    RunesManager.getInstance().reInitTools(token, new RunesInitCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed(String s) {

                        }
                    });
                    RunesManager.getInstance().platform=engineName;


                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Decodes the resource at full size and scales it with filtering to the given pixel width and
     * height. When the scaled bitmap carries no density, it targets the display's metrics.
     */
    public BitmapDrawable getNewDrawable(Context mContext, int resID,int width,int height) {
        Bitmap originalImage = BitmapFactory.decodeResource(mContext.getResources(), resID);
        Bitmap scaledImage  = Bitmap.createScaledBitmap(originalImage, width, height, true);
        BitmapDrawable result = new BitmapDrawable(mContext.getResources(), scaledImage);
        if (result.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            result.setTargetDensity(mContext.getResources().getDisplayMetrics());
        }
        return result;
    }


    public TextView getNum() {
        return num;
    }

    public SeekBar getSeekBar(){
        return alpha_seekBar;
    }
    /**
     * Example: passing the alpha_start_icon id sets isStart to false, and any other id sets it to
     * true; the next start/pause click reports that value.
     */
    public void setImgStartPause(int res) {
        img_start_pause.setBackgroundResource(res);
        isStart = !(res == ResourceUtil.getDrawableId(mContext, "alpha_start_icon"));
    }
    public void setImg_open(int res) {
        img_open.setBackgroundResource(res);
    }

    public void setNum(String num) {
        this.num.setText(num);
    }

    /**
     * Views are matched by id in separate if statements. Both the open image and its container
     * trigger VisibilityListener, and linear1 and linear2 both trigger DismissListener.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == img_open.getId() || viewId == linear_img_open.getId()) {
            mDialogInterface.VisibilityListener();
        }

        if (viewId == img_start_pause.getId()) {
            mDialogInterface.StartPauseListener(isStart);
        }

        if (viewId == linear1.getId()) {
            mDialogInterface.DismissListener();
        }

        if (viewId == linear2.getId()) {
            mDialogInterface.DismissListener();
        }

    }
}
