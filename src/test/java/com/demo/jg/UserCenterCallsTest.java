package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.activity.QGWebActivity;
import com.valrevia.activity.TempActivty;
import com.valrevia.manager.DataManager;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user-center calls a game makes: showBind (then unbinding in the user center), launchWebView, closeUserCenter. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterCallsTest {

    @Test
    public void theGameBindsAPhoneOpensAWebPageAndClosesTheUserCenter() throws Exception {
        AppRunner app = new AppRunner();
        QuDaoActivity game = app.startGame();
        UserCenter.register(app, game, "calls01");
        AccountApi.Account account = AccountApi.byUid(QGManager.getUID());
        // the login's extra info (bound phone) arrives after the login itself
        assertTrue(app.runUntil(10_000, () -> DataManager.getInstance().getData("userExtraInfo") != null));
        assertFalse(QGManager.isBindPhone());

        QGManager.showBind(game);
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof TempActivty));
        UserCenter.type(app, "qg_form_field1", "13900139000");
        app.click("qg_form_code");
        assertTrue(app.runUntil(10_000, () -> UserCenter.smsCode("13900139000") != null));
        UserCenter.type(app, "qg_form_field2", UserCenter.smsCode("13900139000"));
        app.click("qg_form_submit");
        assertTrue(app.runUntil(10_000, () -> app.current() == game));
        assertEquals("13900139000", account.mobile);
        assertTrue(QGManager.isBindPhone());

        // unbinding in the user center: the form offers the bound phone
        QGManager.showUserCenter(game);
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof GameSliderBarActivityV2));
        app.js("JObject", "{\"action\":\"showUnBindPhone\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof TempActivty));
        app.click("qg_form_code");
        assertTrue(app.runUntil(10_000, () -> UserCenter.smsCode("13900139000") != null));
        UserCenter.type(app, "qg_form_field2", UserCenter.smsCode("13900139000"));
        app.click("qg_form_submit");
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2));
        app.run(300);
        assertEquals("", account.mobile);
        assertEquals("{\"action\":\"resetMobVer\",\"params\":{\"doAct\":\"unbind\",\"mobile\":\"13900139000\"}}", UserCenter.lastToPage());
        assertFalse(QGManager.isBindPhone());

        QGManager.closeUserCenter(game);
        assertTrue(app.runUntil(5_000, () -> app.current() == game));

        QGManager.launchWebView(game, "http://127.0.0.1:18620/activity/page");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof QGWebActivity));
        WebView web = AppRunner.find(app.current().getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18620/activity/page", shadowOf(web).getLastLoadedUrl());
        app.click("qg_web_close");
        assertTrue(app.runUntil(5_000, () -> app.current() == game));
    }
}
