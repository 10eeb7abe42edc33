package com.demo.jg;

import static com.demo.jg.SpeedUpTest.find;
import static com.demo.jg.SpeedUpTest.shows;
import static com.demo.jg.SpeedUpTest.speedsSent;
import static com.demo.jg.SpeedUpTest.tap;
import static com.demo.jg.SpeedUpTest.tapText;
import static com.demo.jg.SpeedUpTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alpha.runes.view.MiniRunesDialogManagerNew;
import com.valrevia.alpha.AlphaAsst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Custom speed, and the guides a player meets after closing the speed dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedUpGuidesTest {

    @Test
    public void customSpeedThenGuidesUntilDontRemindIsTicked() throws Exception {
        AppRunner app = SpeedUpTest.startGame();
        AlphaAsst.getInstance().showAlphaPopup(null);
        assertTrue(app.runUntil(2_000, () -> MiniRunesDialogManagerNew.getInstance().isShowing()));
        tap("alpha_img_open");
        app.run(600);
        // The 4th preset is the custom speed: a second tap opens its panel.
        tapText("1x");
        tapText("1x");
        app.run(300);
        assertTrue(shows("自定义倍速"));
        SeekBar seekBar = (SeekBar) find("alpha_seekBar_customer");
        drag(seekBar, 6);
        assertTrue(shows("7x"));
        tap("alpha_rl_set_back");
        app.run(300);
        assertTrue(MiniRunesDialogManagerNew.getInstance().isShowing());
        tap("alpha_img_start_pause");
        assertEquals("7.0", speedsSent());

        // Closing the dialog shows how to reopen it; the first "got it" shows the first-use guide.
        tap("alpha_ll_speed_up_blank");
        app.run(600);
        assertTrue(shows("长按加速球可随时打开加速器"));
        tap("alpha_linear_remind");
        tap("alpha_sure_btn");
        app.run(600);
        assertFalse(shows("长按加速球可随时打开加速器"));
        assertTrue(shows("点击加速球开始/暂停加速，点击倍率切换速度，长按打开加速器"));
        touch(find("alpha_linear_speed_guide"), MotionEvent.ACTION_DOWN, 10, 10);
        app.run(300);
        assertFalse(shows("点击加速球开始/暂停加速，点击倍率切换速度，长按打开加速器"));

        // A long press on the ball reopens the dialog; with "don't remind" ticked no guide follows.
        View ball = find("alpha_frame_float_view_root");
        touch(ball, MotionEvent.ACTION_DOWN, 100, 100);
        app.run(1_200);
        assertTrue(MiniRunesDialogManagerNew.getInstance().isShowing());
        touch(ball, MotionEvent.ACTION_UP, 100, 100);
        tap("alpha_ll_speed_up_blank");
        app.run(600);
        assertFalse(MiniRunesDialogManagerNew.getInstance().isShowing());
        assertFalse(shows("长按加速球可随时打开加速器"));
    }

    /** Moves the slider to `progress` as the player's finger does (ProgressBar.setProgressInternal, fromUser). */
    static void drag(SeekBar seekBar, int progress) throws Exception {
        java.lang.reflect.Method set = android.widget.ProgressBar.class
                .getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        set.setAccessible(true);
        set.invoke(seekBar, progress, true, false);
    }
}
