package com.demo.jg;

import static com.demo.jg.SpeedUpTest.dragBall;
import static com.demo.jg.SpeedUpTest.shows;
import static com.demo.jg.SpeedUpTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.alpha.runes.util.PreferencesUtil;
import com.alpha.runes.view.MiniRunesDialogManagerNew;
import com.alpha.runes.view.MiniRunesFloatBallManager;
import com.valrevia.alpha.AlphaAsst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Moving the float ball, and hiding it by dropping it at the bottom (the hide prompt). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedUpBallTest {

    @Test
    public void droppingTheBallAtTheBottomAsksBeforeHidingItUnlessToldNotTo() throws Exception {
        AppRunner app = SpeedUpTest.startGame();
        AlphaAsst.getInstance().showAlphaPopup(null);
        assertTrue(app.runUntil(2_000, () -> MiniRunesDialogManagerNew.getInstance().isShowing()));
        tap("alpha_img_open");
        tap("alpha_ll_speed_up_blank");
        app.run(600);
        tap("alpha_sure_btn");
        app.run(600);
        SpeedUpTest.touch(SpeedUpTest.find("alpha_linear_speed_guide"), MotionEvent.ACTION_DOWN, 10, 10);
        DisplayMetrics screen = new DisplayMetrics();
        app.current().getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        float bottomX = screen.widthPixels / 2f;
        float bottomY = screen.heightPixels - 10;

        // While the ball moves, the guide shows where to drop it.
        SpeedUpTest.touch(SpeedUpTest.find("alpha_frame_float_view_root"), MotionEvent.ACTION_DOWN, 100, 100);
        SpeedUpTest.touch(SpeedUpTest.find("alpha_frame_float_view_root"), MotionEvent.ACTION_MOVE, 150, 200);
        app.run(100);
        assertTrue(shows("拖到此处隐藏"));
        SpeedUpTest.touch(SpeedUpTest.find("alpha_frame_float_view_root"), MotionEvent.ACTION_UP, bottomX, bottomY);
        app.run(600);
        assertFalse(shows("拖到此处隐藏"));
        assertTrue(shows("在【加速器】中可以重新开启加速球"));
        tap("alpha_cancel_btn");
        app.run(600);
        assertTrue(MiniRunesFloatBallManager.getInstance().isShowing());

        dragBall(100, 100, bottomX, bottomY);
        app.run(600);
        tap("alpha_linear_remind");
        tap("alpha_sure_btn");
        app.run(600);
        assertFalse(MiniRunesFloatBallManager.getInstance().isShowing());
        assertTrue(PreferencesUtil.getString(app.current(), "alpha_runes_speed_show", "").equals("2"));

        // Shown again from the dialog, the ball now hides at the bottom without asking.
        AlphaAsst.getInstance().showAlphaPopup(null);
        assertTrue(app.runUntil(2_000, () -> MiniRunesDialogManagerNew.getInstance().isShowing()));
        tap("alpha_img_open");
        tap("alpha_ll_speed_up_blank");
        app.run(600);
        assertTrue(MiniRunesFloatBallManager.getInstance().isShowing());
        dragBall(100, 100, bottomX, bottomY);
        app.run(600);
        assertFalse(shows("在【加速器】中可以重新开启加速球"));
        assertFalse(MiniRunesFloatBallManager.getInstance().isShowing());
    }
}
