package com.galdenix.bee.mobilepos.util;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Gives the field its normal background back once it is no longer empty, clearing the error
 * background a screen set on it for being empty.
 */
public class BeeTextWatcherEmptyCheck implements TextWatcher {

    protected EditText editText;
    private Drawable normalBackground;

    public BeeTextWatcherEmptyCheck(EditText editText) {
        this.editText = editText;
        // Taken before any error mark is put on the field.
        this.normalBackground = editText.getBackground();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0 && editText.getBackground() != normalBackground) {
            editText.setBackground(normalBackground);
        }
    }
}
