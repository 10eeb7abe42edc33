package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The adapter's amount: the game's price in fen becomes an order of the same price in yuan. */
@RunWith(RobolectricTestRunner.class)
public class PayAmountTest {

    @Test
    public void aPriceOf1999FenIsOrderedAs1999Yuan() throws Exception {
        PayGame pay = PayGame.startAndLogin("payer02");
        pay.game.pay(1999f, "cp-002", "1##2##礼包");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pay.app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"礼包\",\"goodsPrice\":\"19.99\",\"payPrice\":\"19.99\",\"payTypeId\":\"88\",\"discountRate\":\"1\"}}");
        assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:cp-002")));
        assertEquals("19.99", PayGame.order(QGManager.getSDKOrderID()).getString("amount"));
    }
}
