package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After login the game opens the user center; its page is the player's, is answered, shows a message, and closes. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void theGameOpensThePlayersUserCenterAndThePageClosesIt() throws Exception {
        AppRunner app = new AppRunner();
        UserCenter.open(app, "player01");
        String authToken = AccountApi.byUid(QGManager.getUID()).authToken;
        String page = UserCenter.pageUrl();
        assertTrue(page, page.startsWith("http://127.0.0.1:18620/userCenter/") && page.contains("?authToken=" + authToken + "&"));

        app.js("JObject", "{\"action\":\"getPackageName\"}");
        app.run(300);
        assertEquals("{\"action\":\"getPackageName\",\"params\":{\"packName\":\"com.demo.jg\"}}", UserCenter.lastToPage());

        // the page's message dialog: shown over the user center, "我知道了" closes it
        app.js("JObject", "{\"action\":\"showComDialog\",\"params\":{\"message\":\"今日游戏时间已用完\",\"code\":\"1\"}}");
        assertTrue(app.runUntil(5_000, () -> AppRunner.dialogText().contains("今日游戏时间已用完")));
        app.click("nut_tv_alert_right");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof GameSliderBarActivityV2));

        app.js("JObject", "{\"action\":\"closeUserCenter\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof QuDaoActivity));
    }
}
