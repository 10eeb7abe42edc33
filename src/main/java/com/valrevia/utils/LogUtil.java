/*
 * Wraps android.util.Log with a global on/off switch, a default tag, and splitting of long
 * messages into pieces of 3000 characters, each logged as its own entry at the chosen level. Every
 * public method funnels into print, and the single-argument d and e take their tag from the call
 * stack through autoTag.
 */
package com.valrevia.utils;

import android.util.Log;

@SuppressWarnings("unused")
public class LogUtil  {

    /**
     * Applies to every level, errors included.
     */
    private static boolean ENABLE_LOG = true;
    /**
     * Log entries longer than the logger's limit are cut off, so messages are written in pieces of
     * at most this many characters.
     */
    private static final int MAX_LEN = 3000;

    public static void setEnable(boolean enable) {
        ENABLE_LOG = enable;
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    private static void print(int level, String tag, String msg, Throwable tr) {
        // A null message is dropped, and an empty message logs nothing because the loop never
        // runs.
        if (!ENABLE_LOG || msg == null) return;

        if (tag == null || tag.isEmpty()) {
            tag = "nutgame";
        }

        int len = msg.length();
        int off = 0;
        // Example: a 7000-character message is written as the pieces 0–3000, 3000–6000 and
        // 6000–7000.
        while (off < len) {
            int end = Math.min(len, off + MAX_LEN);
            String part = msg.substring(off, end);

            switch (level) {
                case Log.VERBOSE: Log.v(tag, part); break;
                case Log.DEBUG: Log.d(tag, part); break;
                case Log.INFO: Log.i(tag, part); break;
                case Log.WARN: Log.w(tag, part); break;
                case Log.ERROR:
                    if (tr != null) {
                        // tr is attached to every piece, so a split message prints the stack trace
                        // once per piece.
                        Log.e(tag, part, tr);
                    } else {
                        Log.e(tag, part);
                    }
                    break;
            }

            off = end;
        }
    }

    public static String autoTag() {
        // Frame 0 is autoTag itself and LogUtil frames are skipped, so the first other frame is
        // the caller; its file name minus ".java" becomes the tag. Frames without a file name are
        // passed over, and if none qualify, the default tag is used.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement el : stack) {
            if (!el.getClassName().equals(LogUtil.class.getName())) {
                String fileName = el.getFileName();
                if (fileName != null) {
                    return fileName.replace(".java", "");
                }
            }
        }
        return "nutgame";
    }

    /**
     * The extra d and autoTag calls add only LogUtil frames, which autoTag skips.
     */
    public static void d(String msg) {
        d(autoTag(), msg);
    }

    public static void e(String msg) {
        e(autoTag(), msg);
    }
}
