package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;

import backend.AccountApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game reports its role through setStringValue; the server records it and the sub-account list shows it. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    private static String role(String level) {
        return "3@r77@" + level + "@s3@三区@公会@g1@100@p1@战士@1@999@2@t1@会长@f@1700000000";
    }

    @Test
    public void theReportedRoleIsRecordedForTheSubAccountAndShownInTheList() throws Exception {
        AppRunner app = new AppRunner();
        LoginScreens screens = new LoginScreens(app);
        QuDaoActivity game = app.startGame();
        screens.openLogin(game);
        screens.register("roler01", "abc123");
        screens.pick("小号1");
        assertTrue(app.runUntil(10_000, () -> app.current() == game && AppRunner.gameReceived("quick##")));
        AccountApi.Sub sub = AccountApi.subByUid(QGManager.getUID());

        // No name given yet: the adapter fills the empty name with "0".
        game.setStringValue(role("12"), 9999);
        assertTrue(app.runUntil(10_000, () -> sub.roles.size() == 1));
        assertEquals("0", sub.roles.get(0).getString("gameRoleName"));

        game.setStringValue("勇者", 1);
        game.setStringValue(role("12"), 9999);
        assertTrue(app.runUntil(10_000, () -> "勇者".equals(sub.roles.get(0).optString("gameRoleName"))));
        JSONObject recorded = sub.roles.get(0);
        assertEquals(1, sub.roles.size());
        assertEquals("r77", recorded.getString("roleId"));
        assertEquals("s3", recorded.getString("serverId"));
        assertEquals("三区", recorded.getString("serverName"));
        assertEquals("12", recorded.getString("roleLevel"));

        // The enter-game report comes 30 s later.
        game.setStringValue(role("13"), 9995);
        app.run(2_000);
        assertEquals("12", sub.roles.get(0).getString("roleLevel"));
        assertTrue(app.runUntil(120_000, () -> "13".equals(sub.roles.get(0).optString("roleLevel"))));

        screens.openLogin(game);
        assertTrue(app.runUntil(10_000, () -> screens.row("小号1") != null));
        View row = screens.row("小号1");
        assertEquals("勇者", ((TextView) row.findViewById(game.getResources().getIdentifier(
                "switch_account_rname", "id", game.getPackageName()))).getText().toString());
    }
}
