package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrevia.QGManager;
import com.valrevia.activity.AnnouncementActivty;
import com.valrevia.manager.InitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The before-login notice: shown at init, closed by its page with or without params, and not
 * again today once declined.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void aNoticeDeclinedForTodayIsNotShownAgain() throws Exception {
        AppRunner.startBackend();
        AppRunner app = new AppRunner();
        Activity game = app.launch(Activity.class);
        RecordingCallBack callBack = new RecordingCallBack();
        QGManager.init(game, "code", callBack);
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof AnnouncementActivty));
        app.js("JObject", "{\"action\":\"closeNotice\"}");
        assertTrue(app.runUntil(10_000, () -> callBack.toString().equals("success")));

        InitManager.getInstance().gainNotice(game);
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof AnnouncementActivty));
        app.js("JObject", "{\"action\":\"closeNotice\",\"params\":{\"dontShow\":true}}");
        assertTrue(app.runUntil(10_000, () -> callBack.toString().equals("successsuccess")));

        InitManager.getInstance().gainNotice(game);
        assertTrue(app.runUntil(10_000, () -> callBack.toString().equals("successsuccesssuccess")));
        assertEquals(game, app.current());
    }
}
