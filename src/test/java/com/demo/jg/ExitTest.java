package com.demo.jg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrania.Ogre.xtxj.QuDaoActivity;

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

        app.back();
        app.run(500);
        app.click("qg_exit_sure");
        assertTrue(game.isFinishing());
    }
}
