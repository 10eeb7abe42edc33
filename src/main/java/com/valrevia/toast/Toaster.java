package com.valrevia.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 全局吐司: 可在任意线程调用, 在主线程以应用上下文显示。
 */
public class Toaster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static int sGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static boolean sGravitySet = false;

    private Toaster() {
    }

    public static void setGravity(int gravity) {
        sGravity = gravity;
        sGravitySet = true;
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int duration) {
        Log.d("Toaster", String.valueOf(text));
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Application application = currentApplication();
                if (application == null) {
                    return;
                }
                Toast toast = Toast.makeText(application, text, duration);
                if (sGravitySet) {
                    toast.setGravity(sGravity, 0, 0);
                }
                toast.show();
            }
        });
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.e("Toaster", "no application: " + e.toString());
            return null;
        }
    }
}
