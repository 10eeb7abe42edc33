package com.demo.jg;

import static org.junit.Assert.assertTrue;

import com.valrevia.activity.TempActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's play-time limit: a limit without its own message shows the standard anti-addiction text and only a logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterLimitTest {

    @Test
    public void aLimitWithoutMessageShowsTheStandardTextAndOffersOnlyLogout() throws Exception {
        AppRunner app = new AppRunner();
        UserCenter.open(app, "limit001");
        app.js("JObject", "{\"action\":\"showSwitchAccount\",\"params\":{\"fr\":\"limit\",\"message\":\"\"}}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof TempActivty));
        String dialog = AppRunner.dialogText();
        assertTrue(dialog, dialog.startsWith("防沉迷提示 | 根据国家新闻出版署下发《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》"));
        assertTrue(dialog, dialog.endsWith("| 退出登录"));
    }
}
