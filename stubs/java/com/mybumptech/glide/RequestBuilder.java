// Stand-in for com.mybumptech.glide.RequestBuilder (renamed Glide, not served): wraps the served
// com.bumptech.glide.RequestBuilder.
package com.mybumptech.glide;

import android.widget.ImageView;

import com.mybumptech.glide.request.RequestOptions;
import com.mybumptech.glide.request.target.SimpleTarget;

public class RequestBuilder<T> {
    private final com.bumptech.glide.RequestBuilder<T> builder;

    RequestBuilder(com.bumptech.glide.RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public RequestBuilder<T> load(String url) {
        return new RequestBuilder<>(builder.load(url));
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        return new RequestBuilder<>(builder.apply(options.unwrap()));
    }

    public void into(ImageView view) {
        builder.into(view);
    }

    public <Y extends SimpleTarget<T>> Y into(Y target) {
        return builder.into(target);
    }
}
