package com.demo.jg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.valrevia.QGManager;
import com.valrevia.activity.GameSliderBarActivityV2;
import com.valrevia.manager.SliderBarV3Manager;

import backend.AccountApi;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The user center's tests' way in: login with a new account, the user center opened. */
public class UserCenter {

    /** The game asks for login; the player registers `user` on the login screen and plays. */
    public static void register(AppRunner app, QuDaoActivity game, String user) throws Exception {
        new LoginScreens(app).logIn(game, user);
    }

    /** Game start, a new account logged in, then the game opens the user center. */
    public static GameSliderBarActivityV2 open(AppRunner app, String user) throws Exception {
        QuDaoActivity game = app.startGame();
        register(app, game, user);
        QGManager.showUserCenter(game);
        assertTrue(app.runUntil(10_000, () -> app.current() instanceof GameSliderBarActivityV2));
        return (GameSliderBarActivityV2) app.current();
    }

    /** The sub-account list on the login screen, or null. */
    public static RecyclerView list(AppRunner app) {
        Activity a = app.current();
        return a.findViewById(a.getResources().getIdentifier("qg_switch_account_list", "id", a.getPackageName()));
    }

    /** Types text into the field with id `idName` of the current screen. */
    public static void type(AppRunner app, String idName, String text) {
        Activity a = app.current();
        ((EditText) a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()))).setText(text);
    }

    /** The last message the app sent the page (onNativeCallback's base64 JSON), decoded. */
    public static String lastToPage() {
        String url = shadowOf(SliderBarV3Manager.mSliderWeb).getLastLoadedUrl();
        String prefix = "javascript:onNativeCallback('";
        if (url == null || !url.startsWith(prefix)) {
            return String.valueOf(url);
        }
        String b64 = url.substring(prefix.length(), url.length() - 2);
        return new String(Base64.decode(b64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The address the user center's page was loaded from (WebView history is not kept here). */
    public static String pageUrl() throws Exception {
        Field url = SliderBarV3Manager.class.getDeclaredField("sliderURL");
        url.setAccessible(true);
        return (String) url.get(SliderBarV3Manager.instance);
    }

    /** What the backend answers a POST of `form` to `path` (its "data"). */
    public static Object server(String path, String form) throws Exception {
        return LoginScreens.post(path, form).get("data");
    }

    /** All texts the screen shows, joined. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The SMS code the backend last sent to phone (null once used). */
    @SuppressWarnings("unchecked")
    public static String smsCode(String phone) {
        try {
            Field f = AccountApi.class.getDeclaredField("SMS_CODES");
            f.setAccessible(true);
            return ((Map<String, String>) f.get(null)).get(phone);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
