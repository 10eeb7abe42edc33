package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calrania.Ogre.xtxj.QuDaoActivity;

import backend.SystemApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Login's failure path: a game taken off sale refuses login; the login-failed dialog's only way on is leaving the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginFailureTest {

    /** The showing AlertDialog (the login-failed one; the stop-game notice is a plain Dialog), or null. */
    private static AlertDialog failedDialog() {
        return (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && d.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void loginOfAGameTakenOffSaleFailsAndTheDialogLeavesTheGame() throws Exception {
        AppRunner app = new AppRunner();
        QuDaoActivity game = app.startGame();
        SystemApi.productStatus = 3;
        game.openSDKLogin();
        assertTrue(app.runUntil(10_000, () -> failedDialog() != null));
        assertTrue(ShadowLog.getLogsForTag("ogre").stream().anyMatch(l -> l.msg.equals("quick 登陆失败:游戏下架")));
        assertEquals(game, app.current());
        AlertDialog failed = failedDialog();
        assertEquals("游戏下架", shadowOf(failed).getMessage().toString());
        assertFalse(shadowOf(failed).isCancelable());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.runUntil(2_000, game::isFinishing));
    }
}
