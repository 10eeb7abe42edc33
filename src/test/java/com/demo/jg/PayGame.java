package com.demo.jg;

import com.calrania.Ogre.xtxj.QuDaoActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** The pay tests' start: the game from its splash through SDK init, and a player registered and logged in by the login screen. */
final class PayGame {

    final AppRunner app = new AppRunner();
    QuDaoActivity game;

    static PayGame startAndLogin(String account) throws Exception {
        PayGame pay = new PayGame();
        LoginScreens screens = new LoginScreens(pay.app);
        pay.game = pay.app.startGame();
        screens.logIn(pay.game, account);
        return pay;
    }

    /** Whether the game logged a pay result (tag "ogre") containing `text`. */
    static boolean gameLogged(String text) {
        return ShadowLog.getLogsForTag("ogre").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The order `orderNo` as the billing backend holds it. */
    static JSONObject order(String orderNo) throws Exception {
        return LoginScreens.post("/v1/auth/queryOrder", "orderNo=" + orderNo).getJSONObject("data");
    }

    void type(String idName, String text) {
        new LoginScreens(app).type(idName, text);
    }
}
