package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.NutSdkCallback;
import com.valrevia.callback.ExitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backKeyLeadsThroughTheExitDialogToTheGamesFinish() throws Exception {
        AppRunner app = new AppRunner();
        QuDaoActivity game = app.startGame();

        app.back();
        app.run(500);
        assertTrue(AppRunner.dialogText().contains("确定要退出游戏吗"));
        app.click("qg_exit_cancel");
        app.run(500);
        assertFalse(game.isFinishing());

        // a game asking for the dialog with its own callback hears the player's choice
        RecordingCallBack exitResult = new RecordingCallBack();
        NutSdkCallback.getInstance().exitDialog(game, (ExitCallback) exitResult);
        app.run(500);
        app.click("qg_exit_sure");
        assertEquals("success", exitResult.toString());

        app.back();
        app.run(500);
        app.click("qg_exit_sure");
        assertTrue(game.isFinishing());
    }
}
