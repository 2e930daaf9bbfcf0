package com.galdenix.bee.mobilepos.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.galdenix.bee.mobilepos.util.bitmap.BBitmapHelper;

import java.io.InputStream;

public class BeeIntentPicker {

    /**
     * Offers the camera and the gallery; the result comes back to the activity under requestCode.
     */
    public static void openImgPickIntent(Activity activity, int requestCode) {
        BeeUtilities.openPickImageIntent(activity, requestCode);
    }

    /**
     * Returns the picture from a pick result, scaled by BBitmapHelper: the camera thumbnail in the
     * "data" extra, otherwise the picked content decoded. Returns null when there is none or it
     * cannot be read.
     */
    public static Bitmap getBmpFromIntent(Context ctx, Intent data) {
        if (data == null) return null;
        try {
            Bitmap bmp = null;
            Bundle extras = data.getExtras();
            if (extras != null && extras.get("data") instanceof Bitmap) {
                bmp = (Bitmap) extras.get("data");
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    InputStream is = ctx.getContentResolver().openInputStream(uri);
                    if (is != null) {
                        try {
                            bmp = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                    }
                }
            }
            return BBitmapHelper.getBitmapScaled(bmp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
