/*
 * Reports whether a string holds any character other than an ASCII letter (either case), a digit
 * or a backspace, such as a space or punctuation.
 */
package com.galdenix.bee.mobilepos.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BTextUtil {
    public static boolean isSpecialCharExist(String rSearch) {
        String regex = "[^a-z0-9\b]";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(rSearch);
        return m.find();//returns true if match is found
    }
}
