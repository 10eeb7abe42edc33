package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;

import backend.AccountApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switching sub-accounts from the sub-account list and from the user center reaches the game as a switch. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Test
    public void anotherSubAccountFromTheListOrTheUserCenterReachesTheGameAsASwitch() throws Exception {
        AppRunner app = new AppRunner();
        LoginScreens screens = new LoginScreens(app);
        QuDaoActivity game = app.startGame();
        game.mIsSupportGLES3 = true;
        screens.openLogin(game);
        screens.register("switcher", "abc123");
        screens.pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game && AppRunner.gameReceived("quick##")));
        String first = QGManager.getUID();
        assertEquals(0, LoginScreens.gameLines("changeZhangHao"));

        // The list again: add a sub-account and play it.
        screens.openLogin(game);
        assertTrue(app.runUntil(10_000, () -> screens.row("小号1") != null));
        app.click("qg_switch_account_add");
        app.run(300);
        screens.type("qg_add_account_edit", "alt");
        app.click("qg_add_account_btn_confim");
        assertTrue(app.runUntil(10_000, () -> screens.row("alt") != null));
        screens.row("alt").findViewById(game.getResources().getIdentifier("nut_rl_checkbox", "id", game.getPackageName())).performClick();
        assertTrue(app.runUntil(10_000, () -> !AccountApi.byUid(first).defaultSub.isEmpty()));
        screens.pick("alt");
        assertTrue(app.runUntil(10_000, () -> app.current() == game));
        String second = QGManager.getUID();
        assertEquals("alt", AccountApi.subByUid(second).nickName);
        assertEquals(second, AccountApi.byUid(first).defaultSub);
        assertEquals(AccountApi.byUid(first), AccountApi.byUid(second));
        assertTrue(AppRunner.gameReceived("[username, quick##" + second + ", password, " + AccountApi.subByUid(second).token + "]"));
        assertEquals(1, LoginScreens.gameLines("changeZhangHao"));

        // The user center's page logs in the first sub-account and hands it over.
        QGManager.showUserCenter(game);
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2));
        JSONObject data = LoginScreens.post("/v1/user/subUserLogin",
                "authToken=" + QGManager.getAuthToken() + "&subUid=" + first).getJSONObject("data");
        app.js("JObject", new JSONObject().put("action", "switchAccount").put("params", new JSONObject()
                .put("uid", first).put("nickName", "小号1").put("authToken", data.getString("authtoken"))
                .put("token", data.getJSONObject("userdata").getString("token")).put("username", "switcher")).toString());
        assertTrue(app.runUntil(10_000, () -> app.current() == game));
        assertEquals(first, QGManager.getUID());
        assertEquals("小号1", QGManager.getUserName());
        assertTrue(AppRunner.gameReceived("[username, quick##" + first + ", password, " + AccountApi.subByUid(first).token + "]"));
        assertEquals(2, LoginScreens.gameLines("changeZhangHao"));

        // The list's "切换账号": another main account, registered there, and its sub-account.
        screens.openLogin(game);
        assertTrue(app.runUntil(10_000, () -> screens.row("小号1") != null));
        app.click("qg_switch_account_change");
        app.run(300);
        screens.register("other01", "abc123");
        screens.pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game));
        String third = QGManager.getUID();
        assertEquals("other01", AccountApi.byUid(third).username);
        assertTrue(AppRunner.gameReceived("[username, quick##" + third + ", password, " + AccountApi.subByUid(third).token + "]"));
        assertEquals(3, LoginScreens.gameLines("changeZhangHao"));
    }
}
