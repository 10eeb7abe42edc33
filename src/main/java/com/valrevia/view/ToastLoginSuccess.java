package com.valrevia.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The welcome toast after a login or account switch, at the top of the screen. show() may be
 * called from any thread.
 */
public class ToastLoginSuccess extends ToastGame {

    private ToastLoginSuccess(Context context, String text, int duration) {
        super(context, text, duration);
    }

    public static ToastLoginSuccess makeText(Context context, String text, int duration) {
        return new ToastLoginSuccess(context, text, duration);
    }

    @Override
    void style(TextView view, Toast toast) {
        view.setTextSize(15);
        view.setPadding(48, 24, 48, 24);
        view.setBackground(box("#E6FF774E", 40));
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
    }
}
