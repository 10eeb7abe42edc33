package com.demo.jg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
    public boolean print = true;

    public <T extends Activity> T launch(Class<T> cls) {
        return cls.cast(start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls), -1));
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
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    public void run(long millis) throws InterruptedException {
        runUntil(millis, () -> false);
    }

    private void follow() {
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

    /** Prints the texts a screen shows. */
    public void show(String title, View root) {
        if (!print) {
            return;
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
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
