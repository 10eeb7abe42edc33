package com.alpha.runes.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

/**
 * Status bar and navigation bar sizes.
 */
public class BarUtils {
    /**
     * Height of whatever lies above the content (real display height minus content height), set
     * by MiniRunesManager once the content is laid out.
     */
    public static int statusBarHeight;

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * True when the navigation bar is not hidden by the activity and takes part of the display.
     */
    public static boolean isNavBarVisible(Activity activity) {
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
