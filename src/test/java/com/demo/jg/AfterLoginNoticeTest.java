package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.NoticeActivity;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.activity.TempActivty;

import backend.SystemApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J9: the notice of the login node shows over the login screen until declined for today; the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginNoticeTest {

    @Test
    public void theLoginNoticeShowsAtLoginAndNotAgainOnceDeclinedForToday() throws Exception {
        SystemApi.NOTICES.add(new JSONObject().put("showNode", "2").put("url", "http://127.0.0.1:18620/notice/2")
                .put("createTime", "1719792000").put("channelCode", "").put("versionNo", "").put("title", "活动公告")
                .put("showTimes", "3").put("user", ""));
        AppRunner app = new AppRunner();
        QuDaoActivity game = UserCenter.startGame(app);
        game.openSDKLogin();
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof TempActivty));
        WebView page = AppRunner.find(app.current().getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18620/notice/2/theme/FF774E", shadowOf(page).getLastLoadedUrl());
        app.js("JObject", "{\"action\":\"closeNotice\",\"params\":{\"dontShow\":true}}");
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof SwitchAccountActivity));

        new LoginScreens(app).registerAndPlay(game, "notice01");
        game.logOut(); // the game's logout notifier opens the login screen again
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        app.run(1_000);
        assertTrue(app.current() instanceof SwitchAccountActivity);
    }

    @Test
    public void thePrivacyDialogLinksOpenTheAgreementPages() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        QGManager.showPrivace(game, new RecordingCallBack());
        app.run(300);
        TextView text = ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("tv_1", "id", "com.demo.jg"));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(text);
        assertTrue(app.runUntil(5_000, () -> app.current() instanceof NoticeActivity));
        WebView page = AppRunner.find(app.current().getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:18620/agreement/privacy", shadowOf(page).getLastLoadedUrl());
        assertTrue(UserCenter.screenText(app.current()).contains("隐私政策"));
    }
}
