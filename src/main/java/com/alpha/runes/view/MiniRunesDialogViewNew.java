package com.alpha.runes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.runes.adapter.AlphaSpeedQuickSetAdapter;
import com.alpha.runes.bean.SpeedList;
import com.alpha.runes.dialog.DialogInterface;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加速弹窗（新）: the speed presets in a grid (the 4th is the custom speed, opened with a second
 * tap), start/pause and show/hide of the float ball. Every action goes to the DialogInterface.
 */
public class MiniRunesDialogViewNew implements View.OnClickListener {
    private final Activity mContext;
    private final DialogInterface mDialogInterface;
    private WindowManager mManager;
    private WindowManager.LayoutParams params;
    private View dialogView;
    private ImageView img_start_pause, img_open;
    private AlphaSpeedQuickSetAdapter adapter;
    private final List<SpeedList> dataList;
    private boolean isShowing;

    /**
     * Shown at once, on the UI thread.
     */
    public MiniRunesDialogViewNew(Activity context, DialogInterface dialogInterface) {
        mContext = context;
        mDialogInterface = dialogInterface;
        dataList = initSpeedList();
        mContext.runOnUiThread(this::show);
    }

    /**
     * Presets as the float ball keeps them in "QuickSpeedList"; by default 10 (selected), 5, 3 and
     * the custom speed.
     */
    private List<SpeedList> initSpeedList() {
        List<SpeedList> list = new ArrayList<>();
        String customerSpeed = PreferencesUtil.getString(mContext, "customerSpeed", "1");
        String saved = PreferencesUtil.getString(mContext, "QuickSpeedList", "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    SpeedList speedList = new SpeedList();
                    speedList.setSpeed(i != 3 ? object.getString("speed") : customerSpeed);
                    speedList.setSelected(object.getBoolean("select"));
                    list.add(speedList);
                }
            } catch (JSONException e) {
                Log.e("MiniRunesDialogViewNew", "QuickSpeedList: " + e.getMessage());
                list.clear();
            }
        }
        if (list.size() < 4) {
            list.clear();
            String[] speeds = {"10", "5", "3", customerSpeed};
            for (int i = 0; i < speeds.length; i++) {
                SpeedList speedList = new SpeedList();
                speedList.setSpeed(speeds[i]);
                speedList.setSelected(i == 0);
                list.add(speedList);
            }
        }
        return list;
    }

    /**
     * Adds the dialog to the window again (a new view each time); does nothing while it shows.
     */
    public void show() {
        if (isShowing) {
            return;
        }
        mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        dialogView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_speed_up_dialog"), null, false);
        RecyclerView recyclerView = dialogView.findViewById(ResourceUtil.getId(mContext, "alpha_rv_speed_up"));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new AlphaSpeedQuickSetAdapter(mContext, dataList);
        recyclerView.setAdapter(adapter);
        img_start_pause = dialogView.findViewById(ResourceUtil.getId(mContext, "alpha_img_start_pause"));
        img_open = dialogView.findViewById(ResourceUtil.getId(mContext, "alpha_img_open"));
        img_start_pause.setOnClickListener(this);
        img_open.setOnClickListener(this);
        dialogView.findViewById(ResourceUtil.getId(mContext, "alpha_ll_speed_up_blank")).setOnClickListener(this);
        updateIcons();
        isShowing = true;
        mManager.addView(dialogView, params);
        mDialogInterface.isInitSuccess();
    }

    /**
     * Removes the dialog from the window; with isDismiss the DismissListener is told as well.
     */
    public void hideFloatView(boolean isDismiss) {
        if (isShowing && mManager != null && dialogView != null) {
            isShowing = false;
            mManager.removeViewImmediate(dialogView);
        }
        if (isDismiss) {
            mDialogInterface.DismissListener();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public List<SpeedList> getDataList() {
        return dataList;
    }

    public void setImg_open(int res) {
        if (img_open != null) {
            img_open.setImageResource(res);
        }
    }

    /**
     * Start/pause shows what a tap will do; the eye shows whether the float ball is on screen.
     */
    private void updateIcons() {
        boolean isStart = PreferencesUtil.getBoolean(mContext, "alpha_runes_speed_type", false);
        img_start_pause.setImageResource(ResourceUtil.getDrawableId(mContext, isStart ? "alpha_pause" : "alpha_execute"));
        setImg_open(ResourceUtil.getDrawableId(mContext,
                MiniRunesFloatBallManager.getInstance().isShowing() ? "alpha_open_icon" : "alpha_hide_icon"));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == img_start_pause.getId()) {
            mDialogInterface.StartPauseListener(PreferencesUtil.getBoolean(mContext, "alpha_runes_speed_type", false));
            updateIcons();
        } else if (viewId == img_open.getId()) {
            mDialogInterface.VisibilityListener();
            updateIcons();
        } else {
            mDialogInterface.DismissListener();
        }
    }
}
