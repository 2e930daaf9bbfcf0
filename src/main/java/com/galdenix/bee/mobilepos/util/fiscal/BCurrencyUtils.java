/*
 * Formats amounts with grouping separators and at most two fraction digits, either after the
 * currency symbol from Prefs or after a single space.
 */
package com.galdenix.bee.mobilepos.util.fiscal;

import com.galdenix.bee.mobilepos.prefs.Prefs;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BCurrencyUtils {
    /**
     * "#,###.##" drops trailing zeros, so 1500.50 prints as "1,500.5" in an English locale;
     * separators follow the default locale.
     */
    private static NumberFormat nf = new DecimalFormat("#,###.##");

    public static String formatCurrency(BigDecimal amount){
        return Prefs.getInstance().getCurrencySymbol() + " " + nf.format(amount);
    }

    public static String formatCurrencyDecimal(BigDecimal amount){
        return " " + nf.format(amount);
    }
}
