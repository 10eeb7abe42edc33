package com.valrevia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The welcome toast after a login or account switch, at the top of the screen. show() may be
 * called from any thread.
 */
public class ToastLoginSuccess {
    private final Context mContext;
    private final String mText;
    private final int mDuration;

    private ToastLoginSuccess(Context context, String text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    public static ToastLoginSuccess makeText(Context context, String text, int duration) {
        return new ToastLoginSuccess(context, text, duration);
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(mContext);
                view.setText(mText);
                view.setTextColor(Color.WHITE);
                view.setTextSize(15);
                view.setPadding(48, 24, 48, 24);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#E6FF774E"));
                background.setCornerRadius(40);
                view.setBackground(background);
                Toast toast = new Toast(mContext.getApplicationContext());
                toast.setView(view);
                toast.setDuration(mDuration);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
                toast.show();
            }
        });
    }
}
