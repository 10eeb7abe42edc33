package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/** Once the player has logged in, the float ball sits over the game and a tap opens the user center. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private final AppRunner app = new AppRunner();

    @Test
    public void afterLoginTheBallShowsOverTheGameAndATapOpensTheUserCenter() throws Exception {
        QuDaoActivity game = app.startGame();
        assertTrue(balls(game).isEmpty());

        logIn(app, game);
        assertTrue(app.runUntil(3_000, () -> balls(game).size() == 1));

        tap(balls(game).get(0));
        assertTrue(app.runUntil(3_000, () -> app.current() instanceof GameSliderBarActivityV2));
        assertTrue(balls(game).isEmpty());

        app.click("qg_slider_blank_part");
        assertTrue(app.runUntil(3_000, () -> app.current() == game && balls(game).size() == 1));
    }

    /** Opens the SDK login from the game, registers a player and enters its sub-account. */
    static void logIn(AppRunner app, QuDaoActivity game) throws Exception {
        new LoginScreens(app).logIn(game, "ball" + SystemClock.uptimeMillis() % 100000);
        assertEquals(game, QGManager.getActivity());
    }

    /** The float-ball windows (an image window) that the game activity's window manager holds. */
    static List<View> balls(Activity activity) {
        List<View> balls = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            if (view instanceof ImageView) {
                balls.add(view);
            }
        }
        return balls;
    }

    /** A finger down and up on the same spot. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
