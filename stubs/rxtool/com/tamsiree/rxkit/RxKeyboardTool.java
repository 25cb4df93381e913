// Stand-in for com.tamsiree.rxkit.RxKeyboardTool (RxTool), which no registry here serves: shows and
// hides the soft keyboard through the InputMethodManager.
package com.tamsiree.rxkit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class RxKeyboardTool {
    private RxKeyboardTool() {
    }

    /** Focuses the field and shows the keyboard for it. */
    public static void showSoftInput(Activity activity, EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, 0);
        }
    }

    /** Hides the keyboard from the window that holds the view. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
