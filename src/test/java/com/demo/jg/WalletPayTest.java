package com.demo.jg;

import static org.junit.Assert.assertTrue;

import com.valrevia.activity.GameSliderBarActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet pay without a pay password: the order is made without one and the empty wallet leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {

    @Test
    public void anEmptyWalletLeavesTheOrderUnpaidAndTheGameIsTold() throws Exception {
        PayGame pay = PayGame.startAndLogin("payer03");
        pay.game.pay(600f, "cp-003", "1##2##60元宝");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pay.app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"60元宝\",\"goodsPrice\":\"6.00\",\"payPrice\":\"6.00\",\"payTypeId\":\"173\",\"discountRate\":\"1\"}}");
        assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:cp-003,message:钱包余额不足")));
    }
}
