// Stand-in for com.mybumptech.glide.load.resource.bitmap.RoundedCorners (renamed Glide, not served):
// wraps the served com.bumptech.glide.load.resource.bitmap.RoundedCorners.
package com.mybumptech.glide.load.resource.bitmap;

public class RoundedCorners {
    private final com.bumptech.glide.load.resource.bitmap.RoundedCorners corners;

    public RoundedCorners(int roundingRadius) {
        corners = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(roundingRadius);
    }

    public com.bumptech.glide.load.resource.bitmap.RoundedCorners unwrap() {
        return corners;
    }
}
