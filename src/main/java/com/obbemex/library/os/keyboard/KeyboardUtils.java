/*
 * Hides or shows the soft keyboard for an activity through its InputMethodManager.
 */
package com.obbemex.library.os.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard (Activity context)
    {
        if (context != null)
        {
            InputMethodManager mgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs the window token of the focused view, so nothing happens when no view
            // has focus.
            if (context.getCurrentFocus() != null) {
                mgr.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * open keyboard
     */
    public static void showKeyboard (Activity context)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // Toggles rather than forces, so a keyboard that is already showing is hidden instead.
            imm.toggleSoftInput(0,InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
