/*
 * Reads typed values out of an Android Bundle that the implementer supplies through getBundle().
 * Each getter calls getBundle() afresh and returns a fallback when it yields null: the caller's
 * default, 0, false or null. The one-argument numeric getters pass the int literal 0. Java binds
 * that literal to the (String, int) overload, because an exact match beats widening, and that
 * overload widens the value to long, float or double when it calls the Bundle. Keys absent from
 * the bundle fall back the same way through Bundle's own default handling.
 */
package com.valrevia.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleAction {
    /**
     * May return null; every default method below treats a null bundle as holding no values.
     */
    Bundle getBundle();

    default int getInt(String key) {
        // Default of 0 when both the bundle and the key are missing.
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }

    default long getLong(String key) {
        // The literal 0 selects getLong(String, int), which widens 0 to 0L for Bundle.getLong.
        return getLong(key, 0);
    }

    default long getLong(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // The int default is widened to long here, so getLong("k", 5) on a missing key returns 5L.
        return bundle.getLong(key, defaultValue);
    }

    default long getLong(String key, long defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getLong(key, defaultValue);
    }

    default float getFloat(String key) {
        // The literal 0 binds to the int overload, which widens it to 0.0f.
        return getFloat(key, 0);
    }

    default float getFloat(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getFloat(key, defaultValue);
    }

    default float getFloat(String key, float defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getFloat(key, defaultValue);
    }

    default double getDouble(String key) {
        // The literal 0 binds to the int overload, which widens it to 0.0.
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    default double getDouble(String key, double defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getDouble(key, defaultValue);
    }

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return defaultValue;
        }
        // Bundle.getBoolean falls back to defaultValue when the key is absent.
        return bundle.getBoolean(key, defaultValue);
    }

    default String getString(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            // Null covers both a missing bundle and a missing key, so callers cannot tell the two
            // apart.
            return null;
        }
        return bundle.getString(key);
    }

    @SuppressWarnings({"unused", "unchecked"})
    default <P extends Parcelable> P getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // P is inferred from the caller's assignment, so a stored value of another Parcelable type
        // fails with ClassCastException where the caller uses it, not here.
        return bundle.getParcelable(key);
    }

    @SuppressWarnings({"unused", "unchecked"})
    default <S extends Serializable> S getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // The unchecked cast is erased at runtime; a wrong S shows up as ClassCastException at the
        // caller's first typed use.
        return (S) bundle.getSerializable(key);
    }

    default ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        // Returns null when the bundle or the key is missing.
        return bundle.getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) {
            return null;
        }
        return bundle.getIntegerArrayList(key);
    }
}
