package com.valrevia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The drop target at the bottom of the screen: dropping the voucher panel on it closes the panel.
 */
public class VoucheDeleteView extends TextView {

    public VoucheDeleteView(Context context) {
        super(context);
        setText("拖到此处关闭礼券");
        setTextColor(Color.WHITE);
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#CCE53935"));
    }
}
