package com.alpha.runes.dialog;

/**
 * Told when the speed dialog is dismissed.
 */
public interface DialogDismissListener {
    void dismiss();
}
