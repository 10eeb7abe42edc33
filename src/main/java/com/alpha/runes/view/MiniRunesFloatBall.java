/*
 * Runs one draggable speed-control ball over an Activity. The ball is a sub-window added through
 * the WindowManager, and its views, layout params, speed lists and flags all live in static
 * fields, so every instance and static call shares the same ball. Construction loads saved flags
 * and the speed list from PreferencesUtil. findViewById then inflates the layout, wires the touch,
 * long-press and item-click listeners and, unless isInit defers it to show, adds the view at once.
 * Touches go through ImageviewOnTouch, which drags the window on move and ends in actionCancel,
 * where a tap toggles the speed sent to MiniRunesManager and a drop near the bottom centre hides
 * the ball. A main-looper Handler posts run, which collapses the ball back to its one-speed layout
 * after a delay, and each touch-down cancels that pending collapse.
 */
package com.alpha.runes.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.runes.adapter.AlphaSpeedFloatViewAdapter;
import com.alpha.runes.bean.SpeedList;
import com.alpha.runes.callback.RunesDismissCallback;
import com.alpha.runes.dialog.DialogDismissListener;
import com.alpha.runes.dialog.DialogInterface;
import com.alpha.runes.dialog.LongDialogInterface;
import com.alpha.runes.dialog.PromptDialog;
import com.alpha.runes.util.DensityUtil;
import com.alpha.runes.util.DimensionUtil;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.util.ResourceUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniRunesFloatBall {
  /**
   * Static and written by both constructors, so the Activity given last is the one every static
   * method and listener uses.
   */
  private static Activity mContext;
  /**
   * Window layout for floatView. With TOP|RIGHT gravity, x is an offset from the right edge, so a
   * larger x moves the ball left, and y is an offset from the top.
   */
  private static WindowManager.LayoutParams params;
  /**
   * True between a successful addView and the matching removeView; checked before removeView and
   * before several updateViewLayout calls.
   */
  private static boolean isAddedToWindow;
  private static WindowManager mManager;
  /**
   * Display size in pixels, read when the view is set up; compared with params.x to choose the
   * edge the ball snaps to.
   */
  private static int mScreenWidth;
  private static int mScreenHeight;
  private static View floatView;
  private static RelativeLayout frame_float_view_root;
  private static RelativeLayout alpha_frame_float_view;
  private static ImageView imageview;
  private static float initialTouchX; // 触摸时的初始 X 坐标
  private static float initialTouchY; // 触摸时的初始 Y 坐标
  private static int initialX; // 初始的 X 坐标
  private static int initialY; // 初始的 Y 坐标
  /**
   * Root layout size recorded by the one-shot listener in clickListener; both stay 0 until that
   * listener runs, which makes the edge snaps and the bottom clamp use zero widths.
   */
  private static int viewWidth;
  private static int viewHeight;
  /**
   * True while the list shows every entry of dataList, false while it shows only the selected
   * entry held in dataListOnlyOne.
   */
  private static boolean showAll;
  /**
   * Compact-mode flag loaded from the showMiniBall preference; picks the base sizes in
   * showAllSpeed, setQuickSpeed, updateView and showHideMiniBall.
   */
  private static boolean showMiniBall;

  private static boolean quickSwitch;
  private static int floatHeight;
  /**
   * Lets setWidth act once per drag; ACTION_UP clears it so the next drag applies it again.
   */
  private static boolean isSetWidth;
  /**
   * Speed choices in saved order, with the entry at position 3 taking the customerSpeed preference
   * on load. dataListOnlyOne holds the selected entry shown while collapsed; item clicks and
   * setDataList replace its element 0, so it must already hold an item.
   */
  private static List<SpeedList> dataList = new ArrayList<>();
  private static List<SpeedList> dataListOnlyOne = new ArrayList<>();

  private static AlphaSpeedFloatViewAdapter alphaSpeedFloatViewAdapter;

  /**
   * Last picked multiplier as text, saved under lastSpeed by item clicks and used to restore
   * currentSpeed when a saved list exists.
   */
  private static String lastSpeed;

  private int speed;
  /**
   * Selected multiplier as an int; -1 until initSpeedList or a selection sets it.
   */
  private static int currentSpeed = -1;
  private int delay;
  private static final int MIN_DELAY_TIME = 1000; // 两次点击间隔不能少于1000ms
  /**
   * Set once a move passes the 10 px dead zone and cleared on ACTION_DOWN; while it is set, item
   * clicks and taps change nothing.
   */
  private static boolean isMoving;
  private static boolean isHandling=false;

  private static boolean isFirstClick=false;

  private static float scaleFactor;

  private static long lastClickTime;
  /**
   * Set once the view has been added; initView returns early while it is set, so a second instance
   * reuses the shared view and lists.
   */
  private static boolean existView;
  /**
   * When true, findViewById builds the view without adding it to the window, and show does the add
   * later.
   */
  private static boolean isInit;

  /**
   * Stored by the three-argument static showDialog and invoked at the start of hideFloatView.
   */
  private static RunesDismissCallback mRunesDismissCallback=null;
  /**
   * Both constructors write the shared static fields, so a new instance repoints every static
   * method at this Activity and map before initView runs.
   */
  public MiniRunesFloatBall(Activity activity, HashMap<String, String> mMap) {
    this.mContext = activity;
    this.map = mMap;
    isInit = false;
    initView();
  }
  /**
   * Passing isInit as true builds the view but waits for show to add it.
   */
  public MiniRunesFloatBall(Activity activity, HashMap<String, String> mMap,boolean isInit) {
    this.mContext = activity;
    this.map = mMap;
    this.isInit = isInit;
    initView();
  }

  private void initView() {
    // When a ball already exists, setup is skipped entirely and the static view, params and lists
    // stay as they are.
    if(existView){
      return;
    }
    showAll = false;
    showMiniBall =
        PreferencesUtil.getBoolean(mContext, "showMiniBall",
            false);
    quickSwitch =
        PreferencesUtil.getBoolean(mContext, "quickSwitch",
            false);
    mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    mContext.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
    scaleFactor = 1.0f;
    // The attached-dialog type makes the ball a sub-window of this Activity's window instead of a
    // system overlay. getWindowFlag copies that Activity's fullscreen and navigation state into
    // the flags.
    params = new WindowManager.LayoutParams(
        // 宽高
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        // 窗口类型
        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
        // 窗口参数
        getWindowFlag(),
        PixelFormat.RGBA_8888);
    // 将重心位置设在右上角
    params.gravity = Gravity.TOP | Gravity.RIGHT;
    // 设置浮动窗口初始位置
    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // The first placement is 200 px below the top in landscape and 400 px below it in portrait.
      params.y = 200;
    } else {
      params.y = 400;
    }
    // lastSpeed has to be loaded before initSpeedList, because that method parses it to restore
    // currentSpeed.
    lastSpeed = PreferencesUtil.getString(mContext,
        "lastSpeed", "");
    String datalist =
        PreferencesUtil.getString(mContext, "QuickSpeedList",
            "");
    initSpeedList(datalist);

    findViewById();
  }

  private static void findViewById() {
    // Rebuilding replaces the old ball: a view still in the window is removed first so it does not
    // stay behind, and a finishing or destroyed Activity returns before any inflation.
    if(mManager != null && floatView!=null){
      if(mContext.isFinishing() || mContext.isDestroyed()){
        return;
      }
      if(isAddedToWindow) {
        mManager.removeView(floatView);
        isAddedToWindow = false;
      }
    }
    // Inflated with a null parent because the view becomes a window root; the layout, ids and
    // drawables are looked up by name through ResourceUtil.
    floatView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "alpha_float_view1"), null, false);
    frame_float_view_root = (RelativeLayout) floatView.findViewById(ResourceUtil.getId(mContext, "alpha_frame_float_view_root"));
    alpha_frame_float_view = (RelativeLayout) floatView.findViewById(ResourceUtil.getId(mContext, "alpha_frame_float_view"));
    frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
        "alpha_runes_manager_view_bg_black"));
    imageview = (ImageView) floatView.findViewById(ResourceUtil.getId(mContext, "alpha_img_float_view"));
    // The same drag and tap handling is attached to the image, both layouts and the list, so a
    // drag that starts anywhere on the ball moves the window.
    imageview.setOnTouchListener(new ImageviewOnTouch());
    RecyclerView rv_float_view = (RecyclerView) floatView.findViewById(ResourceUtil.getId(mContext, "alpha_rv_float_view"));
    // The list never scrolls, so the window height set from the row count decides how many rows
    // can be seen.
    rv_float_view.setLayoutManager(new LinearLayoutManager(mContext) {
      @Override
      public boolean canScrollVertically() {
        // 禁止滑动
        return false;
      }
    });

    frame_float_view_root.setOnLongClickListener(new onLongClickListener());
    frame_float_view_root.setOnTouchListener(new ImageviewOnTouch());
    alpha_frame_float_view.setOnTouchListener(new ImageviewOnTouch());

    // Restores the saved on/off state: true shows the pause image because speed-up is running,
    // false shows the execute image.
    speed_type =
        PreferencesUtil.getBoolean(mContext, "alpha_runes_speed_type",
            false);

    if (speed_type) {
      imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_pause"));
      setSpeedText("x" + number);
    } else {
      imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_execute"));
      setSpeedText("x" + "1");
    }
      // Adds the view only when it is not deferred, then schedules the collapse for 500 ms later.
      // Add failures are logged, and existView is set even then.
      if(!isInit){
        try {
          mManager.addView(floatView, params);
          isAddedToWindow = true;
        } catch (WindowManager.BadTokenException e) {
          Log.e("WindowManager", "Unable to add floating view", e);
        } catch (IllegalStateException e) {
          Log.e("WindowManager", "Unable to add floating view", e);
        }
        mHandler.postDelayed(run, 500);
        existView = true;
      }


    // The adapter starts on the collapsed one-item list.
    alphaSpeedFloatViewAdapter = new AlphaSpeedFloatViewAdapter(mContext, dataListOnlyOne);
    rv_float_view.setOnTouchListener(new ImageviewOnTouch());
    rv_float_view.setAdapter(alphaSpeedFloatViewAdapter);
    alphaSpeedFloatViewAdapter.setOnItemClickListener(new AlphaSpeedFloatViewAdapter.ItemClickListener() {
      // Ignored after a long-press or during a drag. A click on the collapsed list expands it. A
      // click on the expanded list selects that position, collapses the list, and saves the
      // selection in both cases.
      @Override
      public void onClick(String s, int position) {
        if (if_longClick) {
          return;
        } else if (isMoving) {

        } else {
          if (showAll) {
            // Schedules the collapse back to the compact form 100 ms after a pick.
            mHandler.postDelayed(run, 100);
            for (int i = 0; i < dataList.size(); i++) {
              if (i == position) {
                dataList.get(i).setSelected(true);
                SpeedList speedList = dataList.get(i);
                dataListOnlyOne.set(0, speedList);
                // Parsed as a double and then truncated, so a speed of "1.5" stores 1.
                currentSpeed = (int)Double.parseDouble(s);
                PreferencesUtil.saveString(mContext,
                    "lastSpeed", String.valueOf(currentSpeed));
                // Applies the new multiplier only while running; when paused it waits for the next
                // start. For example, picking 5 with a saved ratio of 2.0 sends 10.0.
                if(speed_type){
                  float speed = PreferencesUtil.getFloat(mContext, "alpha_runes_ratio",1.0f);
                  MiniRunesManager.getInstance().setSpeed(currentSpeed*speed);
                }
              } else {
                dataList.get(i).setSelected(false);
              }
            }
            alphaSpeedFloatViewAdapter.setDataList(dataListOnlyOne, true);
            showAllSpeed(false);
          }else{
            alphaSpeedFloatViewAdapter.setDataList(dataList, true);
            showAllSpeed(true);
          }
          saveData();
        }
      }
    });
  }

  /**
   * Rebuilds both lists from the saved JSON array of {speed, select} objects. With nothing saved
   * it builds the defaults 10 (selected), 5, 3 and the customer speed.
   */
  private static void initSpeedList(String datalist) {
    dataList.clear();
    dataListOnlyOne.clear();
    // The user-defined speed, "1" when none has been saved.
    String customerdata =
        PreferencesUtil.getString(mContext,
            "customerSpeed", "1");
    if (TextUtils.isEmpty(datalist)) {
      SpeedList speedList = new SpeedList();
      speedList.setSelected(true);
      speedList.setSpeed("10");
      // The default selection is 10; number still holds 10 here unless showDialog or a tap has
      // changed it.
      currentSpeed = number;
      SpeedList speedList1 = new SpeedList();
      speedList1.setSelected(false);
      speedList1.setSpeed("5");
      SpeedList speedList2 = new SpeedList();
      speedList2.setSelected(false);
      speedList2.setSpeed("3");
      SpeedList speedList3 = new SpeedList();
      speedList3.setSpeed(customerdata);
      speedList3.setSelected(false);
      dataList.add(speedList);
      dataList.add(speedList1);
      dataList.add(speedList2);
      dataList.add(speedList3);
      dataListOnlyOne.add(speedList);
    } else {
      try {
        JSONArray list = new JSONArray(datalist);
        for (int i = 0; i < list.length(); i++) {
          JSONObject object = (JSONObject) list.get(i);
          SpeedList speedList = new SpeedList();
          speedList.setSelected(object.getBoolean("select"));
          // Position 3 is the user-defined slot: its saved value is replaced by the current
          // customerSpeed preference.
          if (i != 3) {
            speedList.setSpeed(object.getString("speed"));
          } else {
            speedList.setSpeed(customerdata);
          }
          // Each entry flagged as selected is added, so saved flags with no selection, or several,
          // leave zero or several collapsed items.
          if (object.getBoolean("select")){
            dataListOnlyOne.add(speedList);
          }
          dataList.add(speedList);
        }
        // Restores currentSpeed from lastSpeed, or uses 10 when nothing has been saved.
        if (!TextUtils.isEmpty(lastSpeed)) {
          currentSpeed = Integer.parseInt(lastSpeed);
        } else {
          currentSpeed = 10;
        }
      } catch (JSONException e) {
        Log.e("MiniRunesFloatBall", "Json解析异常");
      }
    }
  }

  /**
   * Writes dataList back in the {speed, select} shape that initSpeedList reads, replacing the
   * QuickSpeedList preference.
   */
  private static void saveData() {
    JSONArray array = new JSONArray();
    for (SpeedList bean : dataList) {
      try {
        JSONObject object = new JSONObject();
        object.put("speed", bean.getSpeed());
        object.put("select", bean.isSelected());
        array.put(object);
      } catch (JSONException e) {
        Log.e("AlphaSpeedQuickSetAdapter", Objects.requireNonNull(e.getMessage()));
      }
    }
    PreferencesUtil.saveString(mContext,
        "QuickSpeedList", array.toString());
  }

  /**
   * Returns the speed text of the first selected entry, or currentSpeed as text ("-1" before
   * anything sets it) when no entry is selected.
   */
  public String getCurrentSpeed() {
    for (SpeedList bean : dataList) {
      if (bean.isSelected()) {
        return bean.getSpeed();
      }
    }
    return currentSpeed + "";
  }


  /**
   * Window height is a base of 30 dp (compact) or 35 dp, plus 22 dp for each visible row. For
   * example, four speeds expanded in normal mode give 35 + 4 × 22 = 123 dp.
   */
  private static void showAllSpeed(boolean b){
    showAll=b;
    if(showMiniBall){
      floatHeight = DensityUtil.dpToPx(mContext, 30);
    }else{
      floatHeight = DensityUtil.dpToPx(mContext, 35);
    }
    if (b) {
      floatHeight = floatHeight + dataList.size() * DensityUtil.dpToPx(mContext, 22);
    } else {
      floatHeight = floatHeight + dataListOnlyOne.size() * DensityUtil.dpToPx(mContext, 22);
    }
    params.height = floatHeight;
    mManager.updateViewLayout(floatView, params);
    if (alphaSpeedFloatViewAdapter != null && dataList!=null) {
      alphaSpeedFloatViewAdapter.setDataList(b ? dataList : dataListOnlyOne, showMiniBall);
    }
  }

  /**
   * Resizes the icon and inner frame for compact mode (15 dp icon, 35×30 dp frame) or normal mode
   * (20 dp icon, 45×30 dp frame). The window params are reused unchanged, and the flag is not
   * saved.
   */
  public void setQuickSpeed(boolean b) {
    showMiniBall=b;
    if(b){
      ViewGroup.LayoutParams layoutParams1 = imageview.getLayoutParams();
      layoutParams1.height = DensityUtil.dpToPx(mContext, 15);
      layoutParams1.width = DensityUtil.dpToPx(mContext, 15);
      imageview.setLayoutParams(layoutParams1);
      ViewGroup.LayoutParams layoutParams = alpha_frame_float_view.getLayoutParams();
      layoutParams.height = DensityUtil.dpToPx(mContext, 30);
      layoutParams.width = DensityUtil.dpToPx(mContext, 35);
      alpha_frame_float_view.setLayoutParams(layoutParams);
    }else{
      ViewGroup.LayoutParams layoutParams1 = imageview.getLayoutParams();
      layoutParams1.height = DensityUtil.dip2px(mContext,20);
      layoutParams1.width = DensityUtil.dip2px(mContext,20);
      imageview.setLayoutParams(layoutParams1);
      ViewGroup.LayoutParams layoutParams = alpha_frame_float_view.getLayoutParams();
      layoutParams.height = DensityUtil.dip2px(mContext,30);
      layoutParams.width= DensityUtil.dip2px(mContext,45);
      alpha_frame_float_view.setLayoutParams(layoutParams);
    }

    if(isAddedToWindow) {
      mManager.updateViewLayout(floatView, params);
    }
  }
  /**
   * Takes a list edited elsewhere. Its selected entry becomes the collapsed item, and the flags in
   * dataList are matched to it by speed text. A list of two or more entries then replaces dataList
   * by reference.
   */
  public void setDataList(List<SpeedList> all) {
    for(int i=0;i<all.size();i++){
      if(all.get(i).isSelected()){
        dataListOnlyOne.set(0,all.get(i));
        for(int a=0;a<dataList.size();a++){
          dataList.get(a).setSelected(dataList.get(a).getSpeed().equals(all.get(i).getSpeed()));
        }
      }
    }
    // A one-entry list supplies only the selection and is not kept as the full list.
    if(all.size()>1){
      dataList = all;
    }
    if(showAll){
      alphaSpeedFloatViewAdapter.setDataList(dataList,false);
    }else{
      alphaSpeedFloatViewAdapter.setDataList(dataListOnlyOne,false);
    }
    for (int i = 0; i < dataList.size(); i++) {
      if (dataList.get(i).isSelected()) {
        // Truncated through BigDecimal, so "2.5" gives 2. When several entries are selected, each
        // one is applied in turn and the last one wins.
        BigDecimal b = new BigDecimal(dataList.get(i).getSpeed());
         currentSpeed = b.intValue();
        if (speed_type) {
          MiniRunesManager.getInstance().setSpeed(
              Float.parseFloat(dataList.get(i).getSpeed()) * PreferencesUtil.getFloat(mContext,
                  "alpha_runes_ratio", 1.0f));
        }
      }
    }

  }
  public List<SpeedList> getDataList() {
    return alphaSpeedFloatViewAdapter.getDataList();
  }

  /**
   * Registers a listener that copies the root layout's size into viewWidth and viewHeight after
   * the next layout pass and then removes itself.
   */
  private static void clickListener() {
    frame_float_view_root.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            viewWidth = frame_float_view_root.getWidth();
            viewHeight = frame_float_view_root.getHeight();
            frame_float_view_root.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this); // 移除监听器，确保只执行一次
          }
        });
  }

  /**
   * Deferred path: reloads the speed list, sizes the window to 30 dp plus 28 dp per collapsed row
   * (58 dp for one row), and adds the view that was already built. Otherwise findViewById rebuilds
   * the view and adds it.
   */
  public static void show() {
    if (isInit) {
      try {
        String datalist = PreferencesUtil.getString(mContext, "QuickSpeedList", "");
        initSpeedList(datalist);
        floatHeight = DensityUtil.dip2px(mContext, 30) + dataListOnlyOne.size()*DensityUtil.dip2px(mContext, 28);
        params.height = floatHeight;
        mManager.addView(floatView, params);
        isAddedToWindow = true;
      } catch (WindowManager.BadTokenException e) {
        Log.e("WindowManager", "Unable to add floating view", e);
      } catch (IllegalStateException e) {
        Log.e("WindowManager", "Unable to add floating view", e);
      }
      mHandler.postDelayed(run, 500);
      existView = true;
      // Cleared so that later calls go through findViewById.
      isInit = false;
    } else {
      findViewById();
    }

  }

  /**
   * Flips the running state and its image, then forwards newSpeed whichever way it flipped.
   */
  private void setSpeed(float newSpeed) {
    if (speed_type) {
      speed_type = false;
      Log.e("---number暂停---","" + 0);
      imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_execute"));
    } else {
      speed_type = true;
      imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_pause"));
    }
    speed = (int) newSpeed;
    MiniRunesManager.getInstance().setSpeed(newSpeed);
  }


  /**
   * Narrows the window to 35 dp, centres the icon and refreshes the adapter once per drag.
   */
  private static void setWidth() {
    if (isSetWidth) {

    } else {
      params.width = DensityUtil.dpToPx(mContext, 35);
      setCenter(imageview);
      if(showAll) {
        alphaSpeedFloatViewAdapter.setDataList(dataList, false);
      }else{
        alphaSpeedFloatViewAdapter.setDataList(dataListOnlyOne,false);
      }
      isSetWidth = true;
    }
  }

  /**
   * Centres the icon using the rule its parent layout type supports, leaves any other parent type
   * alone, then relays the window if it has been added.
   */
  private static void setCenter(ImageView imageView) {
    ViewGroup parentView = (ViewGroup) imageView.getParent();
    if (parentView instanceof FrameLayout) {
      // 如果父布局是 FrameLayout
      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) imageView.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER;
      imageView.setLayoutParams(layoutParams);
    } else if (parentView instanceof RelativeLayout) {
      // 如果父布局是 RelativeLayout
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) imageView.getLayoutParams();
      layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      imageView.setLayoutParams(layoutParams);
    } else if (parentView instanceof LinearLayout) {
      // 如果父布局是 LinearLayout
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) imageView.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER;
      imageView.setLayoutParams(layoutParams);
    }
    if(isAddedToWindow) {
      mManager.updateViewLayout(floatView, params);
    }
  }
  /**
   * Returns false for every event, so click and long-click listeners on the same view still
   * receive the touch stream.
   */
  public static class ImageviewOnTouch implements View.OnTouchListener {
    private boolean isSpeedGuideShow = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
      if (isSpeedGuideShow) {
        return false;
      }
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          tool_type =
              PreferencesUtil.getBoolean(mContext, "alpha_runes_tool_type",true);

          // 记录触摸点的初始位置
          initialX = params.x;
          // The window position and raw touch point are recorded so that each move applies a delta
          // from them.
          initialY = params.y;
          initialTouchX = event.getRawX();
          initialTouchY = event.getRawY();
          // The pending collapse is cancelled so the ball stays as it is while touched; the
          // long-press and movement flags reset for this gesture.
          mHandler.removeCallbacks(run);
          isFirstClick = true;
          if_longClick=false;
          isMoving = false;
          break;
        case MotionEvent.ACTION_MOVE:
          // Moves are ignored while the runes dialog is showing.
          if (MiniRunesDialogManagerNew.getInstance().isShowing()) {
            return false;
          }
          if_remind_long =
              PreferencesUtil.getBoolean(mContext, "alpha_runes_if_remind_long",false);
          // A dead zone of 10 px on either axis separates a drag from a tap.
          if (Math.abs(event.getRawX() - initialTouchX) > 10 || Math.abs(event.getRawY() - initialTouchY)>10) {
            frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                "alpha_runes_manager_view_bg_black"));
            // Snaps x to the nearer side first. For example, with width 1080 and viewWidth 100, x
            // 700 becomes 1030, and x 300 becomes 100.
            if (params.x > mScreenWidth / 2) {
              // 右侧隐藏
              params.x = mScreenWidth - viewWidth / 2;
            } else {
              // 左侧隐藏
              params.x = viewWidth;
            }
            setWidth();
            isMoving = true;
            // While a dialog view exists, the ball keeps the snapped x and does not follow the
            // finger. Otherwise x grows leftwards under RIGHT gravity: a 50 px move to the right
            // gives initialX − 50, while y follows the finger directly.
            if (RunesDialogManager.getInstance().getRunesDialogView() != null) {
            } else {
              // 如果不是单击事件，则移动悬浮球
              // 更新悬浮球的位置
              params.x =
                  initialX + (int) (initialTouchX - event.getRawX());
              params.y =
                  initialY + (int) (event.getRawY() - initialTouchY);

              mManager.updateViewLayout(floatView, params);
              // The move guide appears only when the gesture is not a long-press.
              if (!if_longClick) {
                MIniSpeedGuideManager.getInstance().showSpeedGuide(mContext, "move", floatView);
              }
            }
          }
          isSpeedGuideShow = false;
          break;
        case MotionEvent.ACTION_UP:
          // Clears the once-per-drag width change before the release is handled.
          isSetWidth = false;
          actionCancel(view, event);
          break;

      }

      // 不消耗触摸事件
      return false;
    }
  }

  /**
   * Multiplier used when a tap starts speed-up. It is copied from currentSpeed on each tap and by
   * startAndPause, and reloaded from alpha_runes_number by showDialog.
   */
  static int number = 10;

  /**
   * Cancels the pending long-press dialog and hides the guide 500 ms later, then splits on how far
   * the finger moved.
   */
  private static void actionCancel(View rootView, MotionEvent event) {
    isHandling=false;
    mHandler_long.removeCallbacks(run_long);
    mHandler.postDelayed(hideGuide, 500);
    // 触摸事件结束时
    if (Math.abs(event.getRawX() - initialTouchX) > 20) {
      if (params.y + viewHeight >= mScreenHeight) {
        params.y = mScreenHeight - viewHeight;
      }
    } else if(isMoving){

    }else {
      // 如果是单击事件
      if((number = currentSpeed)==0){
        // The test above has just copied currentSpeed into number; a zero speed opens the dialog
        // instead of toggling.
        showDialog(mContext,map);
      }else if(!if_longClick) {
        if_remind_long =
            PreferencesUtil.getBoolean(mContext, "alpha_runes_if_remind_long",false);
          // Only the root layout's listener toggles the speed; calls for the image or the list
          // skip this but still save the state.
          if (rootView.getId() == frame_float_view_root.getId()) {
            // Running stops at 1.0 with the execute image. Stopped starts at currentSpeed times
            // the saved ratio, or at 1.0 when number is 1. For example, 5 × 1.5 = 7.5.
            if (speed_type) {
              speed_type = false;
              MiniRunesManager.getInstance().setSpeed(1.0f);
              Log.e("---number暂停---", "" + 0);
              imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_execute"));
              setSpeedText("x" + "1");
            } else {
              speed_type = true;
              if (number != 1) {
                float speed = PreferencesUtil.getFloat(mContext, "alpha_runes_ratio",1.0f);
                MiniRunesManager.getInstance().setSpeed((currentSpeed)*speed);
                Log.e("---number加速---", "" + number);
              } else {
                MiniRunesManager.getInstance().setSpeed(1.0f);
                Log.e("---number加速---", "" + 1);
              }
              imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_pause"));
              setSpeedText("x" + number);
            }

          }
        PreferencesUtil.saveBoolean(mContext, "alpha_runes_speed_type",speed_type);
        }
    }
    // Converts the raw touch point to the ball's top-left corner by subtracting half the measured
    // size. It then schedules the collapse in 2 s and tests for a drop in the hide zone, on taps
    // as well as drags.
    if (floatView != null) {
      // 以悬浮窗中心计算位置，判断是否拖入隐藏区域
      int x = (int) event.getRawX() - floatView.getMeasuredWidth() / 2; // 触摸点的原始X坐标减去悬浮窗宽度的一半
      int y = (int) event.getRawY() - floatView.getMeasuredHeight() / 2; // 触摸点的原始Y坐标减去悬浮窗高度的一半
      mHandler.postDelayed(run, 2000);
      isScrollHideArea(x, y);

    }
  }

  /**
   * Returns true when at least MIN_DELAY_TIME has passed since the previous call (always on the
   * first call, with lastClickTime at 0), and records this call's time either way.
   */
  public static boolean isFastClick() {
    long time = System.currentTimeMillis();
    boolean isFastClick;
    if (time - lastClickTime >= MIN_DELAY_TIME) {
      isFastClick = true;
    } else {
      isFastClick = false;
    }
    lastClickTime = time;
    return isFastClick;
  }

  /**
   * The hide zone spans 65 dp on each side of the screen's centre column. It runs from a quarter
   * of the screen height above the bottom, raised by floatHeight, down to the bottom. For example,
   * at 1080×2000 px and density 3, x must be 345–735.
   */
  private static void isScrollHideArea(int x, int y) {
    int displayWidth = DimensionUtil.getWidth(mContext); //屏幕宽度
    int displayHeight = DimensionUtil.getHeight(mContext); //屏幕高度
    int centerX = displayWidth / 2; //屏幕中心水平点
    int buttonToLeft = centerX - DensityUtil.dip2px(mContext, 65);
    int buttonToRight = centerX + DensityUtil.dip2px(mContext, 65);
    int buttonTop = displayHeight - (displayHeight / 4)-floatHeight;
    int buttonBottom = displayHeight;
    if (x >= buttonToLeft && x <= buttonToRight && y >= buttonTop && y <= buttonBottom) {
      // A drop in the zone clears the show preference. Without the don't-remind flag, the pending
      // collapse is cancelled and a confirm prompt opens; with it, the ball hides at once.
      PreferencesUtil.saveString(mContext, "alpha_runes_speed_float_ball_show",  "");
      if (!PreferencesUtil.getBoolean(mContext, "alpha_runes_if_remind",false)) {
        mHandler.removeCallbacks(run);
        showPromptDialog(mContext);
      } else {
        MiniRunesFloatBallManager.getInstance().hideFloatBall();
      }
    }
  }

  static String show_hide;// 1表示显示，2表示隐藏
  static boolean speed_type;// true表示开始，false表示暂停
  static boolean isSpeedUp;
  static boolean tool_type = true;
  static boolean if_remind;
  static boolean if_remind_long = false;
  /**
   * Set by a long-press and by showDialog; blocks item clicks and the tap toggle until the next
   * ACTION_DOWN clears it.
   */
  static boolean if_longClick = false;

  /**
   * Launch options; while show_hide is unset, an empty or "1" floatBall entry means the ball
   * counts as shown.
   */
  static HashMap<String, String> map;

  /**
   * Opens the dialog with a dismiss callback that does nothing.
   */
  public static void showDialog(Activity activity, HashMap<String, String> mMap ) {
    showDialog(activity,mMap,new RunesDismissCallback(){
      @Override
      public void onDismissed() {

      }
    });
  }

  /**
   * Loads number and show_hide from preferences and sets if_longClick. Start/pause is routed to
   * startAndPause, visibility to setFloatBallVisibility and dismiss to dismissListener.
   */
  public static void showDialog(Activity activity, HashMap<String, String> mMap,RunesDismissCallback  dismissCallback ) {
    mRunesDismissCallback = dismissCallback;
    number = PreferencesUtil.getInt(activity, "alpha_runes_number",10);
    show_hide = PreferencesUtil.getString(activity, "alpha_runes_speed_show","");
    if_longClick=true;
    MiniRunesDialogManagerNew.getInstance().showDialog(activity, new DialogInterface() {
          @Override
          public void JiaListener() {
            jia();
          }

          @Override
          public void JianListener() {
          }

          @Override
          public void StartPauseListener(boolean speed_type) {
            startAndPause();
          }


          @Override
          public void VisibilityListener() {
            setFloatBallVisibility();
          }

          @Override
          public void DismissListener() {
            dismissListener();
          }

          @Override
          public void isInitSuccess() {
          }
        }
    );
  }
  /**
   * Hides the dialog. Unless the long-press remind flag is saved, the ball animates back when
   * show_hide is "1", or when show_hide is empty and map has an empty or "1" floatBall entry.
   */
  private static void dismissListener() {
    MiniRunesDialogManagerNew.getInstance().hide(false);
    if_remind_long =
        PreferencesUtil.getBoolean(mContext, "alpha_runes_if_remind_long",false);
    if (!if_remind_long) {
      if (TextUtils.isEmpty(show_hide)) {
        if (map.containsKey("floatBall")) {
          if (map.get("floatBall").isEmpty() || map.get("floatBall").equals("1")) {
            MiniAnimationManager.getInstance().showAnimation(mContext,floatView,map);
          }
        }
      } else if (!TextUtils.isEmpty(show_hide)) {
        if (show_hide.equals("1")) {
          MiniAnimationManager.getInstance().showAnimation(mContext,floatView,map);
        }
      }
    }
  }

  /**
   * Dialog counterpart of the tap toggle. It stops at 1.0, or starts at number times the saved
   * ratio, and updates the image only when a view exists. The state is saved in both cases.
   */
  private static void startAndPause(){
    if (speed_type) {
      speed_type = false;
      MiniRunesManager.getInstance().setSpeed(1.0f);
      Log.e("---number暂停---", "" + 0);
      if (imageview != null) {
        imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_execute"));
        setSpeedText("x" + "1");
      }
    } else {
      speed_type = true;
      // The speed picked in the dialog, as a tap on the ball starts it (actionCancel).
      number = currentSpeed;
      if (number != 1) {
        float speed = PreferencesUtil.getFloat(mContext, "alpha_runes_ratio",1.0f);
        MiniRunesManager.getInstance().setSpeed(number*speed);
        Log.e("---number开始---", "" + number);
      } else {
        MiniRunesManager.getInstance().setSpeed(1.0f);
        Log.e("---number开始---", "" + 1);
      }
      if (imageview != null) {
        imageview.setImageResource(ResourceUtil.getDrawableId(mContext, "alpha_pause"));
        setSpeedText("x" + number);
      }
    }
    PreferencesUtil.saveBoolean(mContext, "alpha_runes_speed_type",speed_type);
  }

  private static void jia() {
  }

  private static void setSpeedText(String str) {
  }

  /**
   * Lowers number by one without going below 1, saves it, reselects the entry whose integer speed
   * matches and reapplies the speed if running. For example, number 3 becomes 2 and the entry "2"
   * is selected.
   */
  private static void jian() {
    if (number > 1) {
      number = number - 1;
      currentSpeed = number;
      PreferencesUtil.saveInt(mContext, "alpha_runes_number",number);
      for (int i = 0; i < dataList.size(); i++) {
        dataList.get(i).setSelected(currentSpeed == Integer.parseInt(dataList.get(i).getSpeed()));
      }
      alphaSpeedFloatViewAdapter.setDataList(dataList, showMiniBall);

    }
    if(speed_type) {
      if (number != 1) {
        float speed = PreferencesUtil.getFloat(mContext, "alpha_runes_ratio",1.0f);
        MiniRunesManager.getInstance().setSpeed(number * speed);
      } else {
        MiniRunesManager.getInstance().setSpeed(1.0f);
      }
      Log.e("---number减速---", "" + number);
    }
  }

  /**
   * Flips show_hide between "1" (shown) and "2" (hidden) and saves it.
   */
  private static void setFloatBallVisibility() {
    // With show_hide unset, the state comes from map. An empty or "1" floatBall entry means the
    // ball is shown, so it is hidden and the dialog icon changes. Any other value shows the ball
    // through findViewById, and a missing key shows it through show.
    if (TextUtils.isEmpty(show_hide)) {
      if (map.containsKey("floatBall")) {
        if (map.get("floatBall").isEmpty() || map.get("floatBall").equals("1")) {
          show_hide = "2";// 隐藏
          PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", show_hide);
          MiniRunesDialogManagerNew.getInstance().getRunesDialogView()
              .setImg_open(ResourceUtil.getDrawableId(mContext, "alpha_hide_icon"));

          hideFloatBall();

        } else {
          show_hide = "1";// 显示
          PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", show_hide);
          MiniRunesDialogManagerNew.getInstance().getRunesDialogView()
              .setImg_open(ResourceUtil.getDrawableId(mContext, "alpha_open_icon"));
          findViewById();
        }
      } else {
        show_hide = "1";// 显示
        PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", show_hide);
        show();
      }
    } else if (show_hide.equals("1")) {
      show_hide = "2";// 隐藏
      PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", show_hide);
      if(floatView == null){
        findViewById();
      }else {
        hideFloatBall();
      }
    } else if (show_hide.equals("2")) {
      show_hide = "1";// 显示
      // isInit is cleared so that findViewById adds the rebuilt view right away.
      isInit = false;
      PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", show_hide);
      findViewById();

    }
  }

  /**
   * Same dialog wiring as the static overloads, but no dismiss callback is stored.
   */
  public void showDialog(Activity activity, HashMap<String, String> mMap,DialogDismissListener  dismissListener ) {
    number = PreferencesUtil.getInt(activity, "alpha_runes_number",10);
    show_hide = PreferencesUtil.getString(activity, "alpha_runes_speed_show","");
    if_longClick=true;
    MiniRunesDialogManagerNew.getInstance().showDialog(activity, new DialogInterface() {
          @Override
          public void JiaListener() {
            jia();
          }

          @Override
          public void JianListener() {
          }

          @Override
          public void StartPauseListener(boolean speed_type) {
            startAndPause();
          }


          @Override
          public void VisibilityListener() {
            setFloatBallVisibility();
          }

          @Override
          public void DismissListener() {
           dismissListener();
          }

          @Override
          public void isInitSuccess() {
          }
        }
    );
  }
  private static PromptDialog promptDialog;

  // 显示提示框
  private static void showPromptDialog(Activity mContext) {
    // Remind toggles the don't-remind flag and its checkbox image, saving each change. OK saves
    // the ball as hidden and hides it. Dismiss clears the flag, marks the ball as shown and
    // reschedules the collapse. OK and dismiss both restore the pre-drag position.
    MIniHideFloatBallDialogViewManager.getInstance().showSpeedGuide(mContext,new LongDialogInterface(){
      @Override
      public void RemindListener() {
        if_remind = PreferencesUtil.getBoolean(mContext,
            "alpha_runes_if_remind", false);
        if (if_remind) {
          MIniHideFloatBallDialogViewManager.getInstance().setRemind(ResourceUtil.getDrawableId(mContext,
              "alpha_no_xz_img"));
          if_remind = false;
        } else {
          MIniHideFloatBallDialogViewManager.getInstance().setRemind(ResourceUtil.getDrawableId(mContext,
              "alpha_xz_img"));
          if_remind = true;
        }
        PreferencesUtil.saveBoolean(mContext,"alpha_runes_if_remind",if_remind);
      }

      @Override
      public void OkListener() {
        PreferencesUtil.saveBoolean(mContext,"alpha_runes_if_remind",if_remind);
        PreferencesUtil.saveString(mContext, "alpha_runes_speed_show", "2");
        params.x = initialX;
        params.y = initialY;
        MiniRunesFloatBallManager.getInstance().hideFloatBall();
        MIniHideFloatBallDialogViewManager.getInstance().destroyFloatView();
      }
      @Override
      public void DismissListener() {
        // 弹窗取消
        params.x = initialX;
        params.y = initialY;
        mHandler.postDelayed(run, 500);
        PreferencesUtil.saveString(mContext, "alpha_runes_speed_float_ball_show", "show");
        PreferencesUtil.saveBoolean(mContext,"alpha_runes_if_remind",false);
        MIniHideFloatBallDialogViewManager.getInstance().destroyFloatView();
      }
    });
  }

  /**
   * Queues the dialog 500 ms after a long-press when the saved number is above 1 and no drag is
   * under way. Releasing within that time cancels it in actionCancel. Returns false, so the
   * long-press is not marked as consumed.
   */
  public static class onLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
      if (PreferencesUtil.getInt(mContext, "alpha_runes_number", 10) > 1) {
        if (!isMoving) {
          if_remind_long =
              PreferencesUtil.getBoolean(mContext, "alpha_runes_if_remind_long",false);
          mHandler_long.postDelayed(run_long, 500);
          if_longClick = true;
        }
      }
      return false;
  }
  }

  static Handler mHandler_long = new Handler(Looper.getMainLooper());
  static Runnable run_long = new Runnable() {
    @Override
    public void run() {
      showDialog(mContext,map);
    }
  };

  /**
   * Collapses to the selected speed. Compact mode is 30 dp wide and 30 dp plus 30 dp per row high,
   * with a side-specific background. Normal mode is 40 dp wide and 40 dp plus 32 dp per row high.
   */
  private static void updateView() {
    if(floatView ==null){
      return;
    }
    showAll=false;
    if(showMiniBall){
      // With RIGHT gravity, an x over half the width means the ball sits on the left half. The two
      // branches move x to width − viewWidth/2 or to −viewWidth/2 respectively.
      if (params.x > mScreenWidth / 2) {
        // 右侧隐藏
        params.x = mScreenWidth - viewWidth / 2;
        frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
            "alpha_runes_manager_view_bg_black_mini_left"));
      } else {
        frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
            "alpha_runes_manager_view_bg_black_mini"));
        // 左侧隐藏
        params.x = viewWidth / 2 - viewWidth;
      }
      ViewGroup.LayoutParams layoutParams1 = imageview.getLayoutParams();
      layoutParams1.height = DensityUtil.dpToPx(mContext, 12);
      layoutParams1.width = DensityUtil.dpToPx(mContext, 12);
      imageview.setLayoutParams(layoutParams1);
      params.width = DensityUtil.dpToPx(mContext, 30);
      params.height = DensityUtil.dpToPx(mContext, 30) + dataListOnlyOne.size() * DensityUtil.dpToPx(mContext, 30);
      alphaSpeedFloatViewAdapter.setDataList(dataListOnlyOne, true);
      if(isAddedToWindow) {
        mManager.updateViewLayout(floatView, params);
      }

    }else{
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alpha_frame_float_view.getLayoutParams();
      layoutParams.width = DensityUtil.dpToPx(mContext, 15);
      layoutParams.height = DensityUtil.dpToPx(mContext, 15);
      ViewGroup.LayoutParams layoutParams1 = imageview.getLayoutParams();
      layoutParams1.height = DensityUtil.dpToPx(mContext, 15);
      layoutParams1.width = DensityUtil.dpToPx(mContext, 15);
      imageview.setLayoutParams(layoutParams1);
      params.width = DensityUtil.dpToPx(mContext, 40);
      params.height = DensityUtil.dpToPx(mContext, 40) + dataListOnlyOne.size() * DensityUtil.dpToPx(mContext, 32);
      alphaSpeedFloatViewAdapter.setDataList(dataListOnlyOne, true);
      if(isAddedToWindow) {
        mManager.updateViewLayout(floatView, params);
      }

    }

  }

  /**
   * Shows the first-run guide only while SpeedGuidisFirstShow is empty.
   */
  public void showGuide() {
    String isFirstGuide =
        PreferencesUtil.getString(mContext,
            "SpeedGuidisFirstShow", "");
    if (TextUtils.isEmpty(isFirstGuide)) {
      MIniSpeedGuideManager.getInstance().showSpeedGuide(mContext, "first", floatView);
    }
  }

  /**
   * Collapses the list and records the mode. Compact snaps to the nearer side as in updateView.
   * Normal re-snaps only when updatePosition is true. Both set the window height to 30 dp plus 22
   * dp per collapsed row, for example 52 dp for one row.
   */
  public static void showHideMiniBall(boolean showMiniBall,boolean updatePosition) {
    showAll=false;
    MiniRunesFloatBall.showMiniBall = showMiniBall;
    if (showMiniBall) {
      if (params.x > mScreenWidth / 2) {
        // 右侧隐藏
        params.x = mScreenWidth - viewWidth / 2;
        frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
            "alpha_runes_manager_view_bg_black_mini_left"));
      } else {
        frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
            "alpha_runes_manager_view_bg_black_mini"));
        // 左侧隐藏
        params.x = viewWidth / 2 - viewWidth;
      }
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
      layoutParams.topMargin = DensityUtil.dpToPx(mContext, 13);
      layoutParams.height = DensityUtil.dpToPx(mContext, 13);
      layoutParams.width = DensityUtil.dpToPx(mContext, 13);
      params.width = DensityUtil.dpToPx(mContext, 30);
      params.height = DensityUtil.dpToPx(mContext, 30) + DensityUtil.dpToPx(mContext, 22) * dataListOnlyOne.size();
      alphaSpeedFloatViewAdapter.setDataList(dataListOnlyOne, true);
      if(isAddedToWindow) {
        try {
          mManager.updateViewLayout(floatView, params);
        }catch (Exception e){
          Log.e("nutgame", "MiniRunesFloatBall showHideMiniBall error:"+e.getMessage());
        }
      }
    } else {
      frame_float_view_root.setVisibility(View.VISIBLE);
      // When updatePosition is true, the same side test decides the x placement but the background
      // does not change; false keeps the current x.
      if (updatePosition) {
        if (params.x > mScreenWidth / 2) {
          // 右侧隐藏
          params.x = mScreenWidth - viewWidth / 2;
          frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
              "alpha_runes_manager_view_bg_black"));
        } else {
          frame_float_view_root.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
              "alpha_runes_manager_view_bg_black"));
          // 左侧隐藏
          params.x = viewWidth;
        }
      }
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
      layoutParams.topMargin = DensityUtil.dpToPx(mContext, 11);
      layoutParams.height = DensityUtil.dpToPx(mContext, 15);
      layoutParams.width = DensityUtil.dpToPx(mContext, 15);
      params.width = DensityUtil.dpToPx(mContext, 35);
      params.height = DensityUtil.dpToPx(mContext, 30) + DensityUtil.dpToPx(mContext, 22) * dataListOnlyOne.size();
      alphaSpeedFloatViewAdapter.setDataList(dataListOnlyOne, false);
      if(isAddedToWindow) {
        mManager.updateViewLayout(floatView, params);
      }
    }
  }

  /**
   * Fires the dismiss callback first, even when mContext is null and nothing else runs.
   */
  public void hideFloatView(){
    if (mRunesDismissCallback != null) {
      mRunesDismissCallback.onDismissed(); // 回调关闭事件
    }
    if (mContext == null) return;
    // On the UI thread, cancels the pending collapse. If a view exists, it rebuilds params and the
    // view, and clears existView so the next constructor runs setup again.
    mContext.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mHandler.removeCallbacks(run);
        if (mManager != null && floatView != null) {
          mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
          mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
          mManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
          // New params use a translucent window with no layout limits, offset 1200 px from the
          // right and 600 px above centre in portrait. findViewById removes the old view and,
          // unless isInit is set, adds the new one with these params.
          params = new WindowManager.LayoutParams(
              // 宽高
              WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.WRAP_CONTENT,
              WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
              WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                  | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                  | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
              // 效果背景透明
              PixelFormat.TRANSLUCENT);
          // 将重心位置设在右侧
          params.gravity = Gravity.RIGHT;
          // 设置浮动窗口初始位置
          params.x = -1200;
          if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.y = 0;
          } else {
            params.y = -600;
          }

          findViewById();
          existView = false;

        }
      }
    });

  }

  /**
   * Removes the view only if it was added. It resets existView and isInit so the next constructor
   * runs setup and adds the view immediately.
   */
  public static void hideFloatBall() {
    if (mManager != null && floatView != null) {
      if (isAddedToWindow) {
        isAddedToWindow = false;
        mManager.removeView(floatView);
        existView = false;
        isInit = false;
      }
    }
  }

  public boolean isShowing() {
    return isAddedToWindow;
  }

  // 根据当前 Activity 的系统 UI 和窗口标志计算悬浮窗口的窗口标志
  public int getWindowFlag() {
    // The base flags let touches outside the ball reach the Activity and keep key focus off the
    // ball. Hidden navigation, dim-behind or no-limits add translucent navigation, and either
    // fullscreen source adds FLAG_FULLSCREEN. A null mContext returns only the base flags.
    int flag = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    int systemUiVisibilityFlags = 0;
    if (mContext != null) {
      systemUiVisibilityFlags = mContext.getWindow().getDecorView().getSystemUiVisibility();
      if ((systemUiVisibilityFlags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
          == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
        flag |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      }
      if ((systemUiVisibilityFlags & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
          == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
        flag |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      }
      if ((systemUiVisibilityFlags & View.SYSTEM_UI_FLAG_FULLSCREEN)
          == View.SYSTEM_UI_FLAG_FULLSCREEN) {
        flag |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      }
      int windowFlags = mContext.getWindow().getAttributes().flags;
      if ((windowFlags & WindowManager.LayoutParams.FLAG_DIM_BEHIND)
          == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
        flag |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      }
      if ((windowFlags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
          == WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) {
        flag |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      }
      if ((windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
          == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
        flag |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      }
    }
    return flag;
  }

  static byte[] bytes;

  // 定义Handler对象
  static Handler mHandler = new Handler(Looper.getMainLooper());
  // 延时切换迷你悬浮球的Runnable对象
  static Runnable run = new Runnable() {
    @Override
    public void run() {
      // Passes false so the normal layout keeps its current x, while compact mode still snaps to
      // the nearer side.
      showHideMiniBall(showMiniBall, false);
    }
  };
  /**
   * Posted 500 ms after each touch ends; removes the speed guide if it is still showing.
   */
  static Runnable hideGuide = new Runnable() {
    @Override
    public void run() {
      if(MIniSpeedGuideManager.getInstance().isShowing()){
        MIniSpeedGuideManager.getInstance().destroyFloatView();
      }
    }
  };
}
