package com.galdenix.bee.mobilepos.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BBitmapHelper {

    /** Length in pixels of the longer side of a scaled picture. */
    public static final int SCALED_SIZE = 320;

    /**
     * Decodes the picture file at path. Returns null for a null or empty path and for a file that
     * is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromPath(String path) {
        if (path == null || path.isEmpty()) return null;
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a copy whose longer side is 320 px, keeping the aspect ratio. Null gives null, so a
     * failed download or decode passes through.
     */
    public static Bitmap getBitmapScaled(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        int newWidth = Math.max(1, Math.round((float) width * SCALED_SIZE / longer));
        int newHeight = Math.max(1, Math.round((float) height * SCALED_SIZE / longer));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
