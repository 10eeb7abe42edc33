package com.demo.jg;

import static com.demo.jg.FloatBallTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrevia.QGManager;
import com.valrevia.activity.NoticeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Comparator;

/** QGManager.showPrivace shows the consent dialog; its links open the agreements; agree or refuse answers the game. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private final AppRunner app = new AppRunner();
    private final RecordingCallBack callBack = new RecordingCallBack();
    private Activity game;

    @Before
    public void showConsent() throws Exception {
        game = app.launchBareGame();
        QGManager.showPrivace(game, callBack);
        app.run(300);
        assertTrue(AppRunner.dialogText().contains("请您务必谨慎阅读【用户协议】和【隐私政策】"));
    }

    @Test
    public void theLinksOpenTheAgreementsAndAgreeingAnswersSuccess() throws Exception {
        assertLinkOpens(0, "用户协议", "http://127.0.0.1:18620/agreement/user");
        assertLinkOpens(1, "隐私政策", "http://127.0.0.1:18620/agreement/privacy");
        assertEquals("", callBack.toString());

        app.click("tv_agreen");
        assertEquals("success", callBack.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusingAnswersFailure() throws Exception {
        app.click("tv_unagreen");
        assertEquals("failed:用户拒绝隐私协议", callBack.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the link-th link of the consent text and checks the page it opens, then closes it. */
    private void assertLinkOpens(int link, String title, String url) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(id("tv_1"));
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        assertEquals(2, links.length);
        links[link].onClick(text);
        assertTrue(app.runUntil(3_000, () -> app.current() instanceof NoticeActivity));
        assertEquals(title, ((TextView) app.current().findViewById(id("qg_web_title"))).getText().toString());
        assertEquals(url, shadowOf((WebView) app.current().findViewById(id("qg_web_view"))).getLastLoadedUrl());
        app.click("qg_web_close");
        assertTrue(app.runUntil(3_000, () -> app.current() == game));
        assertTrue(dialog.isShowing());
    }
}
