package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.activity.TempActivty;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user center's profile forms: real name, user name, pay password; switching account logs the player out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterProfileTest {

    @Test
    public void realNameUserNameAndPayPasswordAreSetAndTheNewNameLogsIn() throws Exception {
        AppRunner app = new AppRunner();
        UserCenter.open(app, "profile01");
        AccountApi.Account account = AccountApi.byUid(QGManager.getUID());

        form(app, "showTrueName", "张三", "110105199003070012");
        assertEquals("110105199003070012", account.idCard);
        assertTrue(QGManager.getRealName());
        assertTrue(QGManager.getAge() >= 30);

        form(app, "resetPaypassword", null, null);
        UserCenter.type(app, "qg_set_pay_login_password", "wrong1");
        UserCenter.type(app, "qg_set_pay_password", "246810");
        UserCenter.type(app, "qg_set_pay_password_again", "246810");
        app.click("qg_set_pay_btn");
        assertTrue(app.runUntil(10_000, () -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", account.payPassword);
        UserCenter.type(app, "qg_set_pay_login_password", "abc123");
        app.click("qg_set_pay_btn");
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2));
        assertEquals("246810", account.payPassword);

        form(app, "setUsername", "renamed01", "xyz789");
        assertEquals("renamed01", account.username);

        // switching account logs out; the login screen offers the new name, which logs in with its password
        app.js("JObject", "{\"action\":\"showSwitchAccount\"}");
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        assertEquals("", QGManager.getUID());
        assertTrue(PayGame.gameLogged("quick 注销成功:"));
        assertTrue(UserCenter.screenText(app.current()).contains("renamed01"));
        UserCenter.type(app, "qg_login_password", "xyz789");
        app.click("qg_login_btn");
        assertTrue(app.runUntil(10_000, () -> UserCenter.list(app) != null));
    }

    /** The page opens the form of `action`; with values given, the player fills and sends it and is back in the user center. */
    private static void form(AppRunner app, String action, String value1, String value2) throws Exception {
        app.js("JObject", "{\"action\":\"" + action + "\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof TempActivty));
        if (value1 != null) {
            UserCenter.type(app, "qg_form_field1", value1);
            UserCenter.type(app, "qg_form_field2", value2);
            app.click("qg_form_submit");
            assertTrue(app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2));
        }
    }
}
