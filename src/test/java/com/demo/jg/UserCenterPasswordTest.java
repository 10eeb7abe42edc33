package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.activity.TempActivty;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password in the user center needs the old one; a change logs the player out to the game's login and closes the user center. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPasswordTest {

    @Test
    public void aWrongOldPasswordIsRefusedAndAChangeLogsThePlayerOut() throws Exception {
        AppRunner app = new AppRunner();
        UserCenter.open(app, "secret01");
        AccountApi.Account account = AccountApi.byUid(QGManager.getUID());
        app.js("JObject", "{\"action\":\"showChangePassword\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof TempActivty));
        UserCenter.type(app, "qg_form_field1", "wrong1");
        UserCenter.type(app, "qg_form_field2", "new456");
        app.click("qg_form_submit");
        assertTrue(app.runUntil(10_000, () -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.current() instanceof TempActivty);
        assertEquals("abc123", account.password);

        UserCenter.type(app, "qg_form_field1", "abc123");
        app.click("qg_form_submit");
        // logged out: the game's logout notifier asks for login again, on the account just changed
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        assertEquals("new456", account.password);
        assertEquals("", QGManager.getUID());
        UserCenter.type(app, "qg_login_password", "new456");
        app.click("qg_login_btn");
        assertTrue(app.runUntil(10_000, () -> UserCenter.list(app) != null));
        // the ended session's user center closed with the logout: playing again lands in the game
        new LoginScreens(app).pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof QuDaoActivity));
    }
}
