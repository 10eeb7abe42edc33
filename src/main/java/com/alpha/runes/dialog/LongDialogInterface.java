package com.alpha.runes.dialog;

/**
 * Buttons of the "hide the float ball" prompt: the don't-remind toggle, OK and cancel.
 */
public interface LongDialogInterface {
    void RemindListener();

    void OkListener();

    void DismissListener();
}
