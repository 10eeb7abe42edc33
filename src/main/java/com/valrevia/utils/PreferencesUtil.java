package com.valrevia.utils;

import android.content.Context;

public class PreferencesUtil {

    /** Same store as QGSdkUtils.getString/saveString. */
    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("nut_game_q_sdk", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
