/*
 * Shows log lines in a translucent window that does not take focus, pinned to the bottom of the
 * screen and built from a TextView inside a ScrollView that is added straight to the
 * WindowManager. init must run first: until it does, and after remove, logTextView is null and
 * append and clear do nothing. Text changes are posted to a main-looper Handler, so callers on any
 * thread may log. Each posted task checks logTextView again because remove may run in between.
 * appendColoredLog splits a line at its second space, so the first two tokens, such as logcat's
 * date and time, are green and the rest is white.
 */
package com.valrevia.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

public class LogOverlay {
    private static WindowManager windowManager;
    private static TextView logTextView;
    private static ScrollView scrollView;
    /**
     * Bound to the main looper so that view changes requested from background threads, such as the
     * LogcatReader thread, run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    private static WindowManager.LayoutParams params;

    public static void init(Context ctx) {
        // Repeated calls are ignored while an overlay exists, so only one window is added; once
        // remove clears logTextView, init builds a new one.
        if (logTextView != null) return;
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        logTextView = new TextView(ctx);
        logTextView.setBackgroundColor(0xAA000000); // 半透明黑色
        logTextView.setTextColor(0xFF00FF00); // 默认绿色，新日志可单独着色
        logTextView.setTextSize(12f);
        logTextView.setPadding(10, 10, 10, 10);

        scrollView = new ScrollView(ctx);
        scrollView.addView(logTextView);

        // Fixed height in pixels, while the width matches the parent.
        int windowHeight = 550;

        // 初始窗口参数
        params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                windowHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.BOTTOM; // 默认底部
        // The flags above keep the window from taking focus and let touches outside it pass to the
        // windows behind.
        windowManager.addView(scrollView, params);
    }

    public static void append(final String msg) {
        if (logTextView == null) return;
        // The outer check avoids posting before init; the inner check covers remove running before
        // the task does.
        mainHandler.post(() -> {
            if (logTextView == null) return;
            logTextView.append(msg + "\n");
            // Scrolling after each line keeps the newest entry in view.
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        });
    }

    public static void appendColoredLog(final String msg) {
        // Example: for "01-02 10:00:00.123 D/Tag: hi", firstSpace is 5 and secondSpace is 18, so
        // the green part is "01-02 10:00:00.123".
        int firstSpace = msg.indexOf(" ");
        int secondSpace = msg.indexOf(" ", firstSpace + 1);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Both spaces must exist and the line must not start with a space; otherwise the whole
        // line is white.
        if (firstSpace > 0 && secondSpace > 0) {
            String timePart = msg.substring(0, secondSpace);  // 时间部分
            // messagePart keeps its leading space, so the two parts joined equal msg.
            String messagePart = msg.substring(secondSpace);  // 消息部分

            // start is 0 here because the builder is still empty.
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(timePart);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(0xFF00FF00),  // 绿色
                    start, spannableStringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            int start2 = spannableStringBuilder.length();
            spannableStringBuilder.append(messagePart);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(0xFFFFFFFF),  // 白色
                    start2, spannableStringBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } else {
            spannableStringBuilder.append(msg);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(0xFFFFFFFF),
                    0, msg.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        mainHandler.post(() -> {
            if (logTextView == null) return;
            // The newline is appended inside the task, after the spans are set;
            // SPAN_EXCLUSIVE_EXCLUSIVE spans do not grow over text added at their end, so the
            // newline stays uncoloured.
            logTextView.append(spannableStringBuilder.append("\n"));
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        });
    }


    public static void clear() {
        if (logTextView == null) return;
        mainHandler.post(() -> {
            if (logTextView == null) return;
            // Empties the text but leaves the window in place.
            logTextView.setText("");
        });
    }

    /**
     * Runs at once on the calling thread rather than being posted; nulling logTextView turns
     * pending and later append and clear calls into no-ops and lets init build a new overlay.
     */
    public static void remove() {
        if (logTextView != null) {
            windowManager.removeViewImmediate(scrollView);
            logTextView = null;
        }
    }
}
