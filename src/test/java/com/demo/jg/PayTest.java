package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's pay call, after login, through the SDK's pay page to an unpaid result at the game once the player is back from the pay app. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void theGamesPayIsOrderedFromThePayPageAndTheGameHearsItIsUnpaidWhenThePlayerIsBack() throws Exception {
        PayGame pay = PayGame.startAndLogin("payer01");
        pay.game.pay(1999f, "cp-001", "1##2##礼包");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pay.app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"礼包\",\"goodsPrice\":\"19.99\",\"payPrice\":\"19.99\",\"payTypeId\":\"88\",\"discountRate\":\"1\"}}");
        // the pay app is open: the order is not queried while the player pays there
        assertTrue(pay.app.runUntil(10_000, () -> !QGManager.getSDKOrderID().isEmpty()));
        pay.app.run(1_000);
        assertFalse(PayGame.gameLogged("cpOrderID:cp-001"));
        pay.app.leaveAndComeBack();
        assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:cp-001,message:订单未支付")));
        JSONObject order = PayGame.order(QGManager.getSDKOrderID());
        assertEquals("cp-001", order.getString("productOrderNo"));
        // the game's 1999 fen, a float, is ordered as 19.99 yuan, not cut to 19.98
        assertEquals("19.99", order.getString("amount"));
        assertEquals(0, order.getInt("payStatus"));
    }
}
