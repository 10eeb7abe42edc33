package com.demo.jg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.SplashActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {

    @Test
    public void aRefusedInitReachesTheGameWithTheServersMessage() throws Exception {
        AppRunner.startBackend();
        BackendServer.route("/v1/system/init", params -> {
            throw new BackendServer.Failure(40001, "产品不存在");
        });
        AppRunner app = new AppRunner();
        app.launch(SplashActivity.class);
        assertTrue(app.runUntil(10_000, () -> ShadowLog.getLogsForTag("ogre").stream()
                .anyMatch(l -> l.msg.equals("quick 初始化失败:产品不存在"))));
        assertFalse(AppRunner.gameReceived("SDK init finished"));
    }
}
