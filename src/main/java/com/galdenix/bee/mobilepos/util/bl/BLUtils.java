/*
 * Rounds BigDecimal amounts to four or zero decimal places and evaluates discount, tax and
 * service-charge expressions made of '+'-separated percentage and fixed-amount parts. EvalDiscExp,
 * EvalTaxExp and EvalScExp turn a blank expression into "0%" and pass it to EvalMixExp. EvalMixExp
 * splits the expression with Tokenize and applies each part in turn to a running amount.
 * addZeroesPrefix left-pads a string with zeros to a fixed width.
 */
package com.galdenix.bee.mobilepos.util.bl;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

/*
 * fungsi-fungsi untuk keperluan BL kalkulasi generik
 */
public class BLUtils {
    public static final int DEFAULT_DECIMAL = 0;
    public static final int FOUR_SCALE = 4;
    public static final MathContext MC_FOUR = new MathContext(19, RoundingMode.HALF_UP);

    /**
     * Keeps four decimals with half-up rounding, e.g. 1.23455 becomes 1.2346.
     */
    public static BigDecimal standarizeBigDecimalHalfUp(BigDecimal bdecimal) {
        return bdecimal.setScale(FOUR_SCALE, RoundingMode.HALF_UP);
    }

    /**
     * Drops all decimals with half-up rounding, e.g. 2.5 becomes 3 and -2.5 becomes -3.
     */
    public static BigDecimal roundBigDecimalHalfUp(BigDecimal bdecimal) {
        return bdecimal.setScale(DEFAULT_DECIMAL, RoundingMode.HALF_UP);
    }

    /**
     * Half-down, not truncation: 1.23455 becomes 1.2345, but 1.23456 still becomes 1.2346.
     */
    public static BigDecimal standarizeBigDecimalDown(BigDecimal bdecimal) {
        return bdecimal.setScale(FOUR_SCALE, RoundingMode.HALF_DOWN);
    }

    // discount expression evaluator
    public static BigDecimal EvalDiscExp(BigDecimal base, String discount) {
        // A blank or whitespace-only expression becomes "0%", which evaluates to zero; a null
        // expression throws NullPointerException at trim().
        if (discount.trim().length() == 0) {
            discount = "0%";
        }
        return EvalMixExp(base, discount, '-');
    }

    public static BigDecimal EvalTaxExp(BigDecimal base, String tx) {
        if (tx.trim().length() == 0) {
            tx = "0%";
        }
        if (tx.trim().length() == 0) {
            return base;
        }
        // Returns only the added tax amount, not base plus tax, e.g. base 100 with "10%" gives 10.
        return EvalMixExp(base, tx, '+');
    }

    public static BigDecimal EvalScExp(BigDecimal base, String sc) {
        if (sc.trim().length() == 0) {
            sc = "0%";
        }
        if (sc.trim().length() == 0) {
            return base;
        }
        return EvalMixExp(base, sc, '+');
    }

    /**
     * @param base the amount the percentages are applied to
     * @param exp the expression to be evaluated, separated by '+'
     * @param op '-' reduces the running amount by each part (discount), otherwise it is increased
     * @return sums the percentage and numerics, returns 0 if error.
     */
    public static BigDecimal EvalMixExp(BigDecimal base, String exp, char op) {
        // Accumulates the amount of every part, so the result is the total adjustment and not the
        // adjusted base.
        BigDecimal rtval = new BigDecimal(0);
        ArrayList<String> toks = new ArrayList();
        Tokenize(exp, "+", toks);
        try {
            if (toks.size() > 0) {
                // Each percentage is taken of the running amount after earlier parts: "10%+5%"
                // with '+' on 100 gives 10 plus 5% of 110 = 5.5, total 15.5, while with '-' it
                // gives 10 plus 5% of 90 = 4.5, total 14.5.
                BigDecimal sum = base;
                for (int i = 0; i < toks.size(); i++) {
                    String s = toks.get(i).trim();
                    BigDecimal temp;
                    // A part counts as a percentage only if '%' appears after its first character,
                    // and the last character is stripped before parsing, so "%" alone or "10%x"
                    // fails to parse and the whole result becomes 0.
                    if (s.indexOf('%') > 0) {
                        BigDecimal notated = new BigDecimal(s.substring(0, s.length() - 1));
                        // Dividing by 100 always gives a terminating decimal, so this divide
                        // without a MathContext cannot throw.
                        temp = sum.multiply(notated.divide(new BigDecimal(100)));
                    } else {
                        // A part without '%' is a fixed amount, e.g. "5000".
                        temp = new BigDecimal(s);
                    }
                    if (op == '-') {
                        sum = sum.add(temp.negate());
                    } else {
                        sum = sum.add(temp);
                    }

                    rtval = rtval.add(temp);
                }
            }
        } catch (Exception se) {
            // One unparseable part discards every amount already summed and yields 0.
            rtval = new BigDecimal(0);
        }
        return rtval;
    }

    /**
     * Appends the non-empty pieces of exp to res, e.g. "10%++5+" gives "10%" and "5". The
     * remainder resumes one character after each match, so the separator is expected to be a
     * single character. A null exp adds nothing.
     */
    public static void Tokenize(String exp, String tok, ArrayList<String> res) {
        try {
            String unparsed = exp;
            while (unparsed != null) {
                int plpos = unparsed.indexOf(tok);
                // A separator after at least one character ends a token; no separator in a
                // non-empty remainder makes the remainder the last token.
                if (plpos > 0 || (plpos == -1 && unparsed.length() > 0)) {
                    String token = "";
                    if (plpos == -1) {
                        token = unparsed;
                        unparsed = null;
                    } else {
                        token = unparsed.substring(0, plpos);
                        unparsed = unparsed.substring(plpos + 1, unparsed.length());
                    }
                    res.add(token);
                } else if (plpos == 0) {
                    // skip an empty token before a separator
                    unparsed = unparsed.substring(1);
                } else {
                    // Reached only when the remainder is empty, which ends the loop.
                    unparsed = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads to four characters, e.g. "7" becomes "0007".
     */
    public static String addZeroesPrefix(String original){
        return addZeroesPrefix(original, 4);
    }

    public static String addZeroesPrefix(String original, int width){
        // Strings already at or beyond the width are returned unchanged, not truncated.
        if(original.length() >= width) return original;
        StringBuilder sb = new StringBuilder(width);
        for(int i=0;i<width;i++) sb.append("0");
        // Overwrites the rightmost zeros with the original, e.g. width 5 and "42" gives "00042".
        sb.replace(sb.length() - original.length(), sb.length(), original);

        return sb.toString();
    }

}
