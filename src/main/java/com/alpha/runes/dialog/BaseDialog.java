/*
 * Base class for the package's dialogs: every constructor calls the subclass's init(), onCreate
 * stretches the window to the screen's pixel size with no background dim, and the $ helpers return
 * typed views.
 */
package com.alpha.runes.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alpha.runes.util.ResourceUtil;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    /**
     * init() runs here, before any subclass constructor body or field initializer, so a subclass
     * can rely only on mContext inside init().
     */
    public BaseDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context, "RunesDialog"));
        mContext = context;
        init();
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    protected BaseDialog(Activity context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowParams();
    }

    /**
     * Runs from onCreate, when the dialog is first created or shown; width and height are raw
     * pixel counts, e.g. 1080 by 2340.
     */
    protected void initWindowParams() {
        Window window = getWindow();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float density = displayMetrics.density; // 设备像素密度
        int screenWidth = displayMetrics.widthPixels; // 设备屏幕宽度（px）
        int screenHeight = displayMetrics.heightPixels; // 设备屏幕高度（px）
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth;
        params.height = screenHeight;
        window.setDimAmount(0);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    /**
     * The cast is unchecked, so a view of the wrong type throws ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T $(int resId) {
        return (T) findViewById(resId);
    }

    public <T extends View> T $(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

}
