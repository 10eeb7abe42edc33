package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.SwitchAccountActivity;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's logout, and the account login on the login screen the game opens again. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void afterLogoutTheGameOpensLoginAndThePlayerLogsInWithAccountAndPassword() throws Exception {
        AppRunner app = new AppRunner();
        LoginScreens screens = new LoginScreens(app);
        QuDaoActivity game = app.startGame();
        screens.openLogin(game);
        screens.register("leaver01", "abc123");
        screens.pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game && AppRunner.gameReceived("quick##")));
        String uid = QGManager.getUID();
        String oldAuth = QGManager.getAuthToken();

        game.logOut();
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        app.run(500);
        assertEquals("", QGManager.getUID());
        assertEquals(40004, LoginScreens.post("/v1/user/loginByToken", "authToken=" + oldAuth).getInt("code"));
        assertEquals("leaver01", ((EditText) screens.view("qg_login_account")).getText().toString());

        app.click("qg_login_wx");
        app.run(300);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("微信"));
        assertTrue(app.current() instanceof SwitchAccountActivity);

        screens.type("qg_login_password", "abc999");
        app.click("qg_login_btn");
        assertTrue(app.runUntil(10_000, () -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        screens.type("qg_login_password", "abc123");
        app.click("qg_login_btn");
        assertTrue(app.runUntil(10_000, () -> screens.row("小号1") != null));
        screens.pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game));
        assertEquals(uid, QGManager.getUID());
        assertEquals(2, LoginScreens.gameLines("quick##" + uid));
        assertTrue(AppRunner.gameReceived("quick##" + uid + ", password, " + AccountApi.subByUid(uid).token + "]"));

    }
}
