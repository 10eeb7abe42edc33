/*
 * Reads this process's logcat output on a background thread and writes each line into a TextView
 * and ScrollView supplied by the caller, with the first two space-separated tokens in green and
 * the rest in white. The reader thread never touches views: each line is posted to a main-looper
 * Handler, and the scroll is posted again with a delay. running and logProcess are volatile
 * because start, stop and the reader thread share them.
 */
package com.valrevia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LogcatViewer {
    private final Activity activity;
    private final TextView logTextView;
    private final ScrollView scrollView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private Thread logThread;
    private volatile Process logProcess;
    private volatile boolean running = false;

    public LogcatViewer(Activity activity, TextView logTextView, ScrollView scrollView) {
        this.activity = activity;
        this.logTextView = logTextView;
        this.scrollView = scrollView;
    }

    // 开始实时读取日志
    public void start() {
        // A second start while running returns without starting another reader.
        if (running) return;
        running = true;

        logThread = new Thread(() -> {
            try {
                String pid = String.valueOf(android.os.Process.myPid());

                // 只读取本进程日志
                Process process = Runtime.getRuntime().exec("logcat --pid=" + pid);
                // Published before reading so that stop, on another thread, can destroy the
                // process.
                logProcess = process;

                // try-with-resources closes the reader, and finally destroys the process, even
                // when the loop ends because running went false.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while (running && (line = reader.readLine()) != null) {
                        // Copied into an effectively final local so the lambda can capture it.
                        String finalLine = line;
                        // One task is posted per line; the Handler runs them in posting order, so
                        // lines appear in read order.
                        uiHandler.post(() -> appendColoredLog(finalLine));
                    }
                } finally {
                    process.destroy();
                }
            } catch (Exception e) {
                // running stays true after a failure here, so later start calls return early until
                // stop is called.
                e.printStackTrace();
            }
        });
        logThread.start();
    }

    // 给日志着色
    private void appendColoredLog(String line) {
        // Runs on the UI thread. The split is the same as in LogOverlay.appendColoredLog, and a
        // line without two spaces, or one that starts with a space, is all white.
        int firstSpace = line.indexOf(" ");
        int secondSpace = line.indexOf(" ", firstSpace + 1);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (firstSpace > 0 && secondSpace > 0) {
            String time = line.substring(0, secondSpace); // 日期&时间
            String rest = line.substring(secondSpace);

            // append returns the builder, so setSpan applies to it; the green span starts at 0
            // because the builder is new.
            builder.append(time).setSpan(
                    new ForegroundColorSpan(Color.parseColor("#4CAF50")), // 绿色
                    0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The start index, builder length minus rest length, equals time.length().
            builder.append(rest).setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FFFFFF")), // 白色
                    builder.length() - rest.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(line).setSpan(
                    new ForegroundColorSpan(Color.WHITE),
                    0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        logTextView.append(builder);
        // The newline is added outside the spans. The scroll is posted 100 ms later so that layout
        // of the new text has run before fullScroll measures the content.
        logTextView.append("\n");

        // 自动滚动
        uiHandler.postDelayed(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN), 100);
    }

    /**
     * Interrupting does not unblock a pending readLine, so the logcat process is destroyed, which
     * ends the read and lets the loop exit.
     */
    public void stop() {
        // Cleared first so the loop exits at its next check even if a read still returns a line.
        running = false;
        // The volatile field is read once into a local, since the reader thread may change it.
        Process process = logProcess;
        if (process != null) {
            process.destroy();
        }
        // Nulled so the next start builds a fresh thread; start itself checks only running.
        if (logThread != null) {
            logThread.interrupt();
            logThread = null;
        }
    }
}
