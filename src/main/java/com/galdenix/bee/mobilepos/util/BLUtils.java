/*
 * Prices discounts, taxes and service charges from '+'-separated expressions, and left-pads
 * numbers with zeroes. Tokenize splits an expression, and EvalMixExp turns the terms into one
 * total amount.
 */
package com.galdenix.bee.mobilepos.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * List of Utils that might be used for this application domain.
 */


public class BLUtils {

    public static final int DEFAULT_DECIMAL = 0;

    public static final int FOUR_SCALE = 4;
    /**
     * Used when EvalMixExp divides a percentage by 100: 19 significant digits, rounded half-up.
     */
    public static final MathContext MC_FOUR = new MathContext(19, RoundingMode.HALF_UP);

    /**
     * A blank expression becomes "0%", which yields 0. The '-' makes each discount apply to the
     * value already reduced by earlier terms.
     */
    public static BigDecimal EvalDiscExp(BigDecimal dValue, String sExp) {
        if (sExp.trim().length() == 0) {
            sExp = "0%";
        }
        return EvalMixExp(dValue, sExp, '-');
    }

    public static BigDecimal EvalTaxExp(BigDecimal dValue, String sExp) {
        if (sExp.trim().length() == 0) {
            sExp = "0%";
        }
        if (sExp.trim().length() == 0) {
            return dValue;
        } else {
            return EvalMixExp(dValue, sExp, '+');
        }
    }

    public static BigDecimal EvalScExp(BigDecimal dValue, String sExp) {
        if (sExp.trim().length() == 0) {
            sExp = "0%";
        }
        if (sExp.trim().length() == 0) {
            return dValue;
        } else {
            return EvalMixExp(dValue, sExp, '+');
        }
    }

    /**
     * Returns the sum of the term amounts, not the adjusted value. With '-', 100 and "10%+5%" give
     * 10, leaving 90, then 4.5, for 14.5. With '+', the same input gives 10, then 5% of 110 = 5.5,
     * for 15.5. If any term fails to parse, the whole result is 0. An expression with no terms,
     * such as "+", also gives 0.
     */
    public static BigDecimal EvalMixExp(BigDecimal dValue, String sExp, char cOp) {
        BigDecimal result = new BigDecimal(0);
        ArrayList<String> list = new ArrayList<>();
        Tokenize(sExp, "+", list);
        String var;
        BigDecimal dVTemp;
        try {
            if (list.size() > 0) {
                dVTemp = dValue;
                for (int i = 0; i < list.size(); i++) {
                    var = list.get(i).trim();
                    BigDecimal dv;
                    // A '%' anywhere but first marks a percentage. Only the last character is
                    // dropped, so the '%' must come last, or parsing fails and the total becomes
                    // 0.
                    if (var.indexOf('%') > 0) {
                        dv = new BigDecimal(var.substring(0, var.length() - 1));
                        dv = dVTemp.multiply(dv.divide(new BigDecimal(100), MC_FOUR));
                    } else {
                        dv = new BigDecimal(var);
                    }

                    if (cOp == '-') {
                        dVTemp = dVTemp.add(dv.negate());
                    } else {
                        dVTemp = dVTemp.add(dv);
                    }

                    result = result.add(dv);
                }
            }
        } catch (Exception e) {
            result = new BigDecimal(0);
        }
        return result;
    }

    /**
     * Appends the tokens to the caller's list without clearing it and skips empty tokens. "a++b+"
     * gives "a" and "b". After each match only one character is removed, so delim is expected to
     * be one character long.
     */
    public static void Tokenize(String source, String delim,
                                ArrayList<String> list) {
        try {
            while (source != null) {
                int pos = 0;
                pos = source.indexOf(delim);
                if (pos > 0 || (pos == -1 && source.length() > 0)) {
                    String val;
                    if (pos == -1) {
                        val = source;
                        source = null;
                    } else {
                        val = source.substring(0, pos);
                        source = source.substring(pos + 1, source.length());
                    }
                    list.add(val);
                } else {
                    // skip a leading delimiter, stop on an empty rest
                    source = pos == 0 ? source.substring(1) : null;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * used to pad start of the string with sequence of 0's. by default pad to length 4 (0000)
     *
     * @param name
     * @return
     */
    public static String addZeroesPrefix(String name) {
        return addZeroesPrefix(name, 4);
    }


    /**
     * used to pad start of the string with default sequence of 0's.
     *
     * @param name
     * @param pad
     * @return
     */
    public static String addZeroesPrefix(String name, int pad) {
        //short cut if name is already as long as max char return the name
        if (name.length() >= pad) {
            return name;
        }

        //create with default capacity
        StringBuilder result = new StringBuilder(pad);
        //fill with zero
        for (int i = 0; i < pad; i++) {
            result.append("0");
        }

        // Overwrites the right end of the zeroes: "7" with pad 4 becomes "0007".
        result.replace(result.length() - name.length(), result.length(), name);

        return result.toString();
    }


}
