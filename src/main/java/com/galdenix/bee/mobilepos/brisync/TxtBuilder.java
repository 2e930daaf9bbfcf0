/*
 * Static helpers that append the fields of a text record, one at a time, to a StringBuilder the
 * caller owns, then write the finished text to a file. Callers add the pipe separators and CRLF
 * line breaks between fields themselves. Numeric overloads convert the value to text and pass it
 * on to the String overload.
 */
package com.galdenix.bee.mobilepos.brisync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

public class TxtBuilder {

    public static void addLineBreak(StringBuilder builder) {
        builder.append("\r\n");
    }

    public static void addSeparator(StringBuilder builder) {
        builder.append("|");
    }

    public static void buildTime(StringBuilder builder, String formattedTime) {
        builder.append(formattedTime);
    }

    public static void buildSaleNos(StringBuilder builder, String oneSaleNo) {
        builder.append(oneSaleNo);
    }

    /**
     * Joins the numbers with commas. For ["A1","B2"] the loop appends "A1,B2," and the trailing
     * comma is then deleted, leaving "A1,B2". An empty list appends nothing.
     */
    public static void buildSaleNos(StringBuilder builder, List<String> multiSaleNo) {
        for (String saleNo : multiSaleNo) {
            builder.append(saleNo);
            builder.append(",");
        }
        // drop the trailing comma
        if (!multiSaleNo.isEmpty()) {
            builder.delete(builder.length() - 1, builder.length());
        }
    }

    /**
     * The value goes through Double.toString, so 1500 becomes "1500.0" and values of 10^7 or more
     * switch to exponent form, such as "1.0E7".
     */
    public static void buildTotPrice(StringBuilder builder, double totPrice) {
        buildTotPrice(builder, totPrice + "");
    }

    public static void buildTotPrice(StringBuilder builder, BigDecimal totPrice) {
        buildTotPrice(builder, totPrice.toString());
    }

    public static void buildTotPrice(StringBuilder builder, String totPrice) {
        builder.append(totPrice);
    }

    public static void buildSC(StringBuilder builder, double sc) {
        buildSC(builder, sc + "");
    }

    public static void buildSC(StringBuilder builder, String sc) {
        builder.append(sc);
    }

    public static void buildReceiptNos(StringBuilder builder, String receiptNos) {
        builder.append(receiptNos);
    }

    public static void writeToFile(File file, String content) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            // This replaces any existing file content, because the stream is not opened in append
            // mode. getBytes uses the platform default charset. The finally block closes the
            // stream even if the write fails.
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
    }

}
