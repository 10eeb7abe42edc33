/*
 * Streams this process's own logcat output in time format on a background thread and hands each
 * line, optionally filtered by a keyword, to LogOverlay.appendColoredLog. start and stop toggle a
 * shared volatile running flag, and stop also destroys the logcat process so that a blocked read
 * returns. Lines only appear once LogOverlay has been initialised.
 */
package com.valrevia.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LogcatReader {
    private static Thread logThread;
    private static volatile boolean running = false;
    private static Process logcatProcess;

    private static String filter = null; // 关键字过滤

    public static void start(){
        // A second start while running returns without starting another reader.
        if (running) return;
        running = true;

        logThread = new Thread(() -> {
            try {
                int pid = android.os.Process.myPid();
                // "-v time" prefixes each line with date and time, which appendColoredLog colours
                // green.
                String cmd = "logcat --pid=" + pid + " -v time";
                logcatProcess = Runtime.getRuntime().exec(cmd);

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(logcatProcess.getInputStream()));

                String line;
                while (running && (line = reader.readLine()) != null) {
                    // Case-sensitive substring match; a null filter lets every line through.
                    if (filter != null && !line.contains(filter)) continue;
                    LogOverlay.appendColoredLog(line);
                }
            } catch (Exception e) {
                // Also reached if readLine throws after stop destroys the process.
                LogOverlay.appendColoredLog("LogcatReader error: " + e.getMessage());
            } finally {
                // Only the thread that is still the current logThread clears running, so a reader
                // left over from before a stop/start cycle cannot halt its successor.
                if (Thread.currentThread() == logThread) running = false;
            }
        });
        logThread.start();
    }

    public static void stop() {
        // The loop ends at its next check; destroying the process ends a read that is still
        // blocked.
        running = false;
        if (logcatProcess != null) {
            logcatProcess.destroy();
            logcatProcess = null;
        }
    }

    public static void setFilter(String keyword) {
        filter = keyword;
    }
}
