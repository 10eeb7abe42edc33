package com.demo.jg;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.activity.GameSliderBarActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android would, under Robolectric: the backend stand-in, then the launcher
 * activity; it follows each screen and prints what it shows and what the game received. A player's
 * taps are scripted: the notice is closed, the game asks for login and the player registers and
 * plays, the game reports its role and buys 60 gems, the player comes back from the pay app to an
 * unpaid order and closes the pay page, then the back key leads to the exit dialog.
 * Run: mvn -B -ntp -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner();
        QuDaoActivity game = app.startGame();
        new LoginScreens(app).logIn(game, "player01");
        // The game reports its role as it does after entering a server: its name, then the full role (type 9999).
        game.setStringValue("勇者", 1);
        game.setStringValue("1@r1001@12@s1@一区@公会@g1@100@p1@战士@1@999@2@t1@会长@@1700000000", 9999);
        app.run(1_000);
        game.pay(600f, "cp-001", "1##2##60元宝");
        app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2);
        app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"60元宝\",\"goodsPrice\":\"6.00\","
                + "\"payPrice\":\"6.00\",\"payTypeId\":\"88\",\"discountRate\":\"1\"}}");
        app.run(1_000);
        app.leaveAndComeBack();
        app.run(2_000);
        app.js("JObject", "{\"action\":\"closeUserCenter\",\"params\":{}}");
        app.run(2_000);
        app.back();
        app.run(1_000);
        app.click("qg_exit_sure");
        app.run(1_000);
    }
}
