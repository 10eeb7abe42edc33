package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.view.ChatActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.constant.Constant;
import com.valrevia.manager.SliderBarV3Manager;
import com.valrevia.manager.NutLoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page's ways out: copy, browser, QQ group and chat, WeChat share, and customer service for the reported role. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterLinksTest {

    @Test
    public void thePageReachesClipboardBrowserQqWechatAndCustomerService() throws Exception {
        AppRunner app = new AppRunner();
        QuDaoActivity game = app.startGame();
        UserCenter.register(app, game, "links01");
        QGManager.showUserCenter(game);
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof GameSliderBarActivityV2));
        GameSliderBarActivityV2 center = (GameSliderBarActivityV2) app.current();

        // before the game reports a role, customer service opens for the account alone
        app.js("JObject", "{\"action\":\"showServiceIM\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof ChatActivity));
        assertTrue(handedToPlugin().contains("(uid " + QGManager.getUID() + ")\n角色: null"));
        app.back();
        assertTrue(app.runUntil(5_000, () -> app.current() == center));

        app.js("JObject", "{\"action\":\"copyText\",\"params\":{\"content\":\"GIFT-2024\"}}");
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        app.js("JObject", "{\"action\":\"openUrl\",\"params\":{\"url\":\"https://example.com/event\"}}");
        assertEquals("https://example.com/event", started(center).getData().toString());
        // a link on the center's own site stays in the page; one to another site opens in the browser, away from the bridge
        WebView web = SliderBarV3Manager.mSliderWeb;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constant.HOST + "/userCenter/play/gift");
        assertEquals(Constant.HOST + "/userCenter/play/gift", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/news");
        assertEquals("https://example.com/news", started(center).getData().toString());

        app.js("JObject", "{\"action\":\"QQ_joinGroup\",\"params\":{\"key\":\"k123\"}}");
        app.run(100);
        assertEquals("您似乎没有安装QQ呢", ShadowToast.getTextOfLatestToast());
        app.js("JObject", "{\"action\":\"QQ_joinNum\",\"params\":{\"key\":\"800123\"}}");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800123", started(center).getData().toString());

        app.js("JObject", "{\"action\":\"shareToWX\",\"params\":{\"icon\":\"\",\"title\":\"来玩\",\"desc\":\"一起\",\"url\":\"https://example.com/invite\"}}");
        Intent wechat = started(center);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals("https://example.com/invite", wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(1, wechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)); // moments

        game.setStringValue("勇者", 1);
        game.setStringValue("1@r1@10@s1@一区@@@100@@@@@3@@@@1700000000", 9999);
        assertTrue(app.runUntil(5_000, () -> NutLoginManager.getInstance().getRoleInfo() != null));
        app.js("JObject", "{\"action\":\"showServiceIM\"}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof ChatActivity));
        assertTrue(handedToPlugin().contains("角色: 勇者 (id r1)\n区服: 一区"));
    }

    /** What the project handed the customer-service plugin. */
    private static String handedToPlugin() {
        return QKCustomService.getInstance().getCustomServiceBean().toString();
    }

    /** The newest activity the user center started, taken before the runner would follow it. */
    private static Intent started(GameSliderBarActivityV2 center) {
        return shadowOf(center).getNextStartedActivityForResult().intent;
    }
}
