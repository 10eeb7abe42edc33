package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrevia.QGManager;
import com.valrevia.callback.QGCallBack;

import backend.SystemApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stopped game holds init at the stop dialog (one init per process, so a class of its own). */
@RunWith(RobolectricTestRunner.class)
public class StopGameTest {

    private final AppRunner app = new AppRunner();
    private Activity game;
    private final StringBuilder result = new StringBuilder();
    private final QGCallBack callBack = new QGCallBack() {
        @Override
        public void onSuccess() {
            result.append("success");
        }

        @Override
        public void onFailed(String msg) {
            result.append("failed:").append(msg);
        }
    };

    @Before
    public void startGame() throws Exception {
        AppRunner.startBackend();
        SystemApi.NOTICES.clear();
        SystemApi.whiteStatus = false;
        game = app.launch(Activity.class);
    }

    @Test
    public void aStoppedGameShowsTheStopDialogAndHoldsInit() throws Exception {
        SystemApi.productStatus = 3;
        QGManager.init(game, "code", callBack);
        assertTrue(app.runUntil(10_000, () -> AppRunner.dialogText().contains("停止运营")));
        app.run(3_000);
        assertEquals("", result.toString());
    }
}
