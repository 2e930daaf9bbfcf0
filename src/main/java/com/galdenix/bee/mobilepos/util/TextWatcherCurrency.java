package com.galdenix.bee.mobilepos.util;

import android.widget.EditText;

/**
 * Older name of BeeTextWatcherCurrency: formats the field's amount as currency while typing.
 */
public class TextWatcherCurrency extends BeeTextWatcherCurrency {

    public TextWatcherCurrency(EditText editText) {
        super(editText);
    }
}
