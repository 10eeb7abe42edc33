package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: the game's pay call, after login, through the SDK's pay page to an unpaid result at the game. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void theGamesPayIsOrderedFromThePayPageAndTheGameHearsItIsUnpaid() throws Exception {
        PayGame pay = PayGame.startAndLogin("payer01");
        pay.game.pay(600f, "cp-001", "1##2##60元宝");
        assertTrue(pay.app.runUntil(10_000, () -> pay.app.current() instanceof GameSliderBarActivityV2));
        pay.app.js("JObject", "{\"action\":\"toPay\",\"params\":{\"goodsName\":\"60元宝\",\"goodsPrice\":\"6.00\",\"payPrice\":\"6.00\",\"payTypeId\":\"88\",\"discountRate\":\"1\"}}");
        assertTrue(pay.app.runUntil(10_000, () -> PayGame.gameLogged("cpOrderID:cp-001,message:订单未支付")));
        JSONObject order = PayGame.order(QGManager.getSDKOrderID());
        assertEquals("cp-001", order.getString("productOrderNo"));
        assertEquals(0, order.getInt("payStatus"));
    }
}
