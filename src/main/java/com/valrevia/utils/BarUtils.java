package com.valrevia.utils;

import android.content.res.Resources;

public class BarUtils {

    /** Height of the system status bar in px, 0 if the system has none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
