package com.galdenix.bee.mobilepos.util;

import android.view.View;

/**
 * This contains validation methods for the project
 */
public interface Validation {
    /**
     * Returns whether the fields under the given views pass validation.
     */
    boolean validateEditText(View layout, View rootView);
    void clearAllField(View layout, View rootView);
}
