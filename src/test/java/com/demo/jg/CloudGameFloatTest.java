package com.demo.jg;

import static com.demo.jg.FloatBallTest.balls;
import static com.demo.jg.FloatBallTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The float ball in a cloud game (the host has set Constant.veMessageIsInit): the ball's tap opens the cloud
 * settings panel, whose icons message the cloud client; left idle, the panel gives way to the ball.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameFloatTest {

    private final AppRunner app = new AppRunner();

    @Test
    public void theCloudBallOpensThePanelWhoseIconsMessageTheCloudClient() throws Exception {
        Constant.veMessageIsInit = true;
        QuDaoActivity game = app.startGame();
        FloatBallTest.logIn(app, game);
        assertTrue(app.runUntil(3_000, () -> balls(game).size() == 1));

        FloatBallTest.tap(balls(game).get(0));
        app.run(300);
        assertTrue(balls(game).isEmpty());
        View panel = panel(game);
        panel.findViewById(id("nut_set_hd")).performClick();
        assertEquals("标清", ((TextView) panel.findViewById(id("nut_tv_hd"))).getText().toString());
        panel.findViewById(id("nut_customer")).performClick();
        panel.findViewById(id("nut_exit_cg_game")).performClick();
        assertTrue(sent("{\"action\":\"switchVideoStream\"}"));
        assertTrue(sent("{\"action\":\"customerService\",\"serviceCenter\":\"1\"}"));
        assertTrue(sent("{\"action\":\"exitGame\"}"));

        app.run(5_500);
        assertNull(panel(game));
        assertEquals(1, balls(game).size());
    }

    /** The cloud settings panel window, or null. */
    private static View panel(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            if (view.findViewById(id("nut_exit_cg_game")) != null) {
                return view;
            }
        }
        return null;
    }

    private static boolean sent(String message) {
        return ShadowLog.getLogsForTag("vemsgchannel").stream().anyMatch(l -> l.msg.endsWith(": " + message));
    }
}
