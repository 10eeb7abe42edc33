package com.valrevia.floatwindow.utils;

import android.app.Activity;

import com.valrevia.utils.QGSdkUtils;

public class SystemUtils {

    /** Width of the activity's display in px, in the current orientation. */
    public static int getScreenWidth(Activity activity) {
        return QGSdkUtils.getPhoneWidthPixels(activity);
    }

    /** Height of the activity's display in px, in the current orientation. */
    public static int getScreenHeight(Activity activity) {
        return QGSdkUtils.getPhoneHeightPixels(activity);
    }
}
