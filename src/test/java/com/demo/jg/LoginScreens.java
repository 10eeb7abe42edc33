package com.demo.jg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.constant.Constant;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The login tests' way in: the game's start, and a player's typing and taps on the login screens. */
public class LoginScreens {

    private final AppRunner app;

    public LoginScreens(AppRunner app) {
        this.app = app;
    }

    /** The game asks for login; waits for the login screen. */
    public void openLogin(QuDaoActivity game) throws Exception {
        game.openSDKLogin();
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        app.run(300);
    }

    /** On the login screen: the player registers `user` and lands on the sub-account list. */
    public void register(String user, String password) throws Exception {
        app.click("qg_login_register");
        app.run(300);
        type("qg_register_account", user);
        type("qg_register_password", password);
        type("qg_register_password_again", password);
        app.click("qg_register_btn");
        assertTrue(app.runUntil(10_000, () -> row("小号1") != null));
    }

    /** On the login screen: the player registers `user` and plays its first sub-account. */
    public void registerAndPlay(QuDaoActivity game, String user) throws Exception {
        register(user, "abc123");
        pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game && AppRunner.gameReceived("quick##")));
    }

    /** The game asks for login; the player registers `user` and plays. */
    public void logIn(QuDaoActivity game, String user) throws Exception {
        openLogin(game);
        registerAndPlay(game, user);
    }

    /** Types into the field with id `idName` of the newest showing dialog, else of the current screen. */
    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    /** The view with id `idName` in the newest showing dialog, else in the current screen. */
    public View view(String idName) {
        Activity a = app.current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return a.findViewById(id);
    }

    /** The sub-account list's row showing `nickName`, or null. */
    public View row(String nickName) {
        View list = view("qg_switch_account_list");
        if (!(list instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(app.current().getResources()
                    .getIdentifier("switch_account_uid", "id", app.current().getPackageName()));
            if (name != null && nickName.contentEquals(name.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** How many lines the game logged containing `text`. */
    public static long gameLines(String text) {
        return ShadowLog.getLogsForTag("Ogre").stream().filter(l -> l.msg.contains(text)).count();
    }

    /** Posts form `body` to the backend's `path`, as a page's script would; the answer's envelope. */
    public static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.HOST + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Taps the sub-account `nickName` in the list to play with it. */
    public void pick(String nickName) {
        if (app.print) {
            System.out.println("== tap sub-account " + nickName);
        }
        row(nickName).performClick();
    }
}
