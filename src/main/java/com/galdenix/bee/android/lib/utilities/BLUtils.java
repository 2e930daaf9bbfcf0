/*
 * Evaluates discount, tax and service-charge expressions against a price, rounds BigDecimals to
 * four decimal places and left-pads strings with zeros. The three Eval*Exp entry points turn a
 * blank expression into "0%" and pass it to EvalMixExp, with '-' for discount and '+' for tax and
 * service charge. EvalMixExp splits the expression on "+" with Tokenize and adds up the terms. It
 * returns the total adjustment, not the adjusted price.
 */
package com.galdenix.bee.android.lib.utilities;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

public class BLUtils {

    /**
     * Starting value of the sum in EvalMixExp and the value it falls back to when a term fails.
     */
    public static final int DEFAULT_DECIMAL = 0;
    public static final MathContext MC_FOUR = new MathContext(19, RoundingMode.HALF_UP);
    /**
     * Scale used by standarizeBigDecimal and the default pad width of addZeroesPrefixDefault.
     */
    public static final int FOUR_SCALE = 4;

    public BLUtils() {
    }

    /**
     * Rounds to four decimals half up, so 1.23456 becomes 1.2346 and 2.5 becomes 2.5000.
     */
    public static BigDecimal standarizeBigDecimal(BigDecimal nominal) {
        BigDecimal returnNominal = nominal.setScale(FOUR_SCALE, RoundingMode.HALF_UP);
        return returnNominal;
    }

    public static BigDecimal EvalDiscExp(BigDecimal price, String discExp) {
        String discExpression = discExp;
        if (discExpression.trim().length() == 0) {
            discExpression = "0%";
        }

        BigDecimal Disc = EvalMixExp(price, discExpression, '-');

        return Disc;
    }

    public static BigDecimal EvalTaxExp(BigDecimal price, String taxExp) {
        String taxExpression = taxExp;
        if (taxExpression.trim().length() == 0) {
            taxExpression = "0%";
        }

        if (taxExpression.trim().length() != 0) {
            BigDecimal tax = EvalMixExp(price, taxExpression, '+');
            return tax;
        }
        else {
            return price;
        }
    }

    public static BigDecimal EvalScExp(BigDecimal price, String scExp) {
        String sctaxExpression = scExp;
        if (sctaxExpression.trim().length() == 0) {
            sctaxExpression = "0%";
        }

        if (sctaxExpression.trim().length() != 0) {
            BigDecimal Sctax = EvalMixExp(price, sctaxExpression, '+');
            return Sctax;
        }
        else {
            return price;
        }
    }

    /**
     * Each term is either a fixed amount or a percentage of the running amount. Every term lowers
     * the running amount when Sign is '-' and raises it otherwise, so percentages compound: price
     * 100 with "10%+5%" and '-' takes 10 from 100, then 4.5 from 90, and returns 14.5.
     */
    public static BigDecimal EvalMixExp(BigDecimal Amount, String MixExp, char Sign) {
        ArrayList<String> tkz = new ArrayList<String>();
        BigDecimal retval = new BigDecimal(DEFAULT_DECIMAL);
        BigDecimal tmp, amt;
        String token;
        amt = Amount;

        // An empty or null expression yields no tokens, so the result stays zero.
        Tokenize(MixExp, "+", tkz);

        try {

            if (tkz.size() > 0) {

                for (int i = 0; i < tkz.size(); i++) {
                    token = tkz.get(i).trim();
                    // Only a '%' after the first character marks a percentage; a bare "%" falls to
                    // the else branch and fails to parse.
                    if (token.indexOf('%') > 0) {

                        // Dividing by 100 always ends in a finite decimal, so calling divide
                        // without a MathContext cannot throw here.
                        tmp = amt.multiply(new BigDecimal(token.substring(0, token.length() - 1)).divide(new BigDecimal(100)));

                    }
                    else {
                        tmp = new BigDecimal(token);
                    }

                    if (Sign == '-') {
                        amt = amt.add(tmp.negate());
                    }
                    else {
                        amt = amt.add(tmp);
                    }

                    retval = retval.add(tmp);

                }
            }
        }
        catch (Exception e) {
            // Any term that fails to parse, including a blank one such as the one after the last
            // "+" in "10% + ", discards the partial sum and returns zero.
            retval = new BigDecimal(DEFAULT_DECIMAL);
        }

        return retval;
    }

    /**
     * Appends to tokens the non-empty pieces of txt between occurrences of Delimeter. The
     * remainder is cut one character past each match, so it assumes a one-character delimiter.
     * Leading, doubled and trailing delimiters add no empty tokens: "+10%++5%+" gives "10%" and
     * "5%".
     */
    public static void Tokenize(String txt, String Delimeter, ArrayList<String> tokens) {
        String tkz = txt;
        String t;
        int idx;

        while (tkz != null) {

            try {

                idx = tkz.indexOf(Delimeter);

                if (idx > 0 || (idx == -1 && tkz.length() > 0)) {

                    if (idx == -1) {
                        t = tkz;
                        tkz = null;
                    }
                    else {
                        t = tkz.substring(0, idx);
                        tkz = tkz.substring(idx + 1, tkz.length());
                    }

                    tokens.add(t);
                }
                else if (idx == 0) {
                    // skip an empty token in front of the delimiter
                    tkz = tkz.substring(idx + 1, tkz.length());
                }
                else {
                    // nothing left to tokenize
                    tkz = null;
                }

            }
            catch (Exception ex) {
                // Tokens added before the exception stay in the list.
                ex.printStackTrace();
                break;
            }

        }
    }

    public static String addZeroesPrefixDefault(String toBeAdded) {
        return addZeroesPrefix(toBeAdded, FOUR_SCALE);
    }
    
    /**
     * Strings already at or over length come back unchanged, so "12345" with length 4 stays
     * "12345".
     */
    public static String addZeroesPrefix(String toBeAdded, int length) {
        
        if (toBeAdded.length() < length) {
            StringBuilder zeroBuilder = new StringBuilder(length);

            for (int i = 0; i < length; i++) {
                zeroBuilder.append("0");
            }

            // code below will add zero to right position on StringZeroBuilder
            // stringBuilder = 0000
            // toBeAdded = 50
            // output = 0050
            zeroBuilder.replace(zeroBuilder.length() - toBeAdded.length(), zeroBuilder.length(), toBeAdded);
            toBeAdded = zeroBuilder.toString();
        }
        
        return toBeAdded;
    }
}
