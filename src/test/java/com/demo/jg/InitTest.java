package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.calrania.Ogre.xtxj.SplashActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.AnnouncementActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void gameStartRunsSdkInitThroughTheNoticeToTheGame() throws Exception {
        AppRunner.startBackend();
        AppRunner app = new AppRunner();
        app.launch(SplashActivity.class);
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof AnnouncementActivty));
        app.js("JObject", "{\"action\":\"closeNotice\",\"params\":{}}");
        assertTrue(app.runUntil(10_000, () -> AppRunner.gameReceived("SDK init finished")));
        assertTrue(app.current() instanceof QuDaoActivity);
        assertEquals(app.current(), QGManager.getActivity());
        assertEquals("", QGManager.getUID());
        assertEquals("YOUR_PRODUCT_CODE", QGManager.getProductCode());
    }
}
