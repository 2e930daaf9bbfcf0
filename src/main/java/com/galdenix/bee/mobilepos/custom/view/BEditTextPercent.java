package com.galdenix.bee.mobilepos.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Field for a tax or service charge expression such as "10%". It adds no formatting of its own:
 * the screen has a button that appends "%".
 */
public class BEditTextPercent extends BeeEditText {

    public BEditTextPercent(Context context) {
        super(context);
    }

    public BEditTextPercent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
