/*
 * Reads a whole text file into one String, line by line, through a BufferedReader. Both public
 * overloads end up in openFile.
 */
package com.galdenix.bee.mobilepos.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class BFileUtil {


    public static String readTxtFile(String filePath) throws Exception {
        File file = new File(filePath);
        return BFileUtil.readTxtFile(file);
    }

    public static String readTxtFile(File file) throws Exception {
        return openFile(file);
    }

    private static String openFile(File file) throws Exception {
        FileReader f = new FileReader(file);
        BufferedReader reader = new BufferedReader(f);
        String r;
        StringBuilder sb = new StringBuilder();
        try {
            while ((r = reader.readLine()) != null) {
                // The platform line separator is added after every line, including a last line
                // that had no line break in the file.
                sb.append(r).append(System.getProperty("line.separator"));
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
