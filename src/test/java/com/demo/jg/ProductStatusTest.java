package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrevia.QGManager;
import com.valrevia.entity.QGOrderInfo;
import com.valrevia.entity.QGRoleInfo;

import backend.BackendServer;
import backend.SystemApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product-status gate of init, and QGManager.getProductStatus as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class ProductStatusTest {

    private final AppRunner app = new AppRunner();
    private Activity game;
    private final RecordingCallBack callBack = new RecordingCallBack();

    @Before
    public void startGame() throws Exception {
        game = app.launchBareGame();
    }

    @Test
    public void aReservedGameWithoutWindowTellsTheOpeningTimeThenInits() throws Exception {
        SystemApi.productStatus = 1;
        SystemApi.sdkOpenWindowStatus = "0";
        QGManager.init(game, "code", callBack);
        assertTrue(app.runUntil(10_000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("游戏将于")));
        assertEquals("", callBack.toString());
        assertTrue(app.runUntil(10_000, () -> callBack.toString().equals("success")));
    }

    @Test
    public void statusCheckReportsARemovedGameAsFailure() throws Exception {
        SystemApi.productStatus = 2;
        QGManager.getProductStatus(game, callBack);
        assertTrue(app.runUntil(10_000, () -> callBack.result.length() > 0));
        assertEquals("failed:游戏下架", callBack.toString());
    }

    @Test
    public void statusCheckPassesARunningGame() throws Exception {
        SystemApi.productStatus = 0;
        QGManager.getProductStatus(game, callBack);
        assertTrue(app.runUntil(10_000, () -> callBack.result.length() > 0));
        assertEquals("success", callBack.toString());
    }

    @Test
    public void aBodyThatIsNotJsonFailsTheStatusCheckAndLetsInitGoOn() throws Exception {
        BackendServer.route("/v1/productStatus", params -> "维护中");
        QGManager.getProductStatus(game, callBack);
        assertTrue(app.runUntil(10_000, () -> callBack.result.length() > 0));
        assertTrue(callBack.toString().startsWith("failed:"));
        // init goes on past such a body, as past a failed request
        RecordingCallBack init = new RecordingCallBack();
        QGManager.init(game, "code", init);
        assertTrue(app.runUntil(10_000, () -> init.toString().equals("success")));
        // the server again, with its own status endpoint, for the other cases
        BackendServer.stop();
        AppRunner.startBackend();
    }

    @Test
    public void statusCheckBeforePayRefusesWhenChargingStopped() throws Exception {
        SystemApi.productStatus = 2;
        QGManager.getProductStatus(game, new QGRoleInfo(), new QGOrderInfo(), callBack);
        assertTrue(app.runUntil(10_000, () -> callBack.result.length() > 0));
        assertEquals("failed:停止充值", callBack.toString());
        assertTrue(AppRunner.dialogText().contains("停止充值"));
    }
}
