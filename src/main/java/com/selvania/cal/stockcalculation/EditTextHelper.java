/*
 * Stops an EditText from showing the soft keyboard on focus on API 21 and up; older versions only
 * get selectable text. Returns the same view.
 */
package com.selvania.cal.stockcalculation;

import android.os.Build;
import android.widget.EditText;

public class EditTextHelper {
    public static EditText suppressSoftKeyboard(EditText inputEditText) {

        // Android 5.0以上版本
        if (Build.VERSION.SDK_INT >= 21) {
            inputEditText.setShowSoftInputOnFocus(false);
        }

        // 舊版本Android
        else {

            // 讓TextView顯示可以選擇的文字
            inputEditText.setTextIsSelectable(true);
        }
        return inputEditText;
    }
}
