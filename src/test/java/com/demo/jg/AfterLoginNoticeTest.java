package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.activity.TempActivty;

import backend.SystemApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice of the login node shows over the login screen until declined for today. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginNoticeTest {

    @Test
    public void theLoginNoticeShowsAtLoginAndNotAgainOnceDeclinedForToday() throws Exception {
        SystemApi.NOTICES.add(new JSONObject().put("showNode", "2").put("url", "http://127.0.0.1:18620/notice/2")
                .put("createTime", "1719792000").put("channelCode", "").put("versionNo", "").put("title", "活动公告")
                .put("showTimes", "3").put("user", ""));
        AppRunner app = new AppRunner();
        QuDaoActivity game = app.startGame();
        game.openSDKLogin();
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof TempActivty));
        WebView page = AppRunner.find(app.current().getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18620/notice/2/theme/FF774E", shadowOf(page).getLastLoadedUrl());
        app.js("JObject", "{\"action\":\"closeNotice\",\"params\":{\"dontShow\":true}}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof SwitchAccountActivity));

        new LoginScreens(app).registerAndPlay(game, "notice01");
        game.logOut(); // the game's logout notifier opens the login screen again
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        app.run(1_000);
        assertTrue(app.current() instanceof SwitchAccountActivity);
    }
}
