/*
 * Writes each message to Logcat at the matching level and passes a level-prefixed copy, such as
 * "ERROR/Net: timeout", to LogOverlay.append.
 */
package com.valrevia.utils;

import android.util.Log;

public class AppLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        LogOverlay.append("DEBUG/" + tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        LogOverlay.append("INFO/" + tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        LogOverlay.append("ERROR/" + tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        LogOverlay.append("WARN/" + tag + ": " + msg);
    }
}
