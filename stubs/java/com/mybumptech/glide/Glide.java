// Stand-in for com.mybumptech.glide.Glide, a renamed copy of Glide (not served): hands on to the
// served Glide 4.16 (com.bumptech.glide).
package com.mybumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
