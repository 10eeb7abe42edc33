package com.valrevia.floatview.content;

/**
 * State of the content panel next to the float logo, on the left or right side.
 */
public enum QGContentState {
    LEFT_SHOW,
    RIGHT_SHOW,
    LEFT_HIDE,
    RIGHT_HIDE,
    ANIM_LEFT_SHOWING,
    ANIM_RIGHT_SHOWING,
    ANIM_LEFT_HIDDEN,
    ANIM_RIGHT_HIDDEN
}
