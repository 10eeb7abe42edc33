// Stand-in for com.mybumptech.glide.request.transition.Transition (renamed Glide, not served): the
// served com.bumptech.glide Transition under the renamed package.
package com.mybumptech.glide.request.transition;

public interface Transition<R> extends com.bumptech.glide.request.transition.Transition<R> {
}
