package com.demo.jg;

import static org.junit.Assert.assertTrue;

import com.valrevia.activity.GameSliderBarActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A second purchase, after an order the pay app left unpaid, is ordered and answered too. */
@RunWith(RobolectricTestRunner.class)
public class PayAgainTest {

    @Test
    public void theGamesSecondPayAfterAnUnpaidOrderIsAnswered() throws Exception {
        PayGame pay = PayGame.startAndLogin("payer05");
        for (String cpOrder : new String[] {"cp-005", "cp-006"}) {
            pay.game.pay(600f, cpOrder, "1##2##60元宝");
            assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
            pay.app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"60元宝\",\"goodsPrice\":\"6.00\",\"payPrice\":\"6.00\",\"payTypeId\":\"88\",\"discountRate\":\"1\"}}");
            pay.app.run(1_000);
            pay.app.leaveAndComeBack();
            assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:" + cpOrder + ",message:订单未支付")));
            pay.app.click("qg_slider_blank_part");
            assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() == pay.game));
        }
    }
}
