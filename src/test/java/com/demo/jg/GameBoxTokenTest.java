package com.demo.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.IInterface;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.SwitchAccountActivity;
import com.valrevia.aidl.GetToken;

import backend.AccountApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GetToken: with the game box installed and signed in, SDK init reads the box's token over
 * its token service, and the game's login then signs the player in with that account by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBoxTokenTest {

    private final AppRunner app = new AppRunner();

    @Test
    public void theLoginUsesTheAccountSignedInOnTheGameBox() throws Exception {
        AppRunner.startBackend();
        String authToken = registerOnTheBox("boxplayer1", "box123");
        installTheBox(new JSONObject().put("username", "boxplayer1").put("authToken", authToken).toString());

        QuDaoActivity game = app.startGame();
        game.openSDKLogin();
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof SwitchAccountActivity));
        assertTrue(app.runUntil(10_000, () -> app.current().findViewById(FloatBallTest.id("nut_rl_account_root")) != null));
        app.click("nut_rl_account_root");
        assertTrue(app.runUntil(10_000, () -> app.current() == game && AppRunner.gameReceived("quick##")));
        assertEquals("boxplayer1", AccountApi.byUid(QGManager.getUID()).username);
    }

    /** The box app signs its player up on the same backend; returns the account's auth token. */
    private static String registerOnTheBox(String username, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18620/v1/user/register").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("username=" + username + "&password=" + password + "&deviceId=box-device").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("authtoken");
        }
    }

    /** The box's token service, reached as from another process (through the binder proxy). */
    private static void installTheBox(String token) {
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        instrumentation.getUnbindableActions().remove("com.gamebox.getToken");
        GetToken.Stub service = new GetToken.Stub() {
            @Override
            public String getToken() {
                return token;
            }

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.nutgame.gamebox", "com.quickgame.and.TokenService"), service);
    }
}
