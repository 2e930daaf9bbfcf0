/*
 * Reads, tests and appends to an EditText's text as plain strings; getTextAsInt uses
 * Integer.parseInt, so blank or non-numeric text throws NumberFormatException.
 */
package com.galdenix.bee.mobilepos.util.view;

import android.text.TextUtils;
import android.widget.EditText;

public class EtUtils {

    public static boolean isEmpty(EditText et) {
        return TextUtils.isEmpty(et.getText().toString());
    }

    public static String getText(EditText et) {
        return et.getText().toString();
    }

    public static int getTextAsInt(EditText et) {
        return Integer.parseInt(et.getText().toString());
    }

    public static void addText(EditText et, String s) {
        // The concatenation turns the current text into a plain string, so any spans on it are
        // lost when the text is replaced.
        et.setText(et.getText()+s);
    }
}
