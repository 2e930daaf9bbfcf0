package com.galdenix.bee.mobilepos.printer.bluebamboo.util;

public class StringUtil {

    /**
     * Two upper-case hex digits, e.g. 0x1B gives "1B" and (byte) 0xFF gives "FF".
     */
    public static String toHexString(byte b) {
        return String.format("%02X", b & 0xFF);
    }
}
