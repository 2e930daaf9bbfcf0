package com.galdenix.bee.mobilepos.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galdenix.bee.mobilepos.conf.BeeConfig;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

/**
 * A class containing multiple static methods for invoice printing
 *
 */
public class PrintInvoice {
    /**
     * Get the invoice item text (item amount and price padded so that they are right-aligned in columns)
     * @param hashInfoItem the item information <code>HashMap</code>
     * @param hashLvItemsKeys the <code>HashMap</code> keys used to get how much items are in the transaction
     * @param addEndSeparator whether to add the separator string at the end of the invoice text
     * @return the text containing the invoice item info
     */
    public static String getInvoiceItem(HashMap<String, HashMap<String, String>> hashInfoItem, String[] hashLvItemsKeys,
                                        boolean addEndSeparator)
    {
        String invoicePrint = "================================\n";
        StringBuilder itemDetailBuilder = new StringBuilder(32);
        // Receipt lines are 32 columns wide. The builder is filled to its capacity so that
        // capacity() can serve as the line width, and it stays 32 as long as no replace makes the
        // text longer.
        for (int i = 0; i < itemDetailBuilder.capacity(); i++)
        {
            itemDetailBuilder.append(" ");
        }

        int maxItemAmountLength = 0, maxItemPriceLength = 0, maxItemPriceTotalLength = 0;

        // The first pass finds the widest amount, unit price and line total, so every item row
        // right-aligns in the same columns. Every key must map to an entry holding itemamount and
        // itempricetotal, or these lookups throw.
        for (int i = 0; i < hashLvItemsKeys.length; i++)
        {
            String itemAmount = hashInfoItem.get(hashLvItemsKeys[i]).get("itemamount");
            if (itemAmount.length() > maxItemAmountLength)
            {
                maxItemAmountLength = itemAmount.length();
            }

            String itemPrice = hashInfoItem.get(hashLvItemsKeys[i]).get("itempricetotal");
            if (BeeUtilities.formatCurrency(new BigDecimal(itemPrice)).length() > maxItemPriceLength)
            {
                maxItemPriceLength = BeeUtilities.formatCurrency(new BigDecimal(itemPrice)).length();
            }

            // Both values must be whole-number strings, because Integer.parseInt rejects decimals.
            // Their product is the line total shown at the right edge.
            int totalItemPrc = Integer.parseInt(itemAmount) * Integer.parseInt(itemPrice);
            if (BeeUtilities.formatCurrency(new BigDecimal(String.valueOf(totalItemPrc))).length() >
                    maxItemPriceTotalLength)
            {
                maxItemPriceTotalLength = BeeUtilities.formatCurrency(new BigDecimal(totalItemPrc)).length();
            }
        }

        for (int i = 0; i < hashLvItemsKeys.length; i++)
        {
            // The previous row ended with one newline in place of two spaces, leaving 31
            // characters. Replacing at index 31 appends a space and restores a blank 32-column
            // line.
            for (int j = 0; j < itemDetailBuilder.capacity(); j++)
            {
                itemDetailBuilder.replace(j, j+1, " ");
            }

            String itemName = hashInfoItem.get(hashLvItemsKeys[i]).get("itemname");
            String itemAmount = hashInfoItem.get(hashLvItemsKeys[i]).get("itemamount");
            String itemPriceTemp = hashInfoItem.get(hashLvItemsKeys[i]).get("itempricetotal");
            String itemPrice = BeeUtilities.formatCurrency(new BigDecimal(itemPriceTemp));
            int totalItemPrc = Integer.parseInt(itemAmount) * Integer.parseInt(itemPriceTemp);
            String totalItemPrcFormatted = BeeUtilities.formatCurrency(new BigDecimal(totalItemPrc));

            invoicePrint += itemName + "\n";

            String spaceItemAmount = "", spaceItemPrice = "", spaceItemTotalPrice = "";
            for (int j = 0; j < maxItemAmountLength; j++) {
                spaceItemAmount += " ";
            }
            for (int j = 0; j < maxItemPriceLength; j++) {
                spaceItemPrice += " ";
            }
            for (int j = 0; j < maxItemPriceTotalLength; j++) {
                spaceItemTotalPrice += " ";
            }

            // Left-pads to the column width. For example, a width of 3 and "5" give "  5".
            String itemPriceString = spaceItemPrice.substring(0, maxItemPriceLength - itemPrice.length()) + itemPrice;
            // The row is a space, the padded amount, " x Rp ", then the padded unit price, written
            // from column 0.
            String itemAmountAndItemPrice = " " + spaceItemAmount.substring(0, maxItemAmountLength -
                    itemAmount.length()) + itemAmount + " x " + "Rp " + itemPriceString;
            String itemPriceTotal = "Rp " + spaceItemTotalPrice.substring(0, maxItemPriceTotalLength -
                    totalItemPrcFormatted.length()) + totalItemPrcFormatted;

            // Left text that would reach the total's columns gets a line of its own, and the total
            // then stands alone on the next line.
            if (itemAmountAndItemPrice.length() > itemDetailBuilder.capacity() - 2 - itemPriceTotal.length()) {
                invoicePrint += itemAmountAndItemPrice + "\n";
                itemAmountAndItemPrice = "";
            }
            itemDetailBuilder.replace(0, itemAmountAndItemPrice.length(), itemAmountAndItemPrice);
            // The total ends two columns before the line end, so a 12-character total fills
            // columns 18 to 29.
            itemDetailBuilder.replace(itemDetailBuilder.capacity() - 2 - itemPriceTotal.length(),
                    itemDetailBuilder.capacity() - 2, itemPriceTotal);
            // The last two columns become one newline, so each row is 30 visible characters plus
            // the line break.
            itemDetailBuilder.replace(itemDetailBuilder.capacity() - 2, itemDetailBuilder.capacity(), "\n");

            invoicePrint += itemDetailBuilder;
        }
        // With no keys, the text holds only the opening separator, these two newlines and the
        // optional closing separator.
        invoicePrint += "\n\n";

        if (addEndSeparator)
        {
            invoicePrint += "================================\n";
        }

        return invoicePrint;
    }

    /**
     * Get a single invoice line with a name on the left and the right-aligned total
     * @param total the transaction total
     * @param totalName the name of the total, ie. <code>SUBTOTAL</code>/<code>TOTAL</code>
     * @return the text containing the total line
     */
    public static String getInvoiceTotal(int total, String totalName)
    {
        StringBuilder totalBuilder = new StringBuilder(32);
        for (int i = 0; i < totalBuilder.capacity(); i++)
        {
            totalBuilder.append(" ");
        }

        String totalFinal = String.valueOf(total);
        totalFinal = BeeUtilities.formatCurrency(new BigDecimal(totalFinal));

        int maxTotalLength = totalFinal.length();
        String spaceTotalPrice = "";

        // The pad is one longer than the value itself, so exactly one space is inserted. A
        // 5-character value yields "Rp ", one space, then the value: 9 characters.
        for (int j = 0; j < maxTotalLength + 1; j++) {
            spaceTotalPrice += " ";
        }

        String totalPrice = "Rp " + spaceTotalPrice.
                substring(0, (maxTotalLength + 1) - totalFinal.length()) + totalFinal;

        totalBuilder.replace(0, totalName.length(), totalName);
        totalBuilder.replace(totalBuilder.capacity() - 2 - totalPrice.length(),
                totalBuilder.capacity() - 2, totalPrice);
        totalBuilder.replace(totalBuilder.capacity() - 2, totalBuilder.capacity(), "\n");

        return totalBuilder.toString();
    }

    /**
     * Get the invoice text containing the subtotal, discount, total, cash, and change
     * @param total the total amount
     * @param cash the cash amount
     * @param change the transaction change amount
     * @param disc the discount info string
     * @param discAmt the discount amount
     * @return the text containing the subtotal, discount, total, cash and change lines
     */
    public static String getInvoiceTotalCashChange(int total, int cash, int change, String disc, int discAmt)
    {
        String invoicePrint = "";

        StringBuilder subTotalBuilder = new StringBuilder(32),
                totalBuilder = new StringBuilder(32),
                cashBuilder = new StringBuilder(32),
                changeBuilder = new StringBuilder(32),
                discBuilder = new StringBuilder(32);
        for (int i = 0; i < totalBuilder.capacity(); i++)
        {
            totalBuilder.append(" ");
            cashBuilder.append(" ");
            changeBuilder.append(" ");
            discBuilder.append(" ");
            subTotalBuilder.append(" ");
        }

        // subTotal adds the discount back onto total. TOTAL shows subTotal - discAmt, which equals
        // total.
        int subTotal = total + discAmt, maxTotalLength = 0;
        int[] maxTotalLengthArray = new int[5];
        String spaceTotalPrice = "";

        String totalFinal = String.valueOf(subTotal - discAmt);
        totalFinal = BeeUtilities.formatCurrency(new BigDecimal(totalFinal));
        maxTotalLengthArray[0] = totalFinal.length();

        String cashFinal = String.valueOf(cash);
        cashFinal = BeeUtilities.formatCurrency(new BigDecimal(cashFinal));
        maxTotalLengthArray[1] = cashFinal.length();

        String changeFinal = String.valueOf(change);
        changeFinal = BeeUtilities.formatCurrency(new BigDecimal(changeFinal));
        maxTotalLengthArray[2] = changeFinal.length();

        String discValue = String.valueOf(discAmt);
        String discFinal = BeeUtilities.formatCurrency(new BigDecimal(discAmt));
        maxTotalLengthArray[3] = discFinal.length();

        String subTotalFinal = String.valueOf(subTotal);
        subTotalFinal = BeeUtilities.formatCurrency(new BigDecimal(subTotalFinal));
        maxTotalLengthArray[4] = subTotalFinal.length();

        // The widest of the five formatted values sets one shared width, so all amounts end in the
        // same column.
        for (int i = 0; i < maxTotalLengthArray.length; i++)
        {
            if (maxTotalLengthArray[i] > maxTotalLength)
            {
                maxTotalLength = maxTotalLengthArray[i];
            }
        }

        for (int j = 0; j < maxTotalLength + 1; j++) {
            spaceTotalPrice += " ";
        }

        // The widest value gets a one-space pad and narrower ones get more. With width 7, a
        // 5-character value gets three spaces after "Rp ".
        String totalPrice = "Rp " + spaceTotalPrice.
                substring(0, (maxTotalLength + 1) - totalFinal.length()) + totalFinal;

        totalBuilder.replace(0, "TOTAL".length(), "TOTAL");
        totalBuilder.replace(totalBuilder.capacity() - 2 - totalPrice.length(),
                totalBuilder.capacity() - 2, totalPrice);
        totalBuilder.replace(totalBuilder.capacity() - 2, totalBuilder.capacity(), "\n");

        totalPrice = "Rp " + spaceTotalPrice.
                substring(0, (maxTotalLength + 1) - discFinal.length()) + discFinal;

        // The label is "DISKON " plus disc. Any label text reaching the value's start column is
        // overwritten by the value.
        discBuilder.replace(0, ("DISKON " + disc).length(), ("DISKON " + disc));
        discBuilder.replace(totalBuilder.capacity() - 2 - totalPrice.length(),
                discBuilder.capacity() - 2, totalPrice);
        discBuilder.replace(discBuilder.capacity() - 2, discBuilder.capacity(), "\n");

        totalPrice = "Rp " + spaceTotalPrice.
                substring(0, (maxTotalLength + 1) - cashFinal.length()) + cashFinal;

        cashBuilder.replace(0, "CASH".length(), "CASH");
        cashBuilder.replace(cashBuilder.capacity() - 2 - totalPrice.length(),
                cashBuilder.capacity() - 2, totalPrice);
        cashBuilder.replace(cashBuilder.capacity() - 2, cashBuilder.capacity(), "\n");

        totalPrice = "Rp " + spaceTotalPrice.
                substring(0, (maxTotalLength + 1) - changeFinal.length()) + changeFinal;

        changeBuilder.replace(0, "CHANGE".length(), "CHANGE");
        changeBuilder.replace(changeBuilder.capacity() - 2 - totalPrice.length(),
                changeBuilder.capacity() - 2, totalPrice);
        changeBuilder.replace(changeBuilder.capacity() - 2, changeBuilder.capacity(), "\n");

        totalPrice = "Rp " + spaceTotalPrice.
                substring(0, (maxTotalLength + 1) - subTotalFinal.length()) + subTotalFinal;

        subTotalBuilder.replace(0, "SUBTOTAL".length(), "SUBTOTAL");
        subTotalBuilder.replace(subTotalBuilder.capacity() - 2 - totalPrice.length(),
                subTotalBuilder.capacity() - 2, totalPrice);
        subTotalBuilder.replace(subTotalBuilder.capacity() - 2, subTotalBuilder.capacity(), "\n");

        // The printed order is SUBTOTAL, DISKON, TOTAL, CASH, CHANGE, independent of the order the
        // rows were built.
        invoicePrint += subTotalBuilder;
        invoicePrint += discBuilder;
        invoicePrint += totalBuilder;
        invoicePrint += cashBuilder;
        invoicePrint += changeBuilder;

        return invoicePrint;
    }

    /**
     * Get the invoice text for the total, cash, or change
     * @param prefix the prefix string
     * @param value the value
     * @param length the longest formatted value length, used to align the value
     * @return the formatted invoice item text
     */
    public static String formatRightAlignedPrice(String prefix, int value, int length)
    {
        StringBuilder priceBuilder = new StringBuilder(32);

        for (int i = 0; i < priceBuilder.capacity(); i++)
        {
            priceBuilder.append(" ");
        }
        String spacePrice = "";
        String priceFinal = String.valueOf(value);
        priceFinal = BeeUtilities.formatCurrency(new BigDecimal(priceFinal));
        // length must be at least the formatted value's length minus one, or the substring end
        // index goes negative and throws. When length equals the value's length, one space
        // separates "Rp " from the value.
        for (int j = 0; j < length + 1; j++)
        {
            spacePrice += " ";
        }

        String totalPrice = "Rp " + spacePrice
                .substring(0, length + 1 - priceFinal.length()) + priceFinal;

        priceBuilder.replace(0, prefix.length(), prefix);
        priceBuilder.replace(priceBuilder.capacity() - 2 - totalPrice.length(),
                priceBuilder.capacity() - 2, totalPrice);
        priceBuilder.replace(priceBuilder.capacity() - 2, priceBuilder.capacity(), "\n");

        return priceBuilder.toString();
    }

    /**
     * Add extra spaces to a digit so that it aligns with other digits
     * @param value the value
     * @param sign how many characters are used to print the digit e.g. Rp or prefix or other string
     * @return the digit preceded by <code>sign</code> spaces
     */
    public static String formatDigit(int value, int sign)
    {
        String valueString = String.valueOf(value);
        StringBuilder formattedPrice = new StringBuilder(valueString.length() + sign);

        for (int i = 0; i < formattedPrice.capacity(); i++)
        {
            formattedPrice.append(" ");
        }

        formattedPrice.setLength(sign);
        // The value follows the spaces. For value 42 and sign 3, the buffer is cut to 3 spaces and
        // becomes "   42".
        formattedPrice.replace(sign, formattedPrice.capacity(), valueString);

        return formattedPrice.toString();
    }

    /**
     * Print the invoice with payment info (while factoring whether header, footer, or logo is activated)
     * @param kodeTransaksi the transaction code
     * @param calTransaksi the transaction Calendar
     * @param hashItems the invoice items HashMap
     * @param hashItemsKeys the invoice items keys used to access each invoice item HashMap
     * @param disc the discount info
     * @param total transaction total
     * @param cash the cash received
     * @param change the transaction change
     * @param discAmt discount amount
     */
    public static void printInvoiceWithPayment(String kodeTransaksi, Calendar calTransaksi,
                                               HashMap<String, HashMap<String, String>> hashItems, String[] hashItemsKeys,
                                               String disc, int total, int cash, int change, int discAmt)
    {
        Bitmap itemPict = null;

        String header = (String) BeeConfig.getInstance().
                getDataFromPreferences("notasetting_headertext", "");
        // Preference flags are cast to Boolean, so they must be stored as booleans. With the
        // header off, the fixed title "MOBILE POS" is printed instead.
        if (!((Boolean)BeeConfig.getInstance().
                getDataFromPreferences("notasetting_isheaderon", false)))
        {
            header = "MOBILE POS";
        }

        String footer = (String) BeeConfig.getInstance().
                getDataFromPreferences("notasetting_footertext", "");
        // The logo is decoded only when it is enabled and the path is non-empty. A file
        // BitmapFactory cannot decode yields null, and no logo is printed.
        if (((Boolean)BeeConfig.getInstance().getDataFromPreferences("notasetting_islogoon", false)) &&
                !(((String)BeeConfig.getInstance().getDataFromPreferences("notasetting_logopath", ""))
                .equals("")))
        {
            itemPict = BitmapFactory.decodeFile((String)BeeConfig.getInstance().
                    getDataFromPreferences("notasetting_logopath", ""));
        }

        String kodeTransaksiAndTgl = "Tanggal : " + BeeUtilities.formatDate(calTransaksi) + " - " +
                BeeUtilities.formatTime(calTransaksi) + "\n" + "Kode    : " + kodeTransaksi;

        // The item block closes with a separator before the totals block begins.
        String textPrint = getInvoiceItem(hashItems, hashItemsKeys, true) +
                getInvoiceTotalCashChange(total, cash, change, disc, discAmt);

        // The logo is sent before the connection check and before the header, so it comes out
        // above the text.
        if (itemPict != null)
        {
            BeePrinterHandler.getInstance().printImage(itemPict, true);
        }

        if (BeePrinterHandler.getInstance().isPrinterConnected())
        {
            BeePrinterHandler.getInstance().printText(header, 2, 1);
            BeePrinterHandler.getInstance().printText(kodeTransaksiAndTgl, 1, 0);
            // The footer is read above in every case but printed only when this flag is on.
            if ((Boolean) BeeConfig.getInstance().getDataFromPreferences("notasetting_isfooteron", false))
            {
                BeePrinterHandler.getInstance().printText(textPrint, 1, 0);
                BeePrinterHandler.getInstance().printText(footer, 1);
            }
            else
            {
                BeePrinterHandler.getInstance().printText(textPrint, 0);
            }
        }
    }
}
