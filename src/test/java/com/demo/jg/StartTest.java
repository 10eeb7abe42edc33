package com.demo.jg;

import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.calrania.Ogre.xtxj.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsThroughTheChannelSplashToTheGameScreenAndSdkInit() throws Exception {
        AppRunner app = new AppRunner();
        app.launch(SplashActivity.class);
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof QuDaoActivity));
        assertTrue(ShadowLog.getLogsForTag("ogre").stream().anyMatch(l -> l.msg.startsWith("quick 初始化")));
    }
}
