/*
 * Shows a short text notice as an Android Toast, for a given context and display length.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHandler {

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
