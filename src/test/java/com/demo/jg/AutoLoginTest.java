package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.manager.NutLoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login for a returning player: the remembered account logs in by itself and enters its default sub-account. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void aRememberedAccountEntersItsDefaultSubAccountWithoutATap() throws Exception {
        AppRunner app = new AppRunner();
        QuDaoActivity game = app.startGame();
        // Left by an earlier run: the account with two sub-accounts, the second one its default, remembered here.
        JSONObject account = LoginScreens.post("/v1/user/register", "username=back01&password=abc123").getJSONObject("data");
        String auth = account.getString("authtoken");
        String second = LoginScreens.post("/v1/user/addSubUser", "authToken=" + auth + "&nickName=second")
                .getJSONObject("data").getJSONObject("userdata").getJSONArray("bindUsers").getJSONObject(1).getString("uid");
        LoginScreens.post("/v1/user/setSubUserAutoLogin", "authToken=" + auth + "&subUid=" + second + "&autoLogin=1");
        NutLoginManager.getInstance().saveAccountInfo(game, "back01", "abc123");

        game.openSDKLogin();
        assertTrue(app.runUntil(10_000, () -> AppRunner.gameReceived("quick##" + second)));
        assertTrue(app.runUntil(10_000, () -> app.current() == game));
        assertEquals(second, QGManager.getUID());
    }
}
