// Stand-in for com.mybumptech.glide.request.target.SimpleTarget (renamed Glide, not served): a
// served com.bumptech.glide SimpleTarget that hands the loaded resource on with the renamed
// Transition type.
package com.mybumptech.glide.request.target;

import com.mybumptech.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {

    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    @Override
    public final void onResourceReady(Z resource, com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        onResourceReady(resource, transition == null ? null : (Transition<? super Z>) transition::transition);
    }
}
