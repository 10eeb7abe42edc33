package com.demo.jg;

import static com.demo.jg.SpeedUpTest.shows;
import static com.demo.jg.SpeedUpTest.speedsSent;
import static com.demo.jg.SpeedUpTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.alpha.runes.enu.RunesStatusCode;
import com.alpha.runes.view.MiniRunesDialogManagerNew;
import com.alpha.runes.view.MiniRunesManager;
import com.google.gson.Gson;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.alpha.AlphaAsst;
import com.valrevia.alpha.NotificationPopup;
import com.valrevia.entity.InitData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/** Speed-up rules: the speed config the SDK hands the module, and the prompts that wait for its init. */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpRulesTest {

    /** A speedConfig as /v1/system/init sends it, with `extra` fields over these. */
    static JSONObject speedConfig(String extra) throws Exception {
        JSONObject config = new JSONObject("{\"channelCode\":\"quickgame\",\"appKey\":\"YOUR_PRODUCT_CODE\","
                + "\"token\":\"c3BlZWQ=\",\"engineCode\":2,\"engineName\":\"cocos\",\"mode\":1,\"ratio\":1.0,"
                + "\"lib\":\"\",\"packages\":\"com.demo.jg\"}");
        JSONObject over = new JSONObject(extra);
        for (java.util.Iterator<String> keys = over.keys(); keys.hasNext(); ) {
            String key = keys.next();
            config.put(key, over.get(key));
        }
        return config;
    }

    @Test
    public void popupAndSpeedPromptWaitForASuccessfulInit() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        AlphaAsst.getInstance().showAlphaPopup(null);
        app.run(100);
        assertEquals("加速配置获取失败", ShadowToast.getTextOfLatestToast());

        // A config without the game's packages fails the module's init: no prompt 30 s later.
        JSONObject noPackages = speedConfig("{}");
        noPackages.remove("packages");
        AlphaAsst.getInstance().init(game, new Gson().fromJson(noPackages.toString(), InitData.SpeedConfig.class));
        assertTrue(AlphaAsst.getInstance().isInitFailed);
        NotificationPopup.getInstance(game).init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(shows("该游戏可以加速哦！"));

        AlphaAsst.getInstance().init(game, new Gson().fromJson(speedConfig("{}").toString(), InitData.SpeedConfig.class));
        assertTrue(AlphaAsst.getInstance().isInitialization);
        NotificationPopup.getInstance(game).init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(shows("该游戏可以加速哦！"));
        tap("qg_sdk_notification_btn");
        assertEquals(GameSliderBarActivityV2.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void engineAndRatioDecideWhatAPickedSpeedDoes() throws Exception {
        AppRunner app = new AppRunner();
        Activity game = app.launchBareGame();
        WebView page = new WebView(game);
        game.setContentView(page);
        // A native engine: the picked speed times the ratio goes to the native library.
        initModule(game, speedConfig("{\"ratio\":1.5}"));
        MiniRunesManager.getInstance().showRunesDialog(game);
        assertTrue(app.runUntil(2_000, () -> MiniRunesDialogManagerNew.getInstance().isShowing()));
        tap("alpha_img_start_pause");
        assertEquals("15.0", speedsSent());
        // An H5 game: the rate goes to the page in the game's WebView.
        initModule(game, speedConfig("{\"engineCode\":6}"));
        MiniRunesManager.getInstance().setSpeed(3f);
        app.run(200);
        assertEquals("window.alphaSpeedRate=3;", shadowOf(page).getLastEvaluatedJavascript());
        // A Cocos2d-x JS game needs the engine's GL thread; this game has no Cocos2d-x engine.
        initModule(game, speedConfig("{\"engineCode\":4,\"mode\":2}"));
        MiniRunesManager.getInstance().setSpeed(3f);
        app.run(200);
        assertEquals("该游戏选无法加速", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The module's init with the map AlphaAsst builds (AlphaAsst's own state stays out of the
     * other test of this class).
     */
    static void initModule(Activity game, JSONObject speedConfig) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", speedConfig.optString("appKey"));
        map.put("channelCode", speedConfig.optString("channelCode"));
        map.put("speedConfig", speedConfig.toString());
        assertEquals("success", init(game, map).toString());
    }

    /** What the mini module's init tells its callback, as it comes. */
    static StringBuilder init(Activity game, HashMap<String, String> map) {
        StringBuilder result = new StringBuilder();
        MiniRunesManager.getInstance().init(map, game, new MiniRunesManager.InitRunesManagerCallback() {
            @Override
            public void onSuccess() {
                result.append("success");
            }

            @Override
            public void onFailed(RunesStatusCode code) {
                result.append("failed:").append(code);
            }
        });
        return result;
    }
}
