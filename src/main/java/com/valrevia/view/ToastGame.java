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
 * The SDK's in-game toast: white text on a dark rounded box in the middle of the screen. show()
 * may be called from any thread.
 */
public class ToastGame {
    private final Context mContext;
    private final String mText;
    private final int mDuration;

    ToastGame(Context context, String text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    public static ToastGame makeText(Context context, String text, int duration) {
        return new ToastGame(context, text, duration);
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(mContext);
                view.setText(mText);
                view.setTextColor(Color.WHITE);
                Toast toast = new Toast(mContext.getApplicationContext());
                style(view, toast);
                toast.setView(view);
                toast.setDuration(mDuration);
                toast.show();
            }
        });
    }

    /** A dark rounded box in the middle of the screen. */
    void style(TextView view, Toast toast) {
        view.setTextSize(14);
        view.setPadding(40, 24, 40, 24);
        view.setBackground(box("#CC000000", 16));
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    static GradientDrawable box(String color, float radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(color));
        background.setCornerRadius(radius);
        return background;
    }
}
