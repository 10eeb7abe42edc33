package com.demo.jg;

import static com.demo.jg.FloatBallTest.balls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.QGWebActivity;
import com.valrevia.activity.SwitchAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Float-ball rules: the idle ball tucks half away and snaps to the side it is dropped on; hideFloat removes it; a resume brings it back only while logged in. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallRulesTest {

    private final AppRunner app = new AppRunner();

    @Test
    public void theBallTucksAwayLeavesOnHideAndReturnsOnResumeOnlyWhileLoggedIn() throws Exception {
        QuDaoActivity game = app.startGame();
        FloatBallTest.logIn(app, game);
        assertTrue(app.runUntil(3_000, () -> balls(game).size() == 1));
        View ball = balls(game).get(0);
        app.run(2_000);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(-params.width / 2, params.x);

        // Dragged over the middle, it snaps to the right side.
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10 + screenWidth * 3 / 4, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10 + screenWidth * 3 / 4, 10, 0));
        assertEquals(screenWidth - params.width, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);

        QGManager.hideFloat();
        assertTrue(balls(game).isEmpty());
        assertTrue(QGManager.isFloatLogoRemoved());
        leaveAndComeBack(game);
        assertEquals(1, balls(game).size());

        QGManager.logout(game);
        assertTrue(balls(game).isEmpty());
        // The game answers a logout by opening the login again; the player closes it.
        assertTrue(app.runUntil(3_000, () -> app.current() instanceof SwitchAccountActivity));
        app.click("qg_title_close");
        assertTrue(app.runUntil(3_000, () -> app.current() == game));
        assertTrue(balls(game).isEmpty());
    }

    /** The player opens a page over the game and closes it: the game pauses and resumes. */
    private void leaveAndComeBack(QuDaoActivity game) throws Exception {
        QGManager.launchWebView(game, "http://127.0.0.1:18620/help");
        assertTrue(app.runUntil(3_000, () -> app.current() instanceof QGWebActivity));
        app.click("qg_web_close");
        assertTrue(app.runUntil(3_000, () -> app.current() == game));
    }
}
