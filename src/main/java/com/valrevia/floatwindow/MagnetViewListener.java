package com.valrevia.floatwindow;

/**
 * Callbacks of a FloatingMagnetView: a tap on it, and its removal by a drag off the bottom edge.
 */
public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
