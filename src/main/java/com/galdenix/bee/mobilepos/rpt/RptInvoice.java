/*
 * Prints a sale receipt to the shared printer handler by sending one section after another: logo,
 * shop header, date and sale code, item rows, payment totals and footer. Each section is built as
 * text and sent on its own. The three public entry points run the sections in the same order. They
 * differ only in an extra VOID banner, or in a duplicate footer followed by a DUPLIKAT mark. Logo,
 * header and footer come from stored preferences read on each call. Item and payment rows are laid
 * out in a 32-character template with labels on the left and amounts aligned on the right.
 */
package com.galdenix.bee.mobilepos.rpt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.global.DecimalSetting;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class RptInvoice {

    /**
     * Prints a normal receipt in a fixed order and ends with the paper cut, so every section
     * before it lands on the same slip.
     */
    public static void printInvoice(Context context, Sale sale) {
        printLogo(context);
        printInvoiceHeader(context);
        printInvoiceSaleNo(sale);
        printInvoiceSaleds(sale, true);
        printInvoicePayment(sale);
        printFooter(context);
        cut();
    }


    /**
     * Same sequence as printInvoice, except that the VOID banner is printed after the logo and
     * before the shop header.
     */
    public static void printInvoiceVoid(Context context, Sale sale) {
        printLogo(context);
        printVoidHeader();
        printInvoiceHeader(context);
        printInvoiceSaleNo(sale);
        printInvoiceSaleds(sale, true);
        printInvoicePayment(sale);
        printFooter(context);
        cut();
    }

    /**
     * Reprint variant. The body matches printInvoice, but the footer comes from
     * printFooterDuplicate and the DUPLIKAT mark is printed after the footer and before the cut.
     */
    public static void printInvoiceDuplicate(Context context, Sale sale) {
        printLogo(context);
        printInvoiceHeader(context);
        printInvoiceSaleNo(sale);
        printInvoiceSaleds(sale, true);
        printInvoicePayment(sale);
        printFooterDuplicate(context);
        printDuplicateMark();
        cut();
    }

    private static void cut() {
        BeePrinterHandler.getInstance().cut();
    }

    public static void printVoidHeader() {
        BeePrinterHandler.getInstance().printText("VOID", 2, 1);
    }

    /**
     * Reads the footer switch and text from preferences on every call. When the switch is off, or
     * was never set (default false), an empty string is printed in place of the footer rather than
     * nothing.
     */
    private static void printFooter(Context context) {
        boolean footer_on = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISFOOTERON", false);
        String footer_txt = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_FOOTERTEXT", "");
        if (footer_on) {
            BeePrinterHandler.getInstance().printText(footer_txt, 1);
        } else {
            BeePrinterHandler.getInstance().printText("", 5, 1);
        }
    }

    /**
     * Unlike printFooter, both branches pass the same extra arguments to printText, so only the
     * text differs between footer on and off.
     */
    private static void printFooterDuplicate(Context context) {
        boolean footer_on = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISFOOTERON", false);
        String footer_txt = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_FOOTERTEXT", "");
        if (footer_on) {
            BeePrinterHandler.getInstance().printText(footer_txt, 2, 1);
        } else {
            BeePrinterHandler.getInstance().printText("", 2, 1);
        }
    }

    private static void printDuplicateMark() {
        BeePrinterHandler.getInstance().printText("DUPLIKAT", 7, 112, 1);
    }

    /**
     * The logo is printed only when all three hold: the switch is on, the path is non-empty, and
     * BitmapFactory.decodeFile returns a bitmap. A missing or unreadable file gives null, and the
     * logo is skipped without error.
     */
    private static void printLogo(Context context){
        boolean logo_on = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISLOGOON", false);
        String logo_path = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_LOGOPATH", "");
        Bitmap bitmap = null;
        if (logo_on) {
            if (!TextUtils.isEmpty(logo_path)) {
                bitmap = BitmapFactory.decodeFile(logo_path);
            }
        }
        if (bitmap != null) {
            BeePrinterHandler.getInstance().printImage(bitmap, true);
        }
    }

    /**
     * When the header switch is off or unset, the fixed text "MOBILE POS" is printed. When it is
     * on, the stored header text is printed as-is, even if it is empty.
     */
    private static void printInvoiceHeader(Context context) {
        String header = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_HEADERTEXT", "");
        boolean header_on = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISHEADERON", Boolean.valueOf(false));
        String headerText;
        if (header_on) {
            headerText = header;
        } else {
            headerText = "MOBILE POS";
        }
        BeePrinterHandler.getInstance().printText(headerText, 2, 1);
    }

    /**
     * The sale date is stored as epoch milliseconds and read through a Calendar in the device's
     * default time zone. Two lines are printed: date and time, then the sale code.
     */
    private static void printInvoiceSaleNo(Sale sale) {
        String salekode = sale.getSaleno();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(sale.getSaledate());
        String date = BeeUtilities.formatDate(cal) + " - " + BeeUtilities.formatTime(cal);

        String text = "Tanggal : " + date + "\nKode    : " + salekode;
        BeePrinterHandler.getInstance().printText(text, 1, 0);
    }

    /**
     * Builds the whole item block as one string. Each item gives a description line followed by a
     * row with quantity and price on the left and an "Rp" subtotal on the right. The first pass
     * measures the widest quantity and subtotal over all items, so the second pass can pad each
     * one to a shared width. isSpacing only decides whether the closing rule line is added.
     */
    private static void printInvoiceSaleds(Sale sale, boolean isSpacing) {
        List<Saled> saleds = sale.getSaleds();
        int qtyLen = 0;
        int priceLen = 0;
        int subTotalLen = 0;
        // The builder is filled with 32 spaces to serve as the row template, and capacity() is
        // used as the row width everywhere below.
        StringBuilder item = new StringBuilder(32);
        for (int j = 0; j < item.capacity(); j++) {
            item.append(" "); //appending space for capacity
        }
        String detail = "";
        String qty;
        String price;
        String subTotalStr;
        // measure the widest quantity, price and subtotal columns
        for (int i = 0; i < saleds.size(); i++) {
            qty = DecimalSetting.formatDouble(saleds.get(i).getQty());
            if (qty.length() > qtyLen) {
                qtyLen = qty.length();
            }
            double prc = saleds.get(i).getBaseprice();
            double dsc = saleds.get(i).getDiscamt();
            String prcStr = BeeUtilities.formatCurrency(new BigDecimal(prc));
            String micStr = BeeUtilities.formatCurrency(new BigDecimal(dsc));
            // Price text is the base price alone, or, when the discount is non-zero, the base
            // price followed by the discount amount in parentheses.
            if (dsc == 0) {
                price = String.format("%s", prcStr);
            } else {
                price = String.format("%s (%s)", prcStr, micStr);
            }
            if (price.length() > priceLen) {
                priceLen = price.length();
            }

            subTotalStr = BeeUtilities.formatCurrency(new BigDecimal(saleds.get(i).getSubtotal()));
            if (subTotalStr.length() > subTotalLen) {
                subTotalLen = subTotalStr.length();
            }
        }

        // The opening rule is 32 '=' characters, matching the row width.
        String text = "================================\n";
        for (int i = 0; i < saleds.size(); i++) {
            // The previous row's last two cells were replaced by one newline, which shortened the
            // builder to 31 characters. Rewriting every index up to 32 replaces that newline and
            // appends the missing cell (the write at index 31 is at the end), restoring 32 spaces.
            for (int j = 0; j < item.capacity(); j++) {
                item.replace(j, j + 1, " "); //reset
            }
            String desc = saleds.get(i).getItemdesc();
            qty = DecimalSetting.formatDouble(saleds.get(i).getQty());
            double prc = saleds.get(i).getBaseprice();
            double dsc = saleds.get(i).getDiscamt();
            String prcStr = BeeUtilities.formatCurrency(new BigDecimal(prc));
            String micStr = BeeUtilities.formatCurrency(new BigDecimal(dsc));
            if (dsc == 0) {
                price = String.format("%s", prcStr);
            } else {
                price = String.format("%s (%s)", prcStr, micStr);
            }
            subTotalStr = BeeUtilities.formatCurrency(new BigDecimal(saleds.get(i).getSubtotal()));
            detail += desc + "\n";

            // Pad strings are as long as the widest column, so substring(0, width - actual) yields
            // exactly the spaces needed to right-align this value.
            String qtySpacing = "";
            for (int k = 0; k < qtyLen; k++) {
                qtySpacing += " ";
            }
            String subTotalSpacing = "";
            for (int k = 0; k < subTotalLen; k++) {
                subTotalSpacing += " ";
            }

            // Example: with qtyLen 3 and qty "2", two spaces are prefixed to give "  2", so every
            // quantity ends in the same column.
            qty = qtySpacing.substring(0, qtyLen - qty.length()) + qty;
            String qtyStr = " " + qty + " x " + price;
            String subTotal = "Rp " + subTotalSpacing.substring(0, subTotalLen - subTotalStr.length()) + subTotalStr;

            // The left part starts at column 0. The subtotal is written to end just before the
            // last two cells: a 12-character subtotal fills indices 18 to 29. Those last two cells
            // then become a single newline.
            item.replace(0, qtyStr.length(), qtyStr);
            item.replace(item.capacity() - 2 - subTotal.length(), item.capacity() - 2, subTotal);
            item.replace(item.capacity() - 2, item.capacity(), "\n");
            // detail holds only the current item's description and is cleared after each append,
            // so each description sits directly above its own row.
            text += detail + item;
            detail = "";
        }
        text += "\n\n";
        if (isSpacing) {
            text += "================================\n";
        }
        BeePrinterHandler.getInstance().printText(text, 1, 0);
    }

    /**
     * Prints the totals block. Each line has its label at the left and its amount right-aligned,
     * built on the same 32-cell template as the item rows. The order is subtotal, discount,
     * service charge, tax and total, then a blank line, then cash, credit, debit and change.
     */
    private static void printInvoicePayment(Sale sale) {
        String subTotal = BeeUtilities.formatCurrency(new BigDecimal(sale.getSubtotal()));
        String totalStr = BeeUtilities.formatCurrency(new BigDecimal(sale.getTotal()));
        // changeStr holds the cash paid (getPayCash) and feeds the CASH row. kembaliStr holds
        // getPayChange and feeds the CHANGE row.
        String changeStr = BeeUtilities.formatCurrency(sale.getPayCash());
        String debitStr = BeeUtilities.formatCurrency(sale.getPayDebit());
        String creditStr = BeeUtilities.formatCurrency(sale.getPayCredit());
        String kembaliStr = BeeUtilities.formatCurrency(sale.getPayChange());
        String taxStr = BeeUtilities.formatCurrency(new BigDecimal(sale.getTaxamt()));
        String scStr = BeeUtilities.formatCurrency(new BigDecimal(sale.getScAmt()));
        String discExp = sale.getDiscexp();             // percentage
        String discStr = BeeUtilities.formatCurrency(new BigDecimal(sale.getDiscamt()));
        // A null or empty discount expression is shown as "0%".
        if (TextUtils.isEmpty(discExp)) {
            discExp = "0%";
        }
        StringBuilder subtotal = new StringBuilder(32);
        StringBuilder discount = new StringBuilder(32);
        StringBuilder payment = new StringBuilder(32);
        StringBuilder kembalian = new StringBuilder(32);
        StringBuilder total = new StringBuilder(32);
        StringBuilder tax = new StringBuilder(32);
        StringBuilder serviceChanrge = new StringBuilder(32);
        StringBuilder debit = new StringBuilder(32);
        StringBuilder credit = new StringBuilder(32);
        for (int j = 0; j < total.capacity(); j++) {
            total.append(" "); //appending space for capacity
            payment.append(" ");
            kembalian.append(" ");
            discount.append(" ");
            subtotal.append(" ");
            debit.append(" ");
            credit.append(" ");
            serviceChanrge.append(" ");
            tax.append(" ");
        }

        // len is the widest of the seven measured amounts plus one. Amounts shown with "Rp" are
        // left-padded to len, so their digits share a right edge and at least one extra space
        // follows "Rp ". Example: a widest amount of 7 characters gives len 8, so a 5-character
        // amount gets 3 pad spaces.
        int len = 0;
        int[] lengths = new int[7];
        lengths[0] = totalStr.length();
        lengths[1] = changeStr.length();
        lengths[2] = kembaliStr.length();
        lengths[3] = discStr.length();
        lengths[4] = subTotal.length();
        lengths[5] = debitStr.length();
        lengths[6] = creditStr.length();

        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] > len) {
                len = lengths[i];
            }
        }

        len++;
        String totalSpacing = "";
        for (int i = 0; i < len; i++) {
            totalSpacing += " ";
        }

        String subTotalStr = "Rp " + totalSpacing.substring(0, len - subTotal.length()) + subTotal;
        subtotal.replace(0, "SUBTOTAL".length(), "SUBTOTAL");
        subtotal.replace(subtotal.capacity() - 2 - subTotalStr.length(), subtotal.capacity() - 2, subTotalStr);
        subtotal.replace(subtotal.capacity() - 2, subtotal.capacity(), "\n");

        // The discount amount is not padded. It is wrapped as "(Rp ...)", and its right edge lines
        // up with the other lines only because every line ends at the same position.
        String discountStr = "(Rp " + discStr + ")";
        discount.replace(0, ("DISKON " + discExp).length(), "DISKON " + discExp);
        discount.replace(discount.capacity() - 2 - discountStr.length(), discount.capacity() - 2, discountStr);
        discount.replace(discount.capacity() - 2, discount.capacity(), "\n");

        String scAmountStr = "Rp " + totalSpacing.substring(0, len - scStr.length()) + scStr;
        serviceChanrge.replace(0, "SC".length(), "SC");
        serviceChanrge.replace(serviceChanrge.capacity() - 2 - scAmountStr.length(), serviceChanrge.capacity() - 2, scAmountStr);
        serviceChanrge.replace(serviceChanrge.capacity() - 2, serviceChanrge.capacity(), "\n");

        String taxAmountStr = "Rp " + totalSpacing.substring(0, len - taxStr.length()) + taxStr;
        tax.replace(0, "TAX".length(), "TAX");
        tax.replace(tax.capacity() - 2 - taxAmountStr.length(), tax.capacity() - 2, taxAmountStr);
        tax.replace(tax.capacity() - 2, tax.capacity(), "\n");

        String totStr = "Rp " + totalSpacing.substring(0, len - totalStr.length()) + totalStr;
        total.replace(0, "TOTAL".length(), "TOTAL");
        total.replace(total.capacity() - 2 - totStr.length(), total.capacity() - 2, totStr);
        total.replace(total.capacity() - 2, total.capacity(), "\n");

        String payStr = "Rp " + totalSpacing.substring(0, len - changeStr.length()) + changeStr;
        payment.replace(0, "CASH".length(), "CASH");
        payment.replace(payment.capacity() - 2 - payStr.length(), payment.capacity() - 2, payStr);
        payment.replace(payment.capacity() - 2, payment.capacity(), "\n");

        String debitAmountStr = "Rp " + totalSpacing.substring(0, len - debitStr.length()) + debitStr;
        debit.replace(0, "DEBIT".length(), "DEBIT");
        debit.replace(debit.capacity() - 2 - debitAmountStr.length(), debit.capacity() - 2, debitAmountStr);
        debit.replace(debit.capacity() - 2, debit.capacity(), "\n");

        String creditAmountStr = "Rp " + totalSpacing.substring(0, len - creditStr.length()) + creditStr;
        credit.replace(0, "CREDIT".length(), "CREDIT");
        credit.replace(credit.capacity() - 2 - creditAmountStr.length(), credit.capacity() - 2, creditAmountStr);
        credit.replace(credit.capacity() - 2, credit.capacity(), "\n");

        String kembaliStrFinal = "Rp " + totalSpacing.substring(0, len - kembaliStr.length()) + kembaliStr;
        kembalian.replace(0, "CHANGE".length(), "CHANGE");
        kembalian.replace(kembalian.capacity() - 2 - kembaliStrFinal.length(), kembalian.capacity() - 2, kembaliStrFinal);
        kembalian.replace(kembalian.capacity() - 2, kembalian.capacity(), "\n");

        // Each builder is added through its toString. The extra "\n" after the total separates the
        // charges from the payment lines.
        String text = "";
        text += subtotal;
        text += discount;
        text += serviceChanrge;
        text += tax;
        text += total;
        text += "\n";
        text += payment;
        text += credit;
        text += debit;
        text += kembalian;
        BeePrinterHandler.getInstance().printText(text, 2, 0);
    }
}
