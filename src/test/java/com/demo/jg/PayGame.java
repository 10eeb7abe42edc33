package com.demo.jg;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.calrania.Ogre.xtxj.SplashActivity;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.constant.Constant;

import backend.SystemApi;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The pay tests' start: the game from its splash through SDK init, and a player registered and logged in by the login screen. */
final class PayGame {

    final AppRunner app = new AppRunner();
    QuDaoActivity game;

    static PayGame startAndLogin(String account) throws Exception {
        PayGame pay = new PayGame();
        AppRunner.startBackend();
        SystemApi.NOTICES.clear();
        pay.app.launch(SplashActivity.class);
        assertTrue(pay.app.runUntil(10_000, () -> AppRunner.gameReceived("SDK init finished")));
        pay.game = (QuDaoActivity) pay.app.current();
        pay.game.openSDKLogin();
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof SwitchAccountActivity));
        pay.app.click("qg_login_register");
        pay.app.run(300);
        pay.type("qg_register_account", account);
        pay.type("qg_register_password", "abc123");
        pay.type("qg_register_password_again", "abc123");
        pay.app.click("qg_register_btn");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current().findViewById(id("nut_rl_account_root")) != null));
        pay.app.click("nut_rl_account_root");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() == pay.game && AppRunner.gameReceived("quick##")));
        return pay;
    }

    /** Whether the game logged a pay result (tag "ogre") containing `text`. */
    static boolean gameLogged(String text) {
        return ShadowLog.getLogsForTag("ogre").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The order `orderNo` as the billing backend holds it. */
    static JSONObject order(String orderNo) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(Constant.HOST + "/v1/auth/queryOrder").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("orderNo=" + orderNo).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    void type(String idName, String text) {
        ((EditText) app.current().findViewById(id(idName))).setText(text);
    }
}
