package com.alpha.runes.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Full display size in pixels, in the same coordinates as MotionEvent raw positions.
 */
public class DimensionUtil {

    public static int getWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
