package com.galdenix.bee.mobilepos.util;

import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * TextWatcherCurrency that also sets the field's warning marker like TextWatcherEmptyCheck.
 */
public class TextWatcherEmptyCheckWithCurrency extends TextWatcherCurrency {

    protected ImageView marker;

    public TextWatcherEmptyCheckWithCurrency(ImageView marker, EditText editText) {
        super(editText);
        this.marker = marker;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The marker follows what was typed; the currency format then turns an empty field into "0".
        String typed = s.toString();
        super.afterTextChanged(s);
        TextWatcherEmptyCheck.updateMarker(marker, typed);
    }
}
