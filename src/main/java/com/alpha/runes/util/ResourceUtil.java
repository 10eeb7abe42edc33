package com.alpha.runes.util;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the module needs no R of its own.
 * A name may also be given in the "R.drawable.x" form.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, "style", name);
    }

    public static int getAnim(Context context, String name) {
        return getIdByName(context, "anim", name);
    }

    private static int getIdByName(Context context, String type, String name) {
        if (name.startsWith("R.")) {
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
