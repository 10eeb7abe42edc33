package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page's gift assistant: the player's gift codes show over the game, and one marked used is marked on the server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterGiftTest {

    @Test
    public void giftCodesShowOverTheGameAndAMarkReachesTheServer() throws Exception {
        AppRunner app = new AppRunner();
        UserCenter.open(app, "gifts01");
        app.js("JObject", "{\"action\":\"giftAsst\"}");
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof QuDaoActivity));
        String form = "uid=" + QGManager.getUID();
        JSONArray gifts = (JSONArray) UserCenter.server("/v1/user/getUserGift", form);
        ListView list = AppRunner.find(app.current().getWindow().getDecorView(), ListView.class);
        assertTrue(app.runUntil(5_000, () -> list.getCount() == 2));
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals(gifts.getJSONObject(0).getString("code"), text(list, "nut_tv_voucher_code"));

        list.getChildAt(0).findViewById(app.current().getResources().getIdentifier("rl_check", "id", "com.demo.jg")).performClick();
        assertTrue(app.runUntil(10_000, () -> "标记成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(((JSONArray) UserCenter.server("/v1/user/getUserGift", form)).getJSONObject(0).getBoolean("checked"));
    }

    private static String text(ListView list, String idName) {
        return ((TextView) list.getChildAt(0).findViewById(
                list.getResources().getIdentifier(idName, "id", "com.demo.jg"))).getText().toString();
    }
}
