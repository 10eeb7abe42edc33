// Stand-in for com.mybumptech.glide.request.RequestOptions (renamed Glide, not served): wraps the
// served com.bumptech.glide.request.RequestOptions.
package com.mybumptech.glide.request;

import com.mybumptech.glide.load.resource.bitmap.RoundedCorners;

public class RequestOptions {
    private final com.bumptech.glide.request.RequestOptions options;

    public RequestOptions() {
        this(new com.bumptech.glide.request.RequestOptions());
    }

    private RequestOptions(com.bumptech.glide.request.RequestOptions options) {
        this.options = options;
    }

    public RequestOptions transform(RoundedCorners corners) {
        return new RequestOptions(options.transform(corners.unwrap()));
    }

    public com.bumptech.glide.request.RequestOptions unwrap() {
        return options;
    }
}
