// Stand-in for com.mybumptech.glide.RequestManager (renamed Glide, not served): wraps the served
// com.bumptech.glide.RequestManager.
package com.mybumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final com.bumptech.glide.RequestManager manager;

    RequestManager(com.bumptech.glide.RequestManager manager) {
        this.manager = manager;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(manager.asBitmap());
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(manager.load(url));
    }
}
