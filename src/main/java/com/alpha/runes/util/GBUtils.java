package com.alpha.runes.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen shape checks.
 */
public class GBUtils {

    /**
     * True when the display has a cutout (notch) reported for the activity's window.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
