package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.activity.TempActivty;
import com.valrevia.view.QGEditText;

import backend.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone in the user center takes the SMS code sent to it; the bound phone then recovers the password. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPhoneTest {

    @Test
    public void aPhoneBoundWithItsSmsCodeRecoversThePassword() throws Exception {
        AppRunner app = new AppRunner();
        UserCenter.open(app, "phone01");
        AccountApi.Account account = AccountApi.byUid(QGManager.getUID());
        app.js("JObject", "{\"action\":\"showBindPhone\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof TempActivty));
        UserCenter.type(app, "qg_form_field1", "13800138000");
        app.click("qg_form_code");
        assertTrue(app.runUntil(10_000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        String code = UserCenter.smsCode("13800138000");
        UserCenter.type(app, "qg_form_field2", code.equals("000000") ? "111111" : "000000");
        app.click("qg_form_submit");
        assertTrue(app.runUntil(10_000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.current() instanceof TempActivty);
        assertEquals("", account.mobile);

        UserCenter.type(app, "qg_form_field2", code);
        app.click("qg_form_submit");
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2));
        app.run(300);
        assertEquals("13800138000", account.mobile);
        assertEquals("{\"action\":\"resetMobVer\",\"params\":{\"doAct\":\"bind\",\"mobile\":\"13800138000\"}}", UserCenter.lastToPage());

        // forgot password: the reset screen sends a code to the bound phone
        app.js("JObject", "{\"action\":\"showForgetPassword\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof TempActivty));
        app.run(300);
        assertTrue(app.current() instanceof TempActivty);
        assertEquals("13800138000", field(app, "qg_password_phone").getText().toString());
        app.click("qg_btn_password_get_identifying_code");
        assertTrue(app.runUntil(10_000, () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        field(app, "qg_ed_passwords_identifying_code").setText(UserCenter.smsCode("13800138000"));
        field(app, "qg_passward_newreset").setText("new789");
        app.click("qg_password_btn_yes");
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        assertEquals("new789", account.password);
    }

    private static QGEditText field(AppRunner app, String idName) {
        return app.current().findViewById(app.current().getResources().getIdentifier(idName, "id", app.current().getPackageName()));
    }
}
