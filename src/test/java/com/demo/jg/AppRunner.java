package com.demo.jg;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrania.Ogre.xtxj.QuDaoActivity;
import com.calrania.Ogre.xtxj.SplashActivity;
import com.valrevia.activity.AnnouncementActivty;

import backend.BackendServer;
import backend.SystemApi;

import com.valrevia.constant.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as Android would: starts an activity, follows each activity it
 * starts (delivering results back when one finishes), and prints what each screen and dialog shows.
 */
public class AppRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Dialog> printedDialogs = new ArrayList<>();
    private int printedToasts;
    private int printedGameLogs;
    public boolean print = true;

    public AppRunner() {
        // No game-box app is installed on this device: its token service cannot be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.gamebox.getToken");
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return cls.cast(start(new Intent(RuntimeEnvironment.getApplication(), cls), -1));
    }

    private Activity start(Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            top().pause().stop();
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        controller.setup();
        show("screen " + cls.getName(), controller.get().getWindow().getDecorView());
        return controller.get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Lets the app run for up to `millis` of app time, or until `done` holds. */
    public boolean runUntil(long millis, BooleanSupplier done) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    public void run(long millis) throws InterruptedException {
        runUntil(millis, () -> false);
    }

    private void follow() {
        List<ShadowLog.LogItem> gameLogs = ShadowLog.getLogsForTag("ogre");
        for (; printedGameLogs < gameLogs.size(); printedGameLogs++) {
            if (print) {
                System.out.println("== game log: " + gameLogs.get(printedGameLogs).msg);
            }
        }
        if (ShadowToast.shownToastCount() > printedToasts) {
            printedToasts = ShadowToast.shownToastCount();
            if (print) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !printedDialogs.contains(dialog)) {
                printedDialogs.add(dialog);
                show("dialog", dialog.getWindow().getDecorView());
            }
        }
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity.IntentForResult next = shadowOf(top().get()).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode);
            return;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                int requestCode = requestCodes.remove(i);
                stack.remove(i).pause().stop().destroy();
                if (print) {
                    System.out.println("== finished " + activity.getClass().getName());
                }
                if (wasTop && !stack.isEmpty()) {
                    if (requestCode >= 0) {
                        shadowOf(top().get()).receiveResult(new Intent(top().get(), activity.getClass()),
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    top().start().resume();
                }
                return;
            }
        }
    }

    /** Calls the page's JavaScript bridge `name` in the current screen, as the page's script would. */
    public Object js(String name, String json) throws Exception {
        WebView web = find(current().getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        if (print) {
            System.out.println("== page calls " + name + ".callAndroidFunction(" + json + ")");
        }
        java.lang.reflect.Method call = bridge.getClass().getMethod("callAndroidFunction", String.class);
        call.setAccessible(true);
        return call.invoke(bridge, json);
    }

    /** Presses the back key on the current screen. */
    public void back() {
        if (print) {
            System.out.println("== press back");
        }
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Taps the view with id `idName` in the newest showing dialog, else in the current screen. */
    public void click(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View view = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && view == null; i--) {
            if (dialogs.get(i).isShowing()) {
                view = dialogs.get(i).findViewById(id);
            }
        }
        if (view == null) {
            view = current().findViewById(id);
        }
        if (print) {
            System.out.println("== tap " + idName);
        }
        view.performClick();
    }

    /** The first view of type `type` under root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the game from its launcher through SDK init, closing the before-login notice if it shows. */
    public QuDaoActivity startGame() throws Exception {
        startBackend();
        launch(SplashActivity.class);
        runUntil(10_000, () -> current() instanceof AnnouncementActivty || gameReceived("SDK init finished"));
        if (current() instanceof AnnouncementActivty) {
            js("JObject", "{\"action\":\"closeNotice\",\"params\":{}}");
        }
        assertTrue(runUntil(10_000, () -> gameReceived("SDK init finished")));
        return (QuDaoActivity) current();
    }

    /** The player leaves the current screen for another app (as the pay app it opened) and comes back to it. */
    public void leaveAndComeBack() {
        if (print) {
            System.out.println("== player leaves for another app and comes back");
        }
        top().pause().stop().restart().resume();
    }

    /** A plain game activity that calls the SDK itself, with the backend up and no notice to show. */
    public Activity launchBareGame() throws Exception {
        startBackend();
        SystemApi.NOTICES.clear();
        SystemApi.whiteStatus = false;
        Activity game = launch(Activity.class);
        Constant.reSetHost(game);
        return game;
    }

    /** Starts the backend stand-in where the app's shipped host setting points. */
    public static void startBackend() throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("quickgame_sdk/qg_ipconfig.txt")))) {
            BackendServer.start(URI.create(reader.readLine().trim()).getPort());
        }
    }

    /** Prints the texts a screen shows. */
    /** Whether the game logged `line` as received. */
    public static boolean gameReceived(String line) {
        return ShadowLog.getLogsForTag("Ogre").stream().anyMatch(l -> l.msg.contains(line));
    }

    /** The texts of the newest showing dialog, joined. */
    public static String dialogText() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.clear();
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return String.join(" | ", texts);
    }

    public void show(String title, View root) {
        if (!print) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        WebView web = find(root, WebView.class);
        if (web != null && shadowOf(web).getLastLoadedUrl() != null
                && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:")) {
            texts.add("page " + shadowOf(web).getLastLoadedUrl());
        }
        System.out.println("== " + title + (texts.isEmpty() ? "" : ": " + String.join(" | ", texts)));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
