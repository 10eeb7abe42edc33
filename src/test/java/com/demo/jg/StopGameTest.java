package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrevia.QGManager;

import backend.SystemApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stopped game holds init at the stop dialog (one init per process, so a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class StopGameTest {

    private final AppRunner app = new AppRunner();
    private final RecordingCallBack callBack = new RecordingCallBack();

    @Test
    public void aStoppedGameShowsTheStopDialogAndHoldsInit() throws Exception {
        Activity game = app.launchBareGame();
        SystemApi.productStatus = 3;
        QGManager.init(game, "code", callBack);
        assertTrue(app.runUntil(10_000, () -> AppRunner.dialogText().contains("停止运营")));
        app.run(3_000);
        assertEquals("", callBack.toString());
    }
}
