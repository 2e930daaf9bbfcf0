/*
 * Centers each newline-separated line of text in a field of spaces of the given width, cutting off
 * lines that do not fit.
 */
package com.galdenix.bee.mobilepos.rpt;

public class RptHelper {

    public static String centerString(String text, int maxCh) {
        String[] arText = text.split("\n");

        StringBuilder[] returnResult = new StringBuilder[arText.length];

        int center = maxCh / 2;
        String returnString = "";

        for (int i = 0; i < arText.length; i++) {
            returnResult[i] = new StringBuilder();
            for (int j = 0; j < maxCh; j++) {
                returnResult[i].append(" ");
            }

            // For maxCh 32 and "VOID": center 16, start 14, end 18, so 14 spaces lead and 14
            // follow.
            int start = center - (arText[i].length() / 2);
            int end = start + arText[i].length();

            // A line exactly maxCh long also takes the truncation branch, where substring keeps it
            // whole.
            if (arText[i].length() < maxCh) {
                returnResult[i] = returnResult[i].replace(start, end, arText[i]);
            } else {
                // line too long: truncate it to the full width
                String sub = arText[i].substring(0, maxCh);
                returnResult[i].replace(0, maxCh, sub);
            }

            returnString += returnResult[i] + "\n";
        }
        return returnString;
    }

}
