/*
 * Shows a draggable overlay window over the activity, listing gifts that the user can mark or
 * unmark, and adds it through the WindowManager at the end of the constructor. A touch on the
 * handle view moves the window and clamps it to the screen. Dragging it past the bottom edge shows
 * a delete target from VoucheDeleteViewManager, and releasing it inside the remove zone takes the
 * window down. Toggling a list item posts the gift code and user id to the server, and the request
 * callbacks set the item's checked state and refresh the adapter. A one-time guide is shown while
 * the saved "isGuideShow" value is empty.
 */
package com.valrevia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valrevia.NutManager;
import com.valrevia.constant.Constant;
import com.valrevia.entity.Gift;
import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.manager.VoucheDeleteViewManager;
import com.valrevia.net.HttpRequest;
import com.valrevia.net.QGParameter;
import com.valrevia.toast.Toaster;
import com.valrevia.utils.QGSdkUtils;

import java.util.List;

/**
 * Each instance owns one overlay view, added once in the constructor; removeFloatingWidget is the
 * only place it is removed.
 */
public class FloatingWidget {
    private WindowManager windowManager;
    private View speedView;
    private Context context;
    /**
     * The same list is handed to the adapter, so request callbacks that change an item's checked
     * state by position are seen by the list view after notifyDataSetChanged.
     */
    private List<Gift> gifts;
    private final FloatViewGiftsAdapter floatViewGiftsAdapter;
    private RelativeLayout linear_float_view;
    private View nut_view_move;
    private ListView qg_float_view_gifts_listview;
    private RelativeLayout nut_rl_close;

    public FloatingWidget(Context context, List<Gift> gift) {
        this.context = context;
        this.gifts = gift;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initData = (InitData) DataManager.getInstance().getData("initData");
        // Layout and view ids are looked up by name at runtime through QGSdkUtils.getResId.
        speedView = LayoutInflater.from(context).inflate(QGSdkUtils.getResId(context, "R.layout.nut_voucher_float_view"), null, false);
        linear_float_view = speedView.findViewById(QGSdkUtils.getResId(context, "R.id.nut_linear_float_view"));
        nut_view_move = speedView.findViewById(QGSdkUtils.getResId(context, "R.id.nut_view_move"));
        qg_float_view_gifts_listview = speedView.findViewById(QGSdkUtils.getResId(context, "R.id.qg_float_view_gifts_listview"));
        nut_rl_close = speedView.findViewById(QGSdkUtils.getResId(context, "R.id.nut_rl_close"));
        // The guide needs the context to be an Activity because of the cast. Saving "1" right
        // after makes the value non-empty, so later constructions skip the guide.
        if (TextUtils.isEmpty(QGSdkUtils.getString(context, "isGuideShow"))) {
            new VoucherGuideView((Activity) context, "first", speedView);
            QGSdkUtils.saveString(context, "isGuideShow", "1");
        }
        nut_rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatingWidget();

            }
        });


        floatViewGiftsAdapter = new FloatViewGiftsAdapter(context, gift,initData);
        // The adapter reports the tapped position and the checked state being requested. The
        // position is mapped to a gift code in the same list.
        floatViewGiftsAdapter.setOnSelectItemListener(new FloatViewGiftsAdapter.onSelectItemListener() {
            @Override
            public void onClick(int position, boolean b) {
                changeGiftStatus(gift.get(position).getCode(),NutManager.getUID(),position,b);
            }
        });
        qg_float_view_gifts_listview.setAdapter(floatViewGiftsAdapter);
        // Screen size is read once here and used for the first placement and for every later clamp
        // and remove-zone test.
        int xscreen = context.getResources().getDisplayMetrics().widthPixels;
        int yscreen = context.getResources().getDisplayMetrics().heightPixels;
        // Not focusable, so key input stays with the activity below. Not touch modal, so touches
        // outside the window reach the windows behind it. No-limits layout lets the window sit
        // partly below the screen while it is dragged.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                PixelFormat.TRANSLUCENT);
        // Fixed window size of 215 by 214 dp, converted to pixels for this display.
        params.width = QGSdkUtils.dp2px(context, 215);
        params.height = QGSdkUtils.dp2px(context, 214);
        params.gravity = Gravity.START | Gravity.TOP;
        // Starting position, used only until the posted runnable below moves the window after
        // layout.
        params.x = 100;
        params.y = 100;
        speedView.post(() -> {
            params.x = xscreen - speedView.getWidth();
            speedHeight = speedView.getHeight();
            windowManager.updateViewLayout(speedView, params);
        });
        // Only the handle view drags the window; the rest of the layout keeps its own touch
        // handling.
        nut_view_move.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The window position and the raw finger position are recorded at touch
                        // down, and each move adds the finger's offset to them. Returning true is
                        // needed to receive the move and up events that follow.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        vibrator();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // On release, the vibration flag is reset and the delete target is hidden.
                        // The window is removed only if the last move left it inside the remove
                        // zone.
                        isVibrator = false;
                        if (VoucheDeleteViewManager.getInstance().isInit && VoucheDeleteViewManager.getInstance().isShowing()) {
                            VoucheDeleteViewManager.getInstance().hide();
                        }
                        if (isNeedHide) {
                            removeFloatingWidget();
                            isNeedHide = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: down at raw (500, 800) with the window at (100, 100), then a
                        // move to (560, 850), gives (160, 150).
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        // True once the window's bottom passes a third of its height below the
                        // screen: with a 2000 px screen and a 600 px view, y above 1600.
                        if (params.y + speedView.getHeight() > yscreen + speedView.getHeight() / 3) {
                            // On the first crossing the delete view is only initialized; it is
                            // shown on a later move event.
                            if (!VoucheDeleteViewManager.getInstance().isInit) {
                                VoucheDeleteViewManager.getInstance().init((Activity) context);
                            } else {
                                if (!VoucheDeleteViewManager.getInstance().isShowing()) {
                                    VoucheDeleteViewManager.getInstance().show();
                                    // isVibrator limits the vibration to one per entry into the
                                    // bottom area, until leaving that area or lifting the finger
                                    // resets it.
                                    if (!isVibrator) {
                                        vibrator();
                                        isVibrator = true;
                                    }
                                    // Remove zone: the bottom edge lies between the screen bottom
                                    // and 9/10 of the height below it (integer division, so 600 /
                                    // 10 * 9 = 540), and x lies between a fifth and a half of the
                                    // screen width, e.g. 216 to 540 on 1080 px.
                                    if (params.y + speedHeight > yscreen && params.y + speedHeight < yscreen + (speedHeight / 10 * 9)) {
                                        if (params.x > xscreen / 5 && params.x < (xscreen / 2)) {
                                            isNeedHide = true;
                                        } else {
                                            isNeedHide = false;
                                        }
                                    } else {
                                        isNeedHide = false;
                                    }
                                    Log.e("removeY", removeY + "");
                                } else {
                                    // Same test while the target is already showing, so isNeedHide
                                    // follows the finger on every move.
                                    if (params.y + speedHeight > yscreen && params.y + speedHeight < yscreen + (speedHeight / 10 * 9)) {
                                        if (params.x > xscreen / 5 && params.x < (xscreen / 2)) {
                                            isNeedHide = true;
                                        } else {
                                            isNeedHide = false;
                                        }
                                    } else {
                                        isNeedHide = false;
                                    }
                                }
                            }
                        } else {
                            // Moving back above the bottom area hides the target and clears both
                            // flags, so the next entry vibrates again.
                            if (VoucheDeleteViewManager.getInstance().isInit && VoucheDeleteViewManager.getInstance().isShowing()) {
                                VoucheDeleteViewManager.getInstance().hide();
                            }
                            isNeedHide = false;
                            isVibrator = false;
                        }
                        // The remove-zone test above uses the unclamped position; clamping happens
                        // afterwards. Example: x of -30 becomes 0.
                        if (params.x < 0) {
                            params.x = 0;
                        } else if (params.x + speedView.getWidth() > xscreen) {
                            params.x = xscreen - speedView.getWidth();
                        }
                        // The top is held at 0. At the bottom, at most 9/10 of the view may hang
                        // below the screen; past that y is set to yscreen minus a tenth of the
                        // height, e.g. 2000 - 60 = 1940 for a 600 px view.
                        if (params.y < 0) {
                            params.y = 0;
                        } else if (params.y + speedView.getHeight() > yscreen + (speedView.getHeight() / 10 * 9)) {
                            params.y = yscreen - (speedView.getHeight() / 10);
                        }
                        windowManager.updateViewLayout(speedView, params);
                        return true;
                }
                // Events other than down and move, such as cancel, are not consumed.
                return false;
            }
        });
        // Added last, after the params and all listeners are set up.
        windowManager.addView(speedView, params);
    }
    /**
     * isVibrator and isNeedHide are shared between move events and the following up event of one
     * drag.
     */
    private boolean isVibrator;
    private boolean isNeedHide;
    /**
     * Set by the posted runnable after layout. It stays 0 until then.
     */
    private int speedHeight;
    private int removeY;
    private InitData initData;

    /**
     * Called from the close button and from a drag released in the remove zone.
     */
    public void removeFloatingWidget() {
        if (speedView != null && windowManager != null) {
            windowManager.removeView(speedView);
        }
    }

    /**
     * Looks up a resource id by name and type in the app's package. getIdentifier returns 0 if
     * nothing matches.
     */
    public int getResId(String variableName, String resourceName) {
        return context.getResources().getIdentifier(variableName, resourceName, context.getPackageName());
    }

    /**
     * The item's checked state is not changed here, only in the callbacks below. The uid sent is
     * read from NutManager, and position must still index the same gift in the list when the
     * response arrives.
     */
    public void changeGiftStatus(String gift_code,String uid,int position,boolean b){
        String params = new QGParameter(context)
                .addParameter("uid", NutManager.getUID())
                .addParameter("gift_code", gift_code)
                .create();
        final HttpRequest<String> request = new HttpRequest<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getGift", result);
                // The toast text depends on whether the item was marked or unmarked.
                if(b){
                    Toaster.showShort("标记成功");
                }else{
                    Toaster.showShort("取消标记");
                }
                // The model item is updated before the adapter is told to redraw.
                gifts.get(position).setChecked(b);
                floatViewGiftsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                Toaster.showShort("标记失败");
                // A failure restores the state the item had before the request.
                gifts.get(position).setChecked(!b);
                floatViewGiftsAdapter.notifyDataSetChanged();
            }
        }.addParameter(params).post()
                .setUrl(Constant.HOST + "/v1/user/changeGiftStatus");
        DataManager.getInstance().requestHttp(request);
    }
    /**
     * Vibrates for 50 ms at amplitude 10 on API 26 and above; on older versions nothing happens.
     */
    private void vibrator() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, 10));
        }
    }
}
