package com.valrevia.floatview.logo;

/**
 * Where the float logo is: half hidden at a side, docked at a side, or opened (tapped) at a side.
 */
public enum QGLogoState {
    LOGO_LEFT_HIDE,
    LOGO_RIGHT_HIDE,
    LOGO_LEFT_EDGE,
    LOGO_RIGHT_EDGE,
    LOGO_LEFT_OPEN,
    LOGO_RIGHT_OPEN
}
