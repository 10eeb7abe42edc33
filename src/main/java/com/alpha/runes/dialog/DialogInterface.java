package com.alpha.runes.dialog;

/**
 * Actions of the speed-up dialogs, handled by whoever opened them (usually the float ball).
 */
public interface DialogInterface {
    void JiaListener();

    void JianListener();

    void StartPauseListener(boolean isStart);

    void VisibilityListener();

    void DismissListener();

    /**
     * The dialog view has been added to the window.
     */
    void isInitSuccess();
}
