// Stand-in for the customer-service plugin's com.qk.plugin.customservice.utils.QKResourceUtil (not
// served): looks a resource id up by name in the app's package (0 when absent).
package com.qk.plugin.customservice.utils;

import android.content.Context;

public class QKResourceUtil {
    public static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
