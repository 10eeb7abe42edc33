package com.demo.jg;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.calrania.Ogre.xtxj.SplashActivity;
import com.valrevia.activity.AnnouncementActivty;
import com.valrevia.activity.GameSliderBarActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as Android would, under Robolectric: the backend stand-in, then the launcher
 * activity; it follows each screen and prints what it shows and what the game received. A player's
 * taps are scripted: the notice is closed, the game asks for login and the player registers and
 * plays, the game reports its role and buys 60 gems (the order stays unpaid) and the pay page is
 * closed, then the back key
 * leads to the exit dialog.
 * Run: mvn -B -ntp -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppRunner.startBackend();
        AppRunner app = new AppRunner();
        app.launch(SplashActivity.class);
        app.runUntil(10_000, () -> app.current() instanceof AnnouncementActivty);
        if (app.current() instanceof AnnouncementActivty) {
            app.js("JObject", "{\"action\":\"closeNotice\",\"params\":{}}");
        }
        app.run(5_000);
        if (app.current() instanceof QuDaoActivity) {
            QuDaoActivity game = (QuDaoActivity) app.current();
            LoginScreens screens = new LoginScreens(app);
            screens.logIn(game, "player01");
            game.setStringValue("勇者", 1);
            game.pay(600f, "cp-001", "1##2##60元宝");
            app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2);
            app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"60元宝\",\"goodsPrice\":\"6.00\","
                    + "\"payPrice\":\"6.00\",\"payTypeId\":\"88\",\"discountRate\":\"1\"}}");
            app.run(5_000);
            app.js("JObject", "{\"action\":\"closeUserCenter\",\"params\":{}}");
            app.run(2_000);
            app.back();
            app.run(1_000);
            app.click("qg_exit_sure");
            app.run(1_000);
        }
    }
}
