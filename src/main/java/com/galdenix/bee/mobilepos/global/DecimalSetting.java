package com.galdenix.bee.mobilepos.global;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Quantity text: whole numbers without a point (2 gives "2", 2.5 gives "2.5"), '.' as the separator
 * in every locale and no grouping, so the text can be read back with Double.valueOf.
 */
public class DecimalSetting {

    public static String formatDouble(double value) {
        DecimalFormat format = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        return format.format(value);
    }
}
