/*
 * Builds fixed-width text blocks for a receipt printer and sends a full sale receipt to it. Each
 * line starts as a buffer of spaces as wide as the paper (32 columns unless a width is given).
 * Labels are written over its left end and amounts over a column that ends two places before the
 * edge, and those last two places become a newline. Column widths come from a first pass that
 * measures the longest formatted value, so the amounts in a block line up. The two print methods
 * read the receipt settings, join the item block from getInvoiceItem with the totals block from
 * getInvoiceTotalCashChange, and send the header, date and code, body and footer to the shared
 * printer handler in that order.
 */
package com.galdenix.bee.mobilepos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.global.DecimalSetting;
import com.galdenix.bee.mobilepos.prefs.Prefs;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Stateless helpers: every method is static and the class keeps no fields, so the methods can be
 * called in any order.
 */
public class BeePrintInvoice {
    /**
     * Produces a 32-column quantity summary: a rule, one line per item with the name at the left
     * and the quantity in a column at the right, then the summed quantity and the summed line
     * totals. isVoid only changes the quantity label, and isNewLine appends a closing rule. An
     * empty map gives just the rule, the blank lines and two zero totals.
     */
    public static String getQtyItem(LinkedHashMap<Integer, InvoiceItemDH> dataList, boolean isNewLine, boolean isVoid){
        // Keys are copied in the map's iteration order, which is the order in which the items
        // print.
        Integer[] dataLists = dataList.keySet().toArray(new Integer[dataList.size()]);
        double totalqty =0;

        // new StringBuilder(32) has capacity 32 and the 32 spaces fill it exactly, so
        // sb.capacity() serves as the line width below; space keeps a blank copy for resetting the
        // buffer for each item.
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < sb.capacity(); i++) {
            sb.append(" ");
        }
        String space = sb.toString();
        int capacityQty = 0;

        // Widest quantity text, used to right-align the qty column
        for (int i = 0; i < dataLists.length; i++) {

            String itemQty = DecimalSetting.formatDouble(dataList.get(dataLists[i]).getItemQty());

            if(itemQty.length() > capacityQty){
                capacityQty = itemQty.length();
            }
        }

        double totalhrg =0;
        String receiptLines=  "================================\n";


        for (int idx = 0; idx < dataLists.length; idx++) {
            // Restores all 32 columns to blanks so that text from the previous item cannot show
            // through.
            sb.replace(0, sb.capacity(), space);

            String name = dataList.get(dataLists[idx]).getItemName();
            String qty = DecimalSetting.formatDouble(dataList.get(dataLists[idx]).getItemQty());
            totalqty += dataList.get(dataLists[idx]).getItemQty();
            totalhrg +=  dataList.get(dataLists[idx]).getItemPriceTotal();

            // Names longer than the line are cut to 32 characters; where a name reaches the
            // quantity column, the quantity overwrites it.
            if(name.length() > sb.capacity()){
                name = name.substring(0, sb.capacity());
            }
            sb.replace(0, name.length(), name);

            // The quantity replaces the last capacityQty columns, so a shorter quantity starts at
            // the column's left edge and shortens the line. With a widest quantity of 3
            // characters, "2" begins at index 29 and the line is 30 characters long.
            sb.replace(sb.capacity() - capacityQty, sb.capacity(), qty);

            receiptLines= receiptLines + sb + "\n" ;
        }
        receiptLines+= "\n\n";

        // Only the label depends on isVoid; the summed quantity is formatted the same way in both
        // cases.
        receiptLines += isVoid? "Total item void "+ DecimalSetting.formatDouble(totalqty) : "Total item yang terjual " + DecimalSetting.formatDouble(totalqty);
        receiptLines +=  "\n\n";

        // new BigDecimal(double) takes the exact binary value of the summed double, so
        // formatCurrency receives that value and not a rounded decimal.
        receiptLines += "Total harga "+BCurrencyUtils.formatCurrency(new BigDecimal(totalhrg)) ;
        receiptLines+= "\n\n";
        receiptLines+= isNewLine? "================================\n" : "";

        return receiptLines;
    }
    /**
     * Produces the item block for a paper width of panjangKertas columns. Each item gets its full
     * name on one line, then a line with the quantity, the unit price (line total divided by
     * quantity) and the line total. An optional master discount line follows. The closing rule
     * added by isNewLine is 32 '=' characters whatever the width.
     */
    public static String getInvoiceItem(LinkedHashMap<Integer, InvoiceItemDH> dataList, boolean isNewLine, int panjangKertas){

        Integer[] dataLists = dataList.keySet().toArray(new Integer[dataList.size()]);
        String receiptLines= BPrintUtils.generateLine(panjangKertas);
        // Running sum of each item's disc2 amount, kept as BigDecimal so the additions are exact
        // in decimal.
        BigDecimal totalDisc2AmtOnField = new BigDecimal(0);
        // The capacity equals panjangKertas and the appended spaces fill it exactly, so
        // sb.capacity() is the paper width in the steps below.
        StringBuilder sb = new StringBuilder(panjangKertas);
        for (int i = 0; i < sb.capacity(); i++) {
            sb.append(" ");
        }

        int qtyWidth = 0;
        int unitPriceWidth = 0;
        int lineTotalWidth = 0;

        // Widest qty, unit price and line total, used to align the columns
        for (int idx = 0; idx < dataLists.length; idx++) {
            String itemQty = DecimalSetting.formatDouble(dataList.get(dataLists[idx]).getItemQty());
            if (itemQty.length() > qtyWidth) {
                qtyWidth = itemQty.length();
            }

            // The unit price is the line total divided by the quantity, turned into double text
            // and parsed into a BigDecimal, e.g. 25000.0 over 2.0 gives "12500.0". A zero quantity
            // yields Infinity or NaN, which the BigDecimal constructor rejects with
            // NumberFormatException, so every item needs a nonzero quantity.
            String unitPrice = ""+(dataList.get(dataLists[idx]).getItemPriceTotal() / dataList.get(dataLists[idx]).getItemQty());
            if (BeeUtilities.formatCurrency(new BigDecimal(unitPrice)).length() > unitPriceWidth) {
                unitPriceWidth = BeeUtilities.formatCurrency(new BigDecimal(unitPrice)).length();
            }

            double lineTotal = dataList.get(dataLists[idx]).getItemPriceTotal();
            if (BeeUtilities.formatCurrency(new BigDecimal(String.valueOf(lineTotal))).length() > lineTotalWidth) {
                lineTotalWidth = BeeUtilities.formatCurrency(new BigDecimal(lineTotal)).length();
            }

        }
        for (int idx = 0; idx < dataLists.length; idx++) {
            // Blanks the buffer one column at a time. The previous line ended one character short
            // after the newline replacement, and the last replace starts at the current length and
            // so appends, which brings the buffer back to full width.
            for (int i = 0; i<sb.capacity(); i++) {
                sb.replace(i, i + 1, " ");
            }

            String name = dataList.get(dataLists[idx]).getItemName();
            String qty = DecimalSetting.formatDouble(dataList.get(dataLists[idx]).getItemQty());
            String unitPrice = ""+(dataList.get(dataLists[idx]).getItemPriceTotal() / dataList.get(dataLists[idx]).getItemQty());

            String unitPriceText = BeeUtilities.formatCurrency(new BigDecimal(unitPrice));
            double hargatotal = dataList.get(dataLists[idx]).getItemPriceTotal();
            String lineTotalText = BeeUtilities.formatCurrency(new BigDecimal(hargatotal));

            // The name is printed whole on its own line, without truncation to the paper width.
            receiptLines = receiptLines + name +"\n";

            // Blank strings as wide as each measured column; substrings of them supply the left
            // padding.
            String qtyBlanks = "";
            for(int i=0; i<qtyWidth; i++){
                qtyBlanks = qtyBlanks + " ";
            }

            String unitPriceBlanks = "";
            for(int i=0; i<unitPriceWidth; i++){
                unitPriceBlanks += " ";
            }

            String lineTotalBlanks = "";
            for(int i=0; i<lineTotalWidth; i++){
                lineTotalBlanks += " ";
            }

            // Left-pads the unit price to the widest one measured above. The pad is never negative
            // because unitPriceWidth came from the same strings. E.g. widest 9 characters and this
            // price 6 gives 3 leading spaces.
            String paddedUnitPrice = unitPriceBlanks.substring(0, unitPriceWidth - unitPriceText.length()) + unitPriceText;
            // Left part of the price line: a space, the quantity padded to qtyWidth, " x ", the
            // currency symbol and the padded unit price. A widest quantity of 2 and a quantity "3"
            // give one pad space before the 3.
            String qtyPriceText = " "+ qtyBlanks.substring(0, qtyWidth - qty.length()) + qty + " x " + Prefs.getInstance().getCurrencySymbol() + " " + paddedUnitPrice;
            // Right part: the currency symbol, one space and the line total padded to
            // lineTotalWidth, so all totals end in the same column.
            String paddedLineTotal = Prefs.getInstance().getCurrencySymbol() + " "+ lineTotalBlanks.substring(0, lineTotalWidth - lineTotalText.length()) + lineTotalText;
            // A left part that would reach the line total's columns gets a line of its own, and
            // the total then stands alone on the next line.
            if (qtyPriceText.length() > sb.capacity() - 2 - paddedLineTotal.length()) {
                receiptLines = receiptLines + qtyPriceText + "\n";
                qtyPriceText = "";
            }
            // Writes the left part over the blanks; an empty left part leaves blanks up to the
            // total.
            sb.replace(0, qtyPriceText.length(), qtyPriceText);
            // The line total ends two columns before the edge.
            sb.replace(sb.capacity() - 2 - paddedLineTotal.length(), sb.capacity() - 2, paddedLineTotal);

            // Drops the last two columns and ends the line with a newline, so each price line has
            // panjangKertas - 2 visible columns.
            sb.replace(sb.capacity() - 2, sb.capacity(), "\n");

            receiptLines = receiptLines + sb;
            //Ini untuk mendapatkan nilai diskon 2
            try {
                // Any exception while reading or adding an item's disc2 amount is printed, and
                // that item adds nothing to the sum; the remaining items still print.
                double disc2Amt = dataList.get(dataLists[idx]).getDisc2Amt();
                // BigDecimal.valueOf goes through the double's shortest decimal text, so 1700.0
                // adds exactly 1700.0 and not its binary expansion.
                BigDecimal disc2AmtDecimal = BigDecimal.valueOf(disc2Amt);
                totalDisc2AmtOnField = totalDisc2AmtOnField.add(disc2AmtDecimal);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The master discount line appears only when the summed disc2 amounts are nonzero. It uses
        // the plain decimal text (1700, not 1700.0), not currency formatting.
        if (totalDisc2AmtOnField.compareTo(BigDecimal.ZERO)!=0) {
            receiptLines = receiptLines + String.format("Diskon Master (%s)\n", totalDisc2AmtOnField.stripTrailingZeros().toPlainString());
        }
        receiptLines+= "\n\n";
        receiptLines+= isNewLine? "================================\n" : "";
        return receiptLines;
    }
    /**
     * Lays out for a 32-column paper; both print methods use this form.
     */
    public static String getInvoiceItem(LinkedHashMap<Integer, InvoiceItemDH> dataList, boolean isNewLine){
        return getInvoiceItem(dataList, isNewLine, 32);
    }
    /**
     * Label at the left, and the currency symbol, one space and the amount ending two columns from
     * the edge. amountWidth is always the amount length plus one, so the pad is exactly one space.
     */
    public static String getInvoiceTotal(int amount, String label){
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < sb.capacity(); i++) {
            sb.append(" ");
        }

        // amount is an int, so the text passed to formatCurrency has no fraction part.
        String amountText = String.valueOf(amount);
        String formattedAmount = BeeUtilities.formatCurrency(new BigDecimal(amountText));

        String space = "";
        int amountWidth = 1 + formattedAmount.length();
        for(int i = 0; i < amountWidth; i++){
            space = space + " ";
        }
        String total = Prefs.getInstance().getCurrencySymbol() + " " +  space.substring(0, amountWidth - formattedAmount.length()) + formattedAmount;
        // The label overwrites the left columns; where a long label reaches the amount column, the
        // amount overwrites it.
        sb.replace(0, label.length(), label);
        // Example: a formatted amount of 6 characters and a 2-character currency symbol make a
        // 10-character total in columns 20 to 29, after which the newline replaces the last two
        // columns.
        sb.replace(sb.capacity() - 2 - total.length(), sb.capacity() - 2, total);

        sb.replace(sb.capacity() - 2, sb.capacity(), "\n");

        return sb.toString();
    }

    /**
     * Produces the five-line totals block in the order SUBTOTAL, DISKON with the discount label,
     * TOTAL, CASH and CHANGE. Each line is 32 columns wide, with its amount in one column shared
     * by all five lines. The subtotal argument is the amount after discount and appears on the
     * TOTAL line; SUBTOTAL shows it plus discountvalue.
     */
    public static String getInvoiceTotalCashChange(double subtotal,double cash, double change,String DiscountMaster, double discountvalue, double taxmvalue){

        // A missing discount label, either null or the literal text "null", prints as "0%".
        if (DiscountMaster==null || "null".equals(DiscountMaster)) {
            DiscountMaster = "0%";
        }

        StringBuilder sbsubtotal = new StringBuilder(32);
        StringBuilder sbtotal = new StringBuilder(32);
        StringBuilder sbcash = new StringBuilder(32);
        StringBuilder sbchange = new StringBuilder(32);
        StringBuilder sbdiscount = new StringBuilder(32);
        // All five builders have capacity 32, so the loop bound taken from sbtotal fits each of
        // them.
        for (int i = 0; i < sbtotal.capacity(); i++) {
            sbtotal.append(" ");
            sbcash.append(" ");
            sbchange.append(" ");
            sbdiscount.append(" ");
            sbsubtotal.append(" ");
        }
        // sumtotal is the amount before discount. Subtracting the discount again gives back the
        // subtotal argument up to double rounding; e.g. subtotal 90000 and discount 10000 give
        // sumtotal 100000 and subtotal 90000.
        double sumtotal = subtotal+discountvalue;
        subtotal = sumtotal-discountvalue;

        // digitCount becomes the width of the widest of the five formatted amounts, so every
        // amount can be right-aligned in one column.
        int digitCount = 0;
        String onlySubtotal = String.valueOf(subtotal);
        String printSubtotal = BeeUtilities.formatCurrency(new BigDecimal(onlySubtotal));
        digitCount = printSubtotal.length();

        String onlycash = String.valueOf(cash);
        String printcash = BeeUtilities.formatCurrency(new BigDecimal(onlycash));
        if (printcash.length() > digitCount) {
            digitCount = printcash.length();
        }

        String onlychange = String.valueOf(change);
        String printchange = BeeUtilities.formatCurrency(new BigDecimal(onlychange));
        if (printchange.length() > digitCount) {
            digitCount = printchange.length();
        }
        String printdiscountmaster = BeeUtilities.formatCurrency(new BigDecimal(discountvalue));
        if (printdiscountmaster.length() > digitCount) {
            digitCount = printdiscountmaster.length();
        }

        String onlysubtotal = String.valueOf(sumtotal);
        String printsubtotal = BeeUtilities.formatCurrency(new BigDecimal(onlysubtotal));

        if (printsubtotal.length() > digitCount) {
            digitCount = printsubtotal.length();
        }

        // The extra column guarantees at least one pad space before the widest amount. A widest
        // amount of 7 characters gives digitCount 8, so a 5-character amount gets 3 pad spaces.
        digitCount++;  //buat kasi spasi
        String space = "";
        for (int i = 0; i < digitCount; i++) {
            space = space + " ";
        }

        String total = Prefs.getInstance().getCurrencySymbol() +" " + space.substring(0, digitCount - printSubtotal.length()) + printSubtotal;
        sbtotal.replace(0, 5, "TOTAL");  //total
        sbtotal.replace(sbtotal.capacity() - 2 - total.length(), sbtotal.capacity() - 2, total);
        sbtotal.replace(sbtotal.capacity() - 2, sbtotal.capacity(), "\n");

        String disc = Prefs.getInstance().getCurrencySymbol() +" " + space.substring(0, digitCount - printdiscountmaster.length()) + printdiscountmaster;
        // The label is "DISKON " followed by the caller's text, e.g. "DISKON 10%". Its replace
        // range equals its own length, so it overwrites blanks without shifting them.
        sbdiscount.replace(0, ("DISKON " + DiscountMaster).length(), "DISKON " + DiscountMaster); //discount
        sbdiscount.replace(sbtotal.capacity() - 2 - disc.length(), sbdiscount.capacity() - 2, disc);
        sbdiscount.replace(sbdiscount.capacity() - 2, sbdiscount.capacity(), "\n");

        String cashx = Prefs.getInstance().getCurrencySymbol() +" " + space.substring(0, digitCount - printcash.length()) + printcash;
        sbcash.replace(0, 4, "CASH");  // cash
        sbcash.replace(sbcash.capacity() - 2 - cashx.length(), sbcash.capacity() - 2, cashx);
        sbcash.replace(sbcash.capacity() - 2, sbcash.capacity(), "\n");

        String changex = Prefs.getInstance().getCurrencySymbol() +" " + space.substring(0, digitCount - printchange.length()) + printchange;
        sbchange.replace(0, 6, "CHANGE"); // change
        sbchange.replace(sbchange.capacity() - 2 - changex.length(), sbchange.capacity() - 2, changex);
        sbchange.replace(sbchange.capacity() - 2, sbchange.capacity(), "\n");

        String subtotalx = Prefs.getInstance().getCurrencySymbol() +" " + space.substring(0, digitCount - printsubtotal.length()) + printsubtotal;
        sbsubtotal.replace(0, 8, "SUBTOTAL"); // subtotal
        sbsubtotal.replace(sbsubtotal.capacity() - 2 - subtotalx.length(), sbsubtotal.capacity() - 2, subtotalx);
        sbsubtotal.replace(sbsubtotal.capacity() - 2, sbsubtotal.capacity(), "\n");

        String receiptLines =  "";
        // The order of concatenation is the printed order; building each line separately lets each
        // lay out its own label and amount.
        receiptLines= receiptLines + sbsubtotal;
        receiptLines= receiptLines + sbdiscount;
        receiptLines= receiptLines + sbtotal;
        receiptLines= receiptLines + sbcash;
        receiptLines= receiptLines + sbchange;
        return receiptLines;
    }

    /**
     * Lays out one 32-column line with the label at the left and the currency symbol and price
     * ending two columns before the edge, as getInvoiceTotal does, but the caller supplies the
     * amount column width. Passing the same longest to several calls lines their amounts up.
     * longest must be at least the formatted price length minus one; otherwise the substring end
     * is negative and String.substring throws StringIndexOutOfBoundsException.
     */
    public static String formatRightAlignedPrice(String label, double price, int longest){
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < sb.capacity(); i++) {
            sb.append(" ");
        }

        // String.valueOf(double) gives text such as "12500.0", which BigDecimal parses with scale
        // 1 before formatting.
        String amount = String.valueOf(price);
        String formattedAmount = BeeUtilities.formatCurrency(new BigDecimal(amount));

        String space = "";
        int amountWidth = 1 + longest;
        for(int i = 0; i < amountWidth; i++){
            space = space + " ";
        }
        String total = Prefs.getInstance().getCurrencySymbol() +" " + space.substring(0, amountWidth - formattedAmount.length()) + formattedAmount;
        sb.replace(0, label.length(), label);
        sb.replace(sb.capacity() - 2 - total.length(), sb.capacity() - 2, total);

        sb.replace(sb.capacity() - 2, sb.capacity(), "\n");

        return sb.toString();

    }
    /**
     * Same layout as the 32-column overload, but the line is capacity columns wide; the amount
     * still ends at capacity - 2, and the newline replaces the last two columns.
     */
    public static String formatRightAlignedPrice(String label, double price, int longest, int capacity){
        StringBuilder sb = new StringBuilder(capacity);
        for (int i = 0; i < sb.capacity(); i++) {
            sb.append(" ");
        }

        String amount = String.valueOf(price);
        String formattedAmount = BeeUtilities.formatCurrency(new BigDecimal(amount));

        String space = "";
        int amountWidth = 1 + longest;
        for(int i = 0; i < amountWidth; i++){
            space = space + " ";
        }
        String total = Prefs.getInstance().getCurrencySymbol() +" " + space.substring(0, amountWidth - formattedAmount.length()) + formattedAmount;
        sb.replace(0, label.length(), label);
        sb.replace(sb.capacity() - 2 - total.length(), sb.capacity() - 2, total);

        sb.replace(sb.capacity() - 2, sb.capacity(), "\n");

        return sb.toString();

    }
    /**
     * Returns longest spaces followed by the decimal digits of digit; it adds a prefix rather than
     * padding to a fixed width. Example: formatDigit(42, 3) gives "   42", five characters.
     */
    public static String formatDigit(int digit, int longest){
        String differentdigit = String.valueOf(digit);
        StringBuilder sbclone = new StringBuilder(differentdigit.length() + longest);
        for (int i = 0; i < sbclone.capacity(); i++) {
            sbclone.append(" ");
        }
        // Cuts the spaces back to longest; the next replace starts at the current length, so it
        // appends the digits.
        sbclone.setLength(longest);
        sbclone.replace(longest, sbclone.capacity(), differentdigit);
        return sbclone.toString();
    }


    /**
     * Prints a copy of a paid receipt, marked DUPLIKAT: logo, header, date and code, the item and
     * totals body, the marker, and the footer when it is enabled. totalAmount is the total after
     * discount and is passed on as the subtotal argument of getInvoiceTotalCashChange.
     */
    public static void printInvoiceWithPaymentDuplicate(Context context, String invCode, Calendar cal, LinkedHashMap<Integer, InvoiceItemDH> invItems, String discountMaster, double totalAmount, double cashamount, double changeamount, double discountvalue, double taxmvalue){
        // Settings come from stored preferences. When the header switch is off, "MOBILE POS"
        // replaces the configured text, so a header line is printed either way.
        String headerText = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_HEADERTEXT", "");
        boolean isHeaderOn = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISHEADERON", false);
        if (!isHeaderOn) {
            headerText = "MOBILE POS";
        }

        String footerText = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_FOOTERTEXT", "");
        boolean isFooterOn = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISFOOTERON", false);

        boolean islogo = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISLOGOON", false);
        String logopath = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_LOGOPATH", "");

        // The logo is decoded only when its switch is on and a path is stored.
        // BitmapFactory.decodeFile returns null for a file it cannot decode, and a null bitmap
        // skips the logo.
        Bitmap logoBitmap = null;
        if (islogo) {
            if (!logopath.equals("")) {
                logoBitmap = BitmapFactory.decodeFile(logopath);
            }
        }

        String informasi = "Tanggal : " + BeeUtilities.formatDate(cal) + " - " + BeeUtilities.formatTime(cal) + "\n" +
                "Kode    : " + invCode;


        // The body is the 32-column item block with its closing rule, followed directly by the
        // totals block.
        String listpayItem = BeePrintInvoice.getInvoiceItem(invItems, true);
        String listpayInvoice = BeePrintInvoice.getInvoiceTotalCashChange(totalAmount, cashamount, changeamount,discountMaster,discountvalue, taxmvalue);
        String title = listpayItem + listpayInvoice;

        // The logo goes to the handler before the connection check, so it is sent even when
        // isPrinterConnected reports false; the text parts are sent only when that check reports
        // true.
        if (logoBitmap != null) {
            BeePrinterHandler.getInstance().printImage(logoBitmap, true);
        }

        if(BeePrinterHandler.getInstance().isPrinterConnected()){
            BeePrinterHandler.getInstance().printText(headerText, 2, 1);
            BeePrinterHandler.getInstance().printText(informasi, 1, 0);
            // In both branches the DUPLIKAT marker follows the body; only the footer branch prints
            // footerText after it.
            if (isFooterOn) {
                BeePrinterHandler.getInstance().printText(title, 1, 0);
                BeePrinterHandler.getInstance().printText("DUPLIKAT", 2, 112, 1);
                BeePrinterHandler.getInstance().printText(footerText, 1);

            }  else {
                BeePrinterHandler.getInstance().printText(title, 1, 0);
                BeePrinterHandler.getInstance().printText("DUPLIKAT", 6, 112, 1);
            }
        }

    }

    /**
     * Prints the original receipt with the same settings, logo handling, header, date and code and
     * body as printInvoiceWithPaymentDuplicate, but without the DUPLIKAT marker.
     */
    public static void printInvoiceWithPayment(Context context, String invCode, Calendar cal, LinkedHashMap<Integer, InvoiceItemDH> invItems, String discountMaster, double totalAmount, double cashamount, double changeamount, double discountvalue, double taxmvalue){
        String headerText = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_HEADERTEXT", "");
        boolean isHeaderOn = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISHEADERON", false);
        if (!isHeaderOn) {
            headerText = "MOBILE POS";
        }

        String footerText = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_FOOTERTEXT", "");
        boolean isFooterOn = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISFOOTERON", false);

        boolean islogo = (Boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISLOGOON", false);
        String logopath = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_LOGOPATH", "");

        Bitmap logoBitmap = null;
        if (islogo) {
            if (!logopath.equals("")) {
                logoBitmap = BitmapFactory.decodeFile(logopath);
            }
        }

        String informasi = "Tanggal : " + BeeUtilities.formatDate(cal) + " - " + BeeUtilities.formatTime(cal) + "\n" +
                "Kode    : " + invCode;


        String listpayItem = BeePrintInvoice.getInvoiceItem(invItems, true);
        String listpayInvoice = BeePrintInvoice.getInvoiceTotalCashChange(totalAmount, cashamount, changeamount,discountMaster,discountvalue, taxmvalue);
        String listpay = ""+ listpayItem + listpayInvoice;

        if (logoBitmap != null) {
            BeePrinterHandler.getInstance().printImage(logoBitmap, true);
        }

        if(BeePrinterHandler.getInstance().isPrinterConnected()) {
            BeePrinterHandler.getInstance().printText(headerText, 2, 1);
            BeePrinterHandler.getInstance().printText(informasi, 1, 0);
            // Without a footer, the body goes through the two-argument printText call and not the
            // three-argument call used in the footer branch.
            if (isFooterOn) {
                BeePrinterHandler.getInstance().printText(listpay, 1, 0);
                BeePrinterHandler.getInstance().printText(footerText, 1);
            }
            else
            BeePrinterHandler.getInstance().printText(listpay, 0);

        }

    }

}
