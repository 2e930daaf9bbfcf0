package com.galdenix.bee.mobilepos.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the field's warning marker while the text is empty (whitespace counts as empty) and hides
 * it once something is typed.
 */
public class TextWatcherEmptyCheck implements TextWatcher {

    protected ImageView marker;

    public TextWatcherEmptyCheck(ImageView marker) {
        this.marker = marker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateMarker(marker, s.toString());
    }

    static void updateMarker(ImageView marker, String text) {
        marker.setVisibility(text.trim().length() == 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
