package com.demo.jg;

import static org.junit.Assert.assertEquals;

import com.valrevia.QGManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void gameStartRunsSdkInitThroughTheNoticeToTheGame() throws Exception {
        AppRunner app = new AppRunner();
        app.startGame();
        assertEquals(app.current(), QGManager.getActivity());
        assertEquals("", QGManager.getUID());
        assertEquals("YOUR_PRODUCT_CODE", QGManager.getProductCode());
    }
}
