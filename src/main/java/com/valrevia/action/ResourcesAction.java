/*
 * Gives implementers of getContext() shorthand access to resources, strings, drawables, colors and
 * system services. Each call resolves through whatever getContext() returns at that moment.
 * getContext() is marked nullable, yet every default method dereferences it or passes it straight
 * on, so these helpers need a context to be present.
 */
package com.valrevia.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public interface ResourcesAction {

    @Nullable
    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * formatArgs fill the placeholders of the string resource, as in String.format.
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        // ContextCompat resolves the drawable against the context's current theme across API
        // levels.
        return ContextCompat.getDrawable(getContext(), id);
    }

    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
