/*
 * Hides the soft keyboard opened for the given EditText.
 */
package com.lorleto.mylibrary.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class MyKeyBoardUtils {

    /** 关闭该输入框弹出的软键盘 */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the EditText's window token, so it must be attached to a window; flags 0 means
            // no hide restrictions.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
