package com.valrevia.utils;

import android.content.Context;

/**
 * Resource ids by plain name (no "R." prefix).
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDimens(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }
}
