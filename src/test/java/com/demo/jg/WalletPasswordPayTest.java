package com.demo.jg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.activity.QGSdkCoinsPayActivity;
import com.valrevia.activity.TempActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Wallet pay with a pay password: the player sets one from the pay page, types it on the password
 * screen, the empty wallet is refused there, and closing the screen tells the game the pay is undone.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPasswordPayTest {

    @Test
    public void aRefusedWalletPayStaysOnThePasswordScreenAndClosingItReportsUnpaid() throws Exception {
        PayGame pay = PayGame.startAndLogin("payer04");
        pay.game.pay(600f, "cp-004", "1##2##60元宝");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pay.app.js("JObject", "{\"action\":\"resetPaypassword\",\"params\":{}}");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof TempActivty));
        pay.type("qg_set_pay_login_password", "abc123");
        pay.type("qg_set_pay_password", "135790");
        pay.type("qg_set_pay_password_again", "135790");
        pay.app.click("qg_set_pay_btn");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pay.app.run(1000);

        pay.app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"60元宝\",\"goodsPrice\":\"6.00\",\"payPrice\":\"6.00\",\"payTypeId\":\"173\",\"discountRate\":\"1\"}}");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof QGSdkCoinsPayActivity));
        pay.type("qg_sdkcoins_edit", "135790");
        assertTrue(pay.app.runUntil(10_000, () -> AppRunner.dialogText().contains("钱包余额不足")));
        pay.app.run(2000);
        assertTrue(pay.app.current() instanceof QGSdkCoinsPayActivity);
        assertFalse(PayGame.gameLogged("cpOrderID:cp-004"));

        pay.app.click("nut_tv_alert_left");
        pay.app.back();
        assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:cp-004,message:支付未完成")));
    }
}
