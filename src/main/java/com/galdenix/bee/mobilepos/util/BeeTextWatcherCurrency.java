package com.galdenix.bee.mobilepos.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Formats the amount in the field as currency while typing, for example "50000" becomes "50,000"
 * (the separator follows BeeUtilities.formatCurrency). The text is reformatted inside
 * afterTextChanged, so a subclass that calls super.afterTextChanged first reads the formatted
 * value.
 */
public class BeeTextWatcherCurrency implements TextWatcher {

    protected EditText editText;

    public BeeTextWatcherCurrency(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Strips separators, e.g. "47.500" becomes "47500". An empty field counts as "0".
        String cleanString = s.toString().replaceAll("[,.]", "");
        if (cleanString.isEmpty()) {
            cleanString = "0";
        }

        String formatted = BeeUtilities.formatCurrency(new BigDecimal(cleanString));

        // Removed around setText, so the formatted text does not fire this watcher again.
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        editText.setSelection(formatted.length());
        editText.addTextChangedListener(this);
    }
}
