package com.demo.jg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valrevia.activity.GameSliderBarActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A second purchase, after an order whose pay link no app opened, is ordered and answered too:
 * the first order is answered unpaid at once, the second when the player comes back from the pay app.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAgainTest {

    @Test
    public void theGamesSecondPayAfterAnUnpaidOrderIsAnswered() throws Exception {
        PayGame pay = PayGame.startAndLogin("payer05");
        // No app on the device opens the first order's pay link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pay.game.pay(4500f, "ord-N1", "1##2##商品");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pick(pay, "45.00");
        assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:ord-N1,message:订单未支付")));
        pay.app.click("qg_slider_blank_part");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() == pay.game));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        pay.game.pay(1200f, "ord-N2", "1##2##商品");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pay.app.run(1_000);
        assertFalse(PayGame.gameLogged("cpOrderID:ord-N2"));
        pick(pay, "12.00");
        pay.app.run(1_000);
        assertFalse(PayGame.gameLogged("cpOrderID:ord-N2"));
        pay.app.leaveAndComeBack();
        assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:ord-N2,message:订单未支付")));
    }

    /** The player picks WeChat (pay type 88) on the pay page. */
    private static void pick(PayGame pay, String price) throws Exception {
        pay.app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"商品\",\"goodsPrice\":\"" + price
                + "\",\"payPrice\":\"" + price + "\",\"payTypeId\":\"88\",\"discountRate\":\"1\"}}");
    }
}
