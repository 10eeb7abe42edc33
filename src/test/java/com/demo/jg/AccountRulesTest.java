package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;

import backend.AccountApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules on the login screens: what registration refuses, and an account that must be activated first. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private final AppRunner app = new AppRunner();
    private final LoginScreens screens = new LoginScreens(app);

    private void register(String user, String password, String again, String toast) throws Exception {
        screens.type("qg_register_account", user);
        screens.type("qg_register_password", password);
        screens.type("qg_register_password_again", again);
        app.click("qg_register_btn");
        assertTrue(app.runUntil(10_000, () -> toast.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    @Test
    public void registrationRefusesBadInputAndATakenNameAndAnInactiveAccountNeedsItsCode() throws Exception {
        QuDaoActivity game = app.startGame();
        JSONObject taken = LoginScreens.post("/v1/user/register", "username=taken01&password=abc123").getJSONObject("data");
        AccountApi.byUid(taken.getJSONObject("userdata").getString("uid")).needActive = true;

        screens.openLogin(game);
        app.click("qg_login_register");
        app.run(300);
        register("ab", "abc123", "abc123", "账号需要为6-20位字母或数字");
        register("newbie01", "abcdef", "abcdef", "密码需要为6-20位，数字+字母组合");
        register("newbie01", "abc123", "abc124", "两次输入的密码不一致");
        assertEquals(40022, LoginScreens.post("/v1/user/login", "username=newbie01&password=abc123").getInt("code"));
        register("TAKEN01", "xyz789", "xyz789", "用户名已存在");

        app.back();
        app.run(300);
        screens.type("qg_login_account", "taken01");
        screens.type("qg_login_password", "abc123");
        app.click("qg_login_btn");
        assertTrue(app.runUntil(10_000, () -> screens.view("qg_active_code") != null));
        screens.type("qg_active_code", "WRONG");
        app.click("qg_active_btn");
        assertTrue(app.runUntil(10_000, () -> "激活码无效".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        screens.type("qg_active_code", "QGACTIVE2024");
        app.click("qg_active_btn");
        assertTrue(app.runUntil(10_000, () -> screens.row("小号1") != null));
        screens.pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game && AppRunner.gameReceived("quick##")));
        assertEquals("taken01", AccountApi.byUid(QGManager.getUID()).username);
    }
}
