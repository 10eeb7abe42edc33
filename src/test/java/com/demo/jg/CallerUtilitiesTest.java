package com.demo.jg;

import static com.demo.jg.FloatBallTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrania.Ogre.xtxj.SplashActivity;
import com.qk.plugin.customservice.view.ChatActivity;
import com.qk.plugin.customservice.view.QKNotification;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.dialog.ShareDialog;
import com.valrevia.dialog.ToInstallDialog;
import com.valrevia.manager.AssistangFloatViewManager;
import com.valrevia.utils.AccountManagerHelper;
import com.valrevia.utils.AppLog;
import com.valrevia.utils.DensityUtil;
import com.valrevia.utils.LogOverlay;
import com.valrevia.utils.QGSdkUtils;
import com.valrevia.utils.SharedDeviceIdHelper;
import com.valrevia.utils.floatwindow.FloatService;
import com.valrevia.utils.floatwindow.FloatWindowUtils;
import com.valrevia.view.AdFloatView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The utilities and views a game can call itself, one short test each. */
@RunWith(RobolectricTestRunner.class)
public class CallerUtilitiesTest {

    private final AppRunner app = new AppRunner();
    private Activity game;

    @Before
    public void startGame() throws Exception {
        game = app.launchBareGame();
    }

    @Test
    public void theShareSheetCopiesTheLink() throws Exception {
        new ShareDialog.Builder(game).setShareLink(new JSONObject().put("link", "http://127.0.0.1:18620/share/1")
                .put("title", "来玩").put("desc", "一起玩").put("imgUrl", "http://127.0.0.1:18620/share/1.png")).show();
        app.run(300);
        app.click("ll_share_link");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18620/share/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theInstallPromptReportsTheChoice() throws Exception {
        QGSdkUtils.saveString(game, "orientation", "1");
        List<String> choices = new ArrayList<>();
        ToInstallDialog.Builder builder = new ToInstallDialog.Builder(game).setTitle("温馨提示").setMessage("请先安装游戏盒子");
        builder.setOnClickListener(new ToInstallDialog.Builder.OnClick() {
            public void onCancelClick() { choices.add("cancel"); }
            public void onConfirmClick() { choices.add("confirm"); }
            public void onKnownClick() { choices.add("known"); }
        });
        builder.show();
        app.run(300);
        assertTrue(AppRunner.dialogText().contains("请先安装游戏盒子"));
        app.click("tv_known");
        app.click("tv_confirm");
        assertEquals(List.of("known", "confirm"), choices);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAssistantBubbleOpensTheSpeedPanelOfTheUserCenter() throws Exception {
        AssistangFloatViewManager.getInstance().init(game);
        AssistangFloatViewManager.getInstance().show("加速已就绪", 1);
        app.run(300);
        View bubble = window(game, "nut_view_move");
        assertNotNull(bubble);
        assertTrue(AssistangFloatViewManager.getInstance().isShowing());

        FloatBallTest.tap(bubble.findViewById(id("nut_view_move")));
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(GameSliderBarActivityV2.class.getName(), opened.getComponent().getClassName());
        assertEquals("speed", opened.getStringExtra("showGift"));
        assertNull(window(game, "nut_view_move"));
    }

    @Test
    public void theAdWindowClosesOnItsCloseButton() throws Exception {
        new AdFloatView(game);
        app.run(300);
        View ad = window(game, "nut_linear_float_view");
        assertEquals(QGSdkUtils.dp2px(game, 280), ((WindowManager.LayoutParams) ad.getLayoutParams()).width);
        ad.findViewById(id("nut_rl_close")).performClick();
        assertNull(window(game, "nut_linear_float_view"));
    }

    @Test
    public void aCustomerServiceMessageIsNotifiedAndOpensTheChat() throws Exception {
        // The device can play the bundled message sound (Robolectric's media player needs telling).
        Uri sound = Uri.parse("android.resource://" + game.getPackageName() + "/" + game.getResources().getIdentifier("message", "raw", game.getPackageName()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(game, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        QKNotification.notify(game, "", "客服", "您有一条新消息", "http://127.0.0.1:18620/none.png", "s1");
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.runUntil(10_000, () -> shadowOf(manager).size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("客服", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新消息", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ChatActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theSmallGameWindowNeedsTheOverlayPermissionAndLeadsBackToTheGame() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        FloatWindowUtils.startFloatService(game, 400, 300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowUtils.startFloatService(game, 400, 300);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<FloatService> service = Robolectric.buildService(FloatService.class, start).create().startCommand(0, 1);
        View window = window(game, "nut_btn_center");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(400 + DensityUtil.dpToPx(game, 58), params.width);
        assertEquals(300 + DensityUtil.dpToPx(game, 15), params.height);

        FloatBallTest.tap(window);
        assertEquals(View.VISIBLE, window.findViewById(id("nut_btn_center")).getVisibility());
        window.findViewById(id("nut_btn_center")).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        service.destroy();
        assertNull(window(game, "nut_btn_center"));
    }

    @Test
    public void theLogOverlayShowsAppLogLines() throws Exception {
        LogOverlay.init(game);
        AppLog.e("Pay", "order failed");
        app.run(100);
        TextView log = AppRunner.find(window(game, null, TextView.class), TextView.class);
        assertTrue(log.getText().toString().contains("ERROR/Pay: order failed"));
        LogOverlay.remove();
        assertNull(window(game, null, TextView.class));
    }

    @Test
    public void theSharedDeviceIdIsKept() {
        String id = SharedDeviceIdHelper.getDeviceId(game);
        assertFalse(id.isEmpty());
        assertEquals(id, SharedDeviceIdHelper.getDeviceId(game));
    }

    @Test
    public void accountsKeptInTheSystemAccountManager() {
        assertTrue(AccountManagerHelper.addUserAccount(game, "player01", "100002"));
        assertFalse(AccountManagerHelper.addUserAccount(game, "player01", "100003"));
        assertTrue(AccountManagerHelper.isUserExistsByUserId(game, "100002"));
        assertEquals("100002", AccountManagerHelper.getUserInfo(game, "player01")[1]);
        assertTrue(AccountManagerHelper.removeUserAccount(game, "player01"));
        assertFalse(AccountManagerHelper.isUserExists(game, "player01"));
    }

    /** The window (root view) that holds a view with id idName, or null. */
    static View window(Activity activity, String idName) {
        return window(activity, idName, View.class);
    }

    /** The window holding a view with id idName (or, with no id, of type type), or null. */
    static View window(Activity activity, String idName, Class<? extends View> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View view : wm.getViews()) {
            if (idName != null ? view.findViewById(id(idName)) != null
                    : !view.getClass().getName().contains("DecorView") && AppRunner.find(view, type) != null) {
                return view;
            }
        }
        return null;
    }
}
