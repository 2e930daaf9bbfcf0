package com.galdenix.bee.mobilepos.util;

import android.graphics.Bitmap;

import com.galdenix.bee.mobilepos.util.bitmap.BBitmapHelper;

/**
 * Used by the older screens; the work is done by BBitmapHelper.
 */
public class BitmapHandler {

    public static Bitmap getBitmapScaled(Bitmap bitmap) {
        return BBitmapHelper.getBitmapScaled(bitmap);
    }
}
