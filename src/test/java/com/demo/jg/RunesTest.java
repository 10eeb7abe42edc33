package com.demo.jg;

import static com.demo.jg.SpeedUpTest.shows;
import static com.demo.jg.SpeedUpTest.speedsSent;
import static com.demo.jg.SpeedUpTest.tap;
import static com.demo.jg.SpeedUpTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alpha.runes.enu.RunesStatusCode;
import com.alpha.runes.util.Constants;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.view.MiniRunesDialogManagerNew;
import com.alpha.runes.view.RunesManager;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * A game's use of the full speed-up (RunesManager): init fetches the config from the
 * speed-up server, shows the float ball, and a speed set by the game reaches the native library.
 */
@RunWith(RobolectricTestRunner.class)
public class RunesTest {

    /** What a game passes RunesManager.init (as RunnableUtil does). */
    static HashMap<String, String> params(String appKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelCode", "YOUR_CHANNEL_CODE");
        map.put("appKey", appKey);
        map.put("floatBall", "1");
        return map;
    }

    static StringBuilder init(Activity game, HashMap<String, String> params) {
        StringBuilder result = new StringBuilder();
        RunesManager.getInstance().init(params, game, new RunesManager.InitRunesManagerCallback() {
            @Override
            public void onSuccess() {
                result.append("success");
            }

            @Override
            public void onFailed(RunesStatusCode code) {
                result.append("failed:").append(code);
            }
        });
        return result;
    }

    @Test
    public void initFetchesTheConfigShowsTheBallAndSpeedsReachTheNativeLibrary() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        StringBuilder result = init(game, params("YOUR_APP_KEY"));
        assertTrue(app.runUntil(10_000, () -> result.length() > 0));
        assertEquals("success", result.toString());
        // the config is applied on the request's thread: the token is saved just after success is told
        assertTrue(app.runUntil(2_000, () -> !PreferencesUtil.getString(game, "alpha_runes_token", "").isEmpty()));
        app.run(300);
        assertTrue(shows("x10"));
        RunesManager.getInstance().setSpeed(3f);
        app.run(300);
        assertEquals("3.0", speedsSent());
        assertEquals("加速已开启", ShadowToast.getTextOfLatestToast());
        RunesManager.getInstance().showRunesDialog(game);
        assertTrue(app.runUntil(2_000, () -> MiniRunesDialogManagerNew.getInstance().isShowing()));
        // a preset picked in the dialog goes to the ball that opened it, and started reaches the native library
        tapText("5x");
        app.run(300);
        assertTrue(shows("x5"));
        tap("alpha_img_start_pause");
        app.run(300);
        assertEquals("3.0,5.0", speedsSent());
        // the eye in the dialog hides the shown ball
        tap("alpha_img_open");
        app.run(300);
        assertEquals("2", PreferencesUtil.getString(game, "alpha_runes_speed_show", ""));
        assertFalse(shows("x5"));
    }

    @Test
    public void aChannelTheServerRefusesGetsItsMessageAndNoFloatBall() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        StringBuilder result = init(game, params(""));
        assertTrue(app.runUntil(10_000, () -> ShadowToast.shownToastCount() > 0));
        assertEquals("该渠道不支持", ShadowToast.getTextOfLatestToast());
        assertEquals("", result.toString());
        assertEquals("2", PreferencesUtil.getString(game, "alpha_runes_speed_show", ""));
        assertFalse(shows("x10"));
    }

    @Test
    public void aConfigThatCannotBeReadOrFetchedFailsTheInitOfEitherModule() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        HashMap<String, String> noToken = params("YOUR_APP_KEY");
        noToken.put("speedConfig", "{}");
        assertEquals("failed:INITERROR", init(game, noToken).toString());
        String host = Constants.speedHost;
        BackendServer.route("/unreadable/speed/init", params -> "not encrypted");
        for (String badHost : new String[] {host + "/unreadable", "http://localhost:1"}) {
            Constants.speedHost = badHost;
            StringBuilder full = init(game, params("YOUR_APP_KEY"));
            assertTrue(app.runUntil(10_000, () -> full.length() > 0));
            StringBuilder mini = SpeedUpRulesTest.init(game, params("YOUR_APP_KEY"));
            assertTrue(app.runUntil(10_000, () -> mini.length() > 0));
            assertEquals(badHost, "failed:INITERROR failed:INITERROR", full + " " + mini);
        }
        Constants.speedHost = host;
    }
}
