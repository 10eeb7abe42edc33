package com.valrevia.utils.floatwindow;

/**
 * Told by DragTouchListener when the overlay is tapped rather than dragged.
 */
public interface BtnCallback {
    void clickListener();
}
