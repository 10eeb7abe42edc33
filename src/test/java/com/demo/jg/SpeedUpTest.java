package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alpha.runes.view.MiniRunesDialogManagerNew;
import com.alpha.runes.view.MiniRunesFloatBallManager;
import com.valrevia.alpha.AlphaAsst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

/**
 * SDK init starts the speed-up (initOther → AlphaAsst → MiniRunesManager); the game opens
 * its dialog (AlphaAsst.showAlphaPopup), the player shows the float ball, picks a speed and
 * starts it, and the speed reaches the native library (Tool.update).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {

    @Test
    public void gameStartInitsSpeedUpAndAPickedSpeedReachesTheNativeLibrary() throws Exception {
        AppRunner app = startGame();
        AlphaAsst.getInstance().showAlphaPopup(null);
        assertTrue(app.runUntil(2_000, () -> MiniRunesDialogManagerNew.getInstance().isShowing()));
        assertTrue(shows("加速器"));
        tap("alpha_img_open");
        app.run(600);
        assertTrue(MiniRunesFloatBallManager.getInstance().isShowing());
        tapText("5x");
        tap("alpha_img_start_pause");
        app.run(300);
        assertEquals("5.0", speedsSent());
        assertTrue(shows("x5"));
        tapBall(100, 100);
        app.run(300);
        assertEquals("5.0,1.0", speedsSent());
    }

    /** Starts the game as the launcher does, up to SDK init and the speed-up's init. */
    static AppRunner startGame() throws Exception {
        AppRunner app = new AppRunner();
        app.startGame();
        assertTrue(app.runUntil(10_000, () -> AlphaAsst.getInstance().isInitialization));
        assertFalse(AlphaAsst.getInstance().isInitFailed);
        return app;
    }

    /** Speeds the module handed to the native library's update, from the line it logs with each. */
    static String speedsSent() {
        return ShadowLog.getLogsForTag("nutgame").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("runSpped:")).map(m -> m.substring(9, m.indexOf(' ')))
                .collect(Collectors.joining(","));
    }

    /** The windows added through the WindowManager (activities and the module's overlays), oldest first. */
    static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The shown view `idName` in the newest window that has one, or null. */
    static View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            View view = all.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    static void tap(String idName) {
        View view = find(idName);
        assertNotNull("no " + idName + " on screen", view);
        System.out.println("== tap " + idName);
        view.performClick();
    }

    /** Whether some window shows a text `text`. */
    static boolean shows(String text) {
        return windows().stream().anyMatch(w -> findText(w, text) != null);
    }

    /** Taps the shown text `text` (its clickable row) in the newest window that has it. */
    static void tapText(String text) {
        List<View> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            View view = findText(all.get(i), text);
            if (view != null) {
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                System.out.println("== tap " + text);
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on screen");
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the float ball: down at (x, y), moved to and lifted at (toX, toY). */
    static void dragBall(float x, float y, float toX, float toY) {
        View ball = find("alpha_frame_float_view_root");
        assertNotNull("no float ball", ball);
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        if (toX != x || toY != y) {
            touch(ball, MotionEvent.ACTION_MOVE, toX, toY);
        }
        touch(ball, MotionEvent.ACTION_UP, toX, toY);
    }

    static void tapBall(float x, float y) {
        System.out.println("== tap float ball");
        dragBall(x, y, x, y);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
