package com.demo.jg;

import static com.demo.jg.SpeedUpTest.find;
import static com.demo.jg.SpeedUpTest.shows;
import static com.demo.jg.SpeedUpTest.tap;
import static com.demo.jg.SpeedUpTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.alpha.runes.dialog.DialogInterface;
import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.view.AnimationManager;
import com.alpha.runes.view.MiniRunesQuickSpeedSettingManager;
import com.alpha.runes.view.RunesDialogManager;
import com.alpha.runes.view.RunesFloatBallManager;
import com.alpha.runes.view.SpeedGuideManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

/** The full module's float ball, dialog, guide, animation and quick-speed panel as a game calls them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunesViewsTest {

    @Test
    public void ballDialogGuideAndAnimationShowAndReportToTheGame() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        HashMap<String, String> params = RunesTest.params("YOUR_APP_KEY");
        RunesFloatBallManager.getInstance().init(game, params);
        RunesFloatBallManager.getInstance().showFloatBall();
        app.run(300);
        View ball = find("alpha_frame_float_view_root").getRootView();

        StringBuilder calls = new StringBuilder();
        RunesDialogManager.getInstance().showDialog(game, new DialogInterface() {
            @Override
            public void JiaListener() {
                calls.append("faster;");
            }

            @Override
            public void JianListener() {
                calls.append("slower;");
            }

            @Override
            public void StartPauseListener(boolean isStart) {
                calls.append("start/pause;");
            }

            @Override
            public void VisibilityListener() {
                calls.append("ball;");
            }

            @Override
            public void DismissListener() {
                calls.append("close;");
            }

            @Override
            public void isInitSuccess() {
                calls.append("shown;");
            }
        });
        app.run(300);
        assertTrue(shows("加速器"));
        tap("alpha_btn_jia");
        tap("alpha_btn_jian");
        tap("alpha_img_start_pause");
        tap("alpha_img_open");
        tap("alpha_linear1");
        assertEquals("shown;faster;slower;start/pause;ball;close;", calls.toString());
        RunesDialogManager.getInstance().destroyDialog();
        assertFalse(shows("加速器"));

        // The animation's first "got it" leads to the first-use guide, which a touch closes.
        AnimationManager.getInstance().showAnimation(game, ball, params);
        app.run(600);
        assertTrue(shows("长按加速球可随时打开加速器"));
        tap("alpha_linear_remind");
        tap("alpha_sure_btn");
        app.run(600);
        assertTrue(PreferencesUtil.getBoolean(game, "alpha_runes_if_remind_long", false));
        assertFalse(shows("长按加速球可随时打开加速器"));
        assertTrue(SpeedGuideManager.getInstance().isShowing());
        assertTrue(shows("点击加速球开始/暂停加速，长按打开加速器"));
        touch(find("alpha_linear_speed_guide"), MotionEvent.ACTION_DOWN, 10, 10);
        assertFalse(SpeedGuideManager.getInstance().isShowing());
        assertEquals(View.VISIBLE, ball.getVisibility());

        // The quick-speed settings panel lists the speed it is opened with first.
        MiniRunesQuickSpeedSettingManager.getInstance().showSetting(game, "7");
        app.run(300);
        assertTrue(shows("7x"));
    }
}
