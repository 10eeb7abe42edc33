package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: after login the game opens the user center; its page is the player's, is answered, and closes. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void theGameOpensThePlayersUserCenterAndThePageClosesIt() throws Exception {
        AppRunner app = new AppRunner();
        UserCenter.open(app, "player01");
        String authToken = AccountApi.byUid(QGManager.getUID()).authToken;
        assertTrue(UserCenter.pageUrl(), UserCenter.pageUrl().startsWith("http://127.0.0.1:18620/userCenter/payment/?authToken=" + authToken + "&"));

        app.js("JObject", "{\"action\":\"getPackageName\"}");
        app.run(300);
        assertEquals("{\"action\":\"getPackageName\",\"params\":{\"packName\":\"com.demo.jg\"}}", UserCenter.lastToPage());

        app.js("JObject", "{\"action\":\"closeUserCenter\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof QuDaoActivity));
    }
}
