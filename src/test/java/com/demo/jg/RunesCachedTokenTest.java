package com.demo.jg;

import static com.demo.jg.SpeedUpTest.speedsSent;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.view.RunesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A later start of the game reuses the token and config the first start saved. */
@RunWith(RobolectricTestRunner.class)
public class RunesCachedTokenTest {

    @Test
    public void aLaterStartWithTheSavedTokenStillSpeedsUp() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        // As the first start left them (RunesManager.initData).
        PreferencesUtil.saveString(game, "alpha_runes_token", "c3BlZWQ=");
        PreferencesUtil.saveString(game, "alpha_aes_str", "{\"token\":\"c3BlZWQ=\",\"gameLib\":\"{\\\"version\\\":1,"
                + "\\\"list\\\":[]}\",\"engineName\":\"native\",\"engineCode\":0,\"mode\":1,\"ratio\":\"1\"}");
        StringBuilder result = RunesTest.init(game, RunesTest.params("YOUR_APP_KEY"));
        assertEquals("success", result.toString());
        RunesManager.getInstance().setSpeed(2f);
        app.run(300);
        assertEquals("2.0", speedsSent());
    }
}
