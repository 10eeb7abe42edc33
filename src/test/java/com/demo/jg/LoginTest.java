package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game opens the SDK login, a player registers and picks a sub-account, the game gets it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void aNewPlayerRegistersPicksASubAccountAndTheGameGetsItsUidAndToken() throws Exception {
        AppRunner app = new AppRunner();
        LoginScreens screens = new LoginScreens(app);
        QuDaoActivity game = app.startGame();
        screens.openLogin(game);
        screens.register("player01", "abc123");
        screens.pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game && AppRunner.gameReceived("quick##")));
        String uid = QGManager.getUID();
        assertEquals("player01", AccountApi.byUid(uid).username);
        assertTrue(AppRunner.gameReceived("[username, quick##" + uid + ", password, " + AccountApi.subByUid(uid).token + "]"));
    }
}
