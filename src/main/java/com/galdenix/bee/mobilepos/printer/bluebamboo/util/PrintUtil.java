/*
 * Converts text to printer bytes via PocketPos. printfont appends a newline and returns null for
 * null or empty input. processText calls it with spacing 26 and frames the result with FramePack
 * using 68, so processText needs non-empty text.
 */
package com.galdenix.bee.mobilepos.printer.bluebamboo.util;

import android.util.Log;

import com.galdenix.bee.mobilepos.printer.bluebamboo.pockdata.PocketPos;

public class PrintUtil {

    public static byte[] printfont(String src, byte typeSize, byte height, byte space, byte style) {
        if (src != null && src.length() > 0) {
            Log.i("print==", src);
            src += "\n";
            return PocketPos.convertPrintData(src, 0, src.length(), style, typeSize, height, space);
        }
        return null;
    }

    public static byte[] processText(String src, byte typeSize, byte height, byte style) {
        byte[] temp = printfont(src, typeSize, height, (byte) 26, style);
        return PocketPos.FramePack((byte) 68, temp, 0, temp.length);
    }

}
