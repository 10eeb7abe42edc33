package com.alpha.runes.dialog;

/**
 * OK and cancel of a confirm dialog.
 */
public interface OnClickDialogInterface {
    void OkListener();

    void DismissListener();
}
