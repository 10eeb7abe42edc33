/*
 * Shows a splash layout, makes the window draw edge to edge behind transparent system bars, then
 * hands control to the subclass. onCreate sets the layout, adjusts the window and schedules the
 * handoff. After a fixed three-second delay onSplashStop runs on the main thread, where the
 * subclass decides what comes next.
 */
package com.valrevia;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valrevia.utils.QGSdkUtils;

public abstract class NutGameSplashActivity extends Activity {

    /**
     * Bound to the main looper, so the delayed handoff runs on the UI thread and the subclass can
     * touch views or start activities from onSplashStop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up by name at runtime rather than through a compiled R field.
        setContentView(QGSdkUtils.getResId(this, "R.layout.nut_sdk_splash"));
        reSetStatusBar();
        openGameActivity();
    }

    /**
     * 开始游戏
     */
    public void openGameActivity() {
        // Fires once, 3000 ms after onCreate; nothing in this class cancels it, so onSplashStop
        // still runs if the activity finishes sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 3000);
    }

    /**
     * splash 停止调用
     */

    public abstract void onSplashStop();

    public void reSetStatusBar(){
        final WindowManager.LayoutParams attributes =
                getWindow().getAttributes();
        // Clears FLAG_FULLSCREEN by masking it out of the current flags, then writes the
        // attributes back so the change applies.
        attributes.flags =
                (attributes.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attributes);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // Fullscreen is added back right after being cleared, so the window ends with the flag
        // set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        // Lays content out under the status and navigation bars and hides the navigation bar;
        // LAYOUT_STABLE keeps the insets from changing when the bars show or hide.
        window
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Needed for setStatusBarColor to take effect, since the window must draw the system bar
        // backgrounds itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Display cutout modes exist only from Android P; SHORT_EDGES lets content extend into a
        // notch on the short edges of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 全面屏
            final WindowManager.LayoutParams attributess = getWindow().getAttributes();
            attributess.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributess);
        }
    }
}
