package com.galdenix.bee.mobilepos.util;

public class BPrintUtils {

    /**
     * This method will result in new line string with reference to max char.
     *
     * @param source
     * @param maxChar
     * @return
     */
    public static String centerString(String source, int maxChar) {
        //create array based on newline
        StringBuilder[] sSource = new StringBuilder[source.split("\n").length];


        String sTemp = "", result = "";
        //create padding string
        int index = maxChar / 2;
        int max, min;
        for (int i = 0; i < sSource.length; i++) {
            sSource[i] = new StringBuilder();

            for (int j = 0; j < maxChar; j++) {
                sSource[i].append(" ");
            }
            sTemp = source.split("\n")[i];

            // Each line starts at maxChar/2 minus half its length inside a field of maxChar
            // spaces. With maxChar 10, "abc" starts at 4 and gives "    abc   ". Lines of maxChar
            // or more are cut to maxChar. Every output line ends in "\n".
            min = (index - (sTemp.length() / 2));
            max = min + sTemp.length();

            if (sTemp.length() < maxChar) {
                sSource[i].replace(min, max, sTemp);
            } else {
                sTemp = sTemp.substring(0, maxChar);
                sSource[i].replace(0, sSource[i].length(), sTemp);
            }

            result += sSource[i] + "\n";
        }
        return result;
    }

    /**
     * generate some = base on total char
     * @param totalChars
     * @return
     */
    public static String generateLine(int totalChars) {
        // Gives totalChars '=' characters followed by a newline. A count of zero or less gives
        // just "\n".
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < totalChars; i++) {
            result.append("=");
        }
        result.append("\n");
        return result.toString();
    }
}
