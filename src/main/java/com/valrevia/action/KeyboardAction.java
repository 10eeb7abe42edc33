/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager that each call reaches
 * from the given view's context. Any call does nothing when the view is null or the service cannot
 * be obtained.
 */
package com.valrevia.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public interface KeyboardAction {
    /**
     * 显示软键盘
     * @param view View
     */
    default void showKeyboard(View view) {
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        // SHOW_FORCED asks for the keyboard to stay open until it is hidden explicitly.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    /**
     * 隐藏软键盘
     * @param view View
     */
    default void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        // The window token comes from the view, so the view has to be attached to a window for the
        // hide request to target it.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 切换软键盘
     * @param view View
     */
    @SuppressWarnings({"unused"})
    default void toggleSoftInput(View view){
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        // Flags of 0 toggle without forcing; the view serves only to reach the service.
        inputMethodManager.toggleSoftInput(0,0);
    }
}
