/*
 * Builds fixed-width receipt text from a Sale and sends it, section by section, to the shared
 * BeePrinterHandler instance. Each full-receipt entry point runs the same sequence of logo,
 * header, sale date and number, item rows, payment totals and footer. The void and duplicate
 * variants add a mark, and every variant except printInvoiceNoAutoCut ends with a cut. Logo,
 * header and footer options are read from preferences by key on each call. Item and payment rows
 * are laid out in 32-space buffers with amounts right-aligned, so each row is 30 visible
 * characters plus a newline.
 */
package com.galdenix.bee.mobilepos.print;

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

public class InvoicePrinter {

    /**
     * Prints the full receipt and then cuts. The body comes from printInvoiceNoAutoCut, so both
     * keep the same section order.
     */
    public static void printInvoice(Context context, Sale sale) {
        printInvoiceNoAutoCut(context, sale);
        cut();
    }

    /**
     * Same as printInvoice without the cut, for printing several receipts followed by one cut.
     */
    public static void printInvoiceNoAutoCut(Context context, Sale sale) {
        // The order is fixed: the logo, if any, goes above the header, and the payment totals
        // follow the item rows.
        printLogo(context);
        printInvoiceHeader(context);
        printInvoiceSaleNo(sale);
        printInvoiceSaleds(sale, true);
        printInvoicePayment(sale);
        printFooter(context);
    }

    /**
     * Runs the normal receipt sequence with a VOID line between the logo and the shop header, then
     * cuts.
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
     * Reprint layout: the footer goes through printFooterDuplicate, and a DUPLIKAT mark is printed
     * after it, before the cut.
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
     * Payout slip, in this order: printPayoutTitle, printInvoiceHeader, printPayoutHeader,
     * printPayoutDetail; the caller cuts.
     */
    public static void printPayoutTitle() {
        BeePrinterHandler.getInstance().printText("PAYOUT", 2, 1);
    }

    /**
     * Stamps the slip with the current device time, not a sale time, followed by a full-width
     * rule.
     */
    public static void printPayoutHeader() {
        Calendar currentDate = Calendar.getInstance();
        String tanggal = BeeUtilities.formatDate(currentDate) + " - " + BeeUtilities.formatTime(currentDate);
        BeePrinterHandler.getInstance().printText("Tanggal : " + tanggal + "\n"
                + "================================", 1, 0);
    }

    /**
     * The total arrives already formatted and is printed after a fixed Rp prefix. Neither value is
     * padded or trimmed to the row width.
     */
    public static void printPayoutDetail(String total, String note) {
        BeePrinterHandler.getInstance().printText("Jumlah  : Rp " + total + "\n"
                + "Ket     : " + note + "\n"
                + "================================", 2, 0);
    }

    /**
     * Prints the stored footer text only while NOTASETTING_ISFOOTERON is true; otherwise it sends
     * an empty string with arguments 5 and 1. The preference reads fall back to false and an empty
     * string.
     */
    private static void printFooter(Context context) {
        boolean isFooterOn = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISFOOTERON", false);
        String footerText = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_FOOTERTEXT", "");
        if (isFooterOn) {
            BeePrinterHandler.getInstance().printText(footerText, 1);
        } else {
            BeePrinterHandler.getInstance().printText("", 5, 1);
        }
    }

    /**
     * Reads the same flag and text keys as printFooter, but both branches pass 2 and 1 to
     * printText.
     */
    private static void printFooterDuplicate(Context context) {
        boolean isFooterOn = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISFOOTERON", false);
        String footerText = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_FOOTERTEXT", "");
        if (isFooterOn) {
            BeePrinterHandler.getInstance().printText(footerText, 2, 1);
        } else {
            BeePrinterHandler.getInstance().printText("", 2, 1);
        }
    }

    /**
     * The only call here that uses the four-argument printText.
     */
    private static void printDuplicateMark() {
        BeePrinterHandler.getInstance().printText("DUPLIKAT", 7, 112, 1);
    }

    /**
     * The logo prints only when the flag is on, the stored path is non-empty and BitmapFactory can
     * decode that file. decodeFile returns null for a missing or unreadable file, and the logo is
     * then skipped without error.
     */
    private static void printLogo(Context context) {
        boolean isLogoOn = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISLOGOON", false);
        String logoPath = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_LOGOPATH", "");
        Bitmap decodedLogo = null;
        if (isLogoOn && !TextUtils.isEmpty(logoPath)) {
            decodedLogo = BitmapFactory.decodeFile(logoPath);
        }
        if (decodedLogo != null) {
            BeePrinterHandler.getInstance().printImage(decodedLogo, true);
        }
    }

    /**
     * With the header flag off, the stored text is ignored and the fixed MOBILE POS title is
     * printed. With the flag on, the stored text is printed even if it is empty.
     */
    public static void printInvoiceHeader(Context context) {
        String headerText = (String) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_HEADERTEXT", "");
        boolean isHeaderOn = (boolean) BeePreferenceManager.getDataFromPreferences(context, "NOTASETTING_ISHEADERON", false);
        if (!isHeaderOn) {
            headerText = "MOBILE POS";
        }
        BeePrinterHandler.getInstance().printText(headerText, 2, 1);
    }

    /**
     * Date and time come from the sale's own saledate millis, so a reprint shows the original sale
     * time, followed by the sale number on a Kode line.
     */
    private static void printInvoiceSaleNo(Sale sale) {
        String saleNo = sale.getSaleno();
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(sale.getSaledate());
        String tanggalKember = BeeUtilities.formatDate(currentDate) + " - " + BeeUtilities.formatTime(currentDate);
        StringBuilder tanggalStr = new StringBuilder();
        String receiptHeader = tanggalStr
                .append("Tanggal : ").append(tanggalKember).append("\n")
                .append("Kode    : ").append(saleNo).toString();
        BeePrinterHandler.getInstance().printText(receiptHeader, 1, 0);
    }

    /**
     * Builds the item block as text: a top rule, then for each Saled its description on one line
     * and a quantity, price and subtotal row below it. Two blank lines follow, then a closing rule
     * when isWithBottomLine is true, which every caller passes. An empty list yields only the
     * rules and blank lines.
     */
    private static void printInvoiceSaleds(Sale sale, boolean isWithBottomLine) {
        List<Saled> saleds = sale.getSaleds();
        // A 32-character space buffer reused for every row. Its capacity stays 32, so capacity()
        // serves as the row width below.
        StringBuilder line = new StringBuilder(32);
        for (int s = 0; s < line.capacity(); s++) {
            line.append(" ");
        }
        int maxQtyLength = 0, maxPriceLength = 0, maxSubtotalLength = 0;
        // The first pass only measures the widest formatted strings; the quantity and subtotal
        // widths pad every row in the second pass.
        for (int j = 0; j < saleds.size(); j++) {
            String qty = DecimalSetting.formatDouble(saleds.get(j).getQty());
            if (qty.length() > maxQtyLength) {
                maxQtyLength = qty.length();
            }
            double baseprice = saleds.get(j).getBaseprice();
            String bPrice = BeeUtilities.formatCurrency(new BigDecimal(baseprice));
            double discamt = saleds.get(j).getDiscamt();
            String dAmt = BeeUtilities.formatCurrency(new BigDecimal(discamt));
            String price;
            // With a discount, the discount amount follows the base price in parentheses; a zero
            // discount shows the base price alone.
            if (discamt == 0) {
                price = String.format("%s", bPrice);
            } else {
                price = String.format("%s (%s)", bPrice, dAmt);
            }
            if (price.length() > maxPriceLength) {
                maxPriceLength = price.length();
            }
            String subtotal = BeeUtilities.formatCurrency(new BigDecimal(saleds.get(j).getSubtotal()));
            if (subtotal.length() > maxSubtotalLength) {
                maxSubtotalLength = subtotal.length();
            }
        }
        String invoiceItems = "================================\n";
        for (int i = 0; i < saleds.size(); i++) {
            // Resets the buffer to spaces. The previous row's newline shortened it to 31
            // characters, and replacing at index 31 appends the missing space, restoring length
            // 32.
            for (int k = 0; k < line.capacity(); k++) {
                line.replace(k, k + 1, " ");
            }
            String itemDesc = saleds.get(i).getItemdesc();
            String qty = DecimalSetting.formatDouble(saleds.get(i).getQty());
            double baseprice = saleds.get(i).getBaseprice();
            String bPrice = BeeUtilities.formatCurrency(new BigDecimal(baseprice));
            double discamt = saleds.get(i).getDiscamt();
            String dAmt = BeeUtilities.formatCurrency(new BigDecimal(discamt));
            String price;
            if (discamt == 0) {
                price = String.format("%s", bPrice);
            } else {
                price = String.format("%s (%s)", bPrice, dAmt);
            }
            String subtotal = BeeUtilities.formatCurrency(new BigDecimal(saleds.get(i).getSubtotal()));
            invoiceItems = invoiceItems + itemDesc + "\n";
            String priceGap = "";
            for (int l = 0; l < maxQtyLength; l++) {
                priceGap = priceGap.concat(" ");
            }
            String subtotalGap = "";
            for (int l = 0; l < maxSubtotalLength; l++) {
                subtotalGap = subtotalGap.concat(" ");
            }
            StringBuilder priceQtyIdx = new StringBuilder();
            // Left-pads the quantity to the widest one: with a widest of 3 characters, quantity 2
            // becomes a leading space, two pad spaces and 2.
            priceQtyIdx.append(" ").append(priceGap.substring(0, maxQtyLength - qty.length())).append(qty);
            priceQtyIdx.append(" x ").append(price);
            StringBuilder priceSubtotalIdx = new StringBuilder();
            // Left-pads the subtotal to the widest one after Rp, so every row's amount ends in the
            // same column.
            priceSubtotalIdx.append("Rp ").append(subtotalGap.substring(0, maxSubtotalLength - subtotal.length())).append(subtotal);
            // If the quantity and price text is wider than the room left of the subtotal, it goes
            // on its own line and this row shows only the subtotal. Example: quantity 2, a
            // six-character price and a six-character subtotal (widest six) give 11 characters
            // against 30 - 9 = 21 columns, so both share the row.
            if (priceQtyIdx.length() > line.capacity() - 2 - priceSubtotalIdx.length()) {
                invoiceItems = invoiceItems + priceQtyIdx + "\n";
            } else {
                line.replace(0, priceQtyIdx.length(), priceQtyIdx.toString());
            }
            // Right-aligns the subtotal block so its last character sits at index 29.
            line.replace(line.capacity() - 2 - priceSubtotalIdx.length(), line.capacity() - 2, priceSubtotalIdx.toString());
            // Replaces the last two cells with one newline, leaving a 31-character row; the reset
            // loop restores the length for the next row.
            line.replace(line.capacity() - 2, line.capacity(), "\n");
            invoiceItems = invoiceItems.concat(line.toString());
        }
        invoiceItems = invoiceItems.concat("\n\n");
        if (isWithBottomLine) {
            invoiceItems = invoiceItems.concat("================================\n");
        }
        BeePrinterHandler.getInstance().printText(invoiceItems, 1, 0);
    }

    /**
     * Lays out the totals block with one 32-space buffer per line: the label starts at index 0,
     * the amount ends at index 29, and a newline replaces the last two cells. Lines go subtotal,
     * discount, SC, tax, total, a blank line, then cash, credit, debit and change, all in one
     * printText call.
     */
    private static void printInvoicePayment(Sale sale) {
        String subtotal = BeeUtilities.formatCurrency(new BigDecimal(sale.getSubtotal()));
        String total = BeeUtilities.formatCurrency(new BigDecimal(sale.getTotal()));
        String tunai = BeeUtilities.formatCurrency(sale.getPayCash());
        String debet = BeeUtilities.formatCurrency(sale.getPayDebit());
        String credit = BeeUtilities.formatCurrency(sale.getPayCredit());
        String kembali = BeeUtilities.formatCurrency(sale.getPayChange());
        String taxamt = BeeUtilities.formatCurrency(new BigDecimal(sale.getTaxamt()));
        String scamt = BeeUtilities.formatCurrency(new BigDecimal(sale.getScAmt()));
        String discexp = sale.getDiscexp();
        String discamt = BeeUtilities.formatCurrency(new BigDecimal(sale.getDiscamt()));
        // An empty discount expression prints as 0% after the DISKON label.
        discexp = TextUtils.isEmpty(discexp) ? "0%" : discexp;
        StringBuilder subtotalStr = new StringBuilder(32);
        StringBuilder totalStr = new StringBuilder(32);
        StringBuilder tunaiStr = new StringBuilder(32);
        StringBuilder kembaliStr = new StringBuilder(32);
        StringBuilder discStr = new StringBuilder(32);
        StringBuilder debetStr = new StringBuilder(32);
        StringBuilder creditStr = new StringBuilder(32);
        StringBuilder scStr = new StringBuilder(32);
        StringBuilder taxStr = new StringBuilder(32);
        for (int s = 0; s < totalStr.capacity(); s++) {
            totalStr.append(" ");
            tunaiStr.append(" ");
            kembaliStr.append(" ");
            discStr.append(" ");
            subtotalStr.append(" ");
            debetStr.append(" ");
            creditStr.append(" ");
            scStr.append(" ");
            taxStr.append(" ");
        }
        // The padding width is the longest of seven amounts (total, cash, change, discount,
        // subtotal, debit and credit) plus one. Example: if the longest has 7 characters,
        // maxLength is 8, and a 6-character subtotal becomes Rp, two spaces and the amount, 11
        // characters ending at index 29.
        int[] lengthStr = new int[7];
        lengthStr[0] = total.length();
        lengthStr[1] = tunai.length();
        lengthStr[2] = kembali.length();
        lengthStr[3] = discamt.length();
        lengthStr[4] = subtotal.length();
        lengthStr[5] = debet.length();
        lengthStr[6] = credit.length();
        int maxLength = 0;
        for (int l = 0; l < lengthStr.length; l++) {
            if (lengthStr[l] > maxLength) {
                maxLength = lengthStr[l];
            }
        }
        maxLength = maxLength + 1;
        // paddingStr holds maxLength spaces, and each amount takes a prefix of it as its left
        // padding.
        String paddingStr = "";
        for (int i = 0; i < maxLength; i++) {
            paddingStr = paddingStr.concat(" ");
        }
        StringBuilder bruto = new StringBuilder();
        bruto.append("Rp ").append(paddingStr.substring(0, maxLength - subtotal.length())).append(subtotal);
        subtotalStr.replace(0, 8, "SUBTOTAL");
        subtotalStr.replace(subtotalStr.capacity() - 2 - bruto.length(), subtotalStr.capacity() - 2, bruto.toString());
        subtotalStr.replace(subtotalStr.capacity() - 2, subtotalStr.capacity(), "\n");
        StringBuilder diskon = new StringBuilder();
        // The discount is wrapped as (Rp amount) without padding, so it ends in the same column as
        // the other amounts but starts according to its own length.
        diskon.append("(Rp ").append(discamt).append(")");
        // The replaced range is sized to exactly match DISKON, a space and the expression.
        discStr.replace(0, "DISKON".length() + " ".length() + discexp.length(), "DISKON " + discexp);
        discStr.replace(totalStr.capacity() - 2 - diskon.length(), discStr.capacity() - 2, diskon.toString());
        discStr.replace(discStr.capacity() - 2, discStr.capacity(), "\n");
        StringBuilder pajakharga = new StringBuilder();
        pajakharga.append("Rp ").append(paddingStr.substring(0, maxLength - scamt.length())).append(scamt);
        scStr.replace(0, "SC".length(), "SC");
        scStr.replace(scStr.capacity() - 2 - pajakharga.length(), scStr.capacity() - 2, pajakharga.toString());
        scStr.replace(scStr.capacity() - 2, scStr.capacity(), "\n");
        StringBuilder pajakstr = new StringBuilder();
        pajakstr.append("Rp ").append(paddingStr.substring(0, maxLength - taxamt.length())).append(taxamt);
        taxStr.replace(0, "TAX".length(), "TAX");
        taxStr.replace(taxStr.capacity() - 2 - pajakstr.length(), taxStr.capacity() - 2, pajakstr.toString());
        taxStr.replace(taxStr.capacity() - 2, taxStr.capacity(), "\n");
        StringBuilder grandTotal = new StringBuilder();
        grandTotal.append("Rp ").append(paddingStr.substring(0, maxLength - total.length())).append(total);
        totalStr.replace(0, "TOTAL".length(), "TOTAL");
        totalStr.replace(totalStr.capacity() - 2 - grandTotal.length(), totalStr.capacity() - 2, grandTotal.toString());
        totalStr.replace(totalStr.capacity() - 2, totalStr.capacity(), "\n");
        StringBuilder nominalTunai = new StringBuilder();
        nominalTunai.append("Rp ").append(paddingStr.substring(0, maxLength - tunai.length())).append(tunai);
        tunaiStr.replace(0, "CASH".length(), "CASH");
        tunaiStr.replace(tunaiStr.capacity() - 2 - nominalTunai.length(), tunaiStr.capacity() - 2, nominalTunai.toString());
        tunaiStr.replace(tunaiStr.capacity() - 2, tunaiStr.capacity(), "\n");
        StringBuilder nominalDebet = new StringBuilder();
        nominalDebet.append("Rp ").append(paddingStr.substring(0, maxLength - debet.length())).append(debet);
        debetStr.replace(0, "DEBIT".length(), "DEBIT");
        debetStr.replace(debetStr.capacity() - 2 - nominalDebet.length(), debetStr.capacity() - 2, nominalDebet.toString());
        debetStr.replace(debetStr.capacity() - 2, debetStr.capacity(), "\n");
        StringBuilder nominalCredit = new StringBuilder();
        nominalCredit.append("Rp ").append(paddingStr.substring(0, maxLength - credit.length())).append(credit);
        creditStr.replace(0, "CREDIT".length(), "CREDIT");
        creditStr.replace(creditStr.capacity() - 2 - nominalCredit.length(), creditStr.capacity() - 2, nominalCredit.toString());
        creditStr.replace(creditStr.capacity() - 2, creditStr.capacity(), "\n");
        StringBuilder nominalKembali = new StringBuilder();
        nominalKembali.append("Rp ").append(paddingStr.substring(0, maxLength - kembali.length())).append(kembali);
        kembaliStr.replace(0, "CHANGE".length(), "CHANGE");
        kembaliStr.replace(kembaliStr.capacity() - 2 - nominalKembali.length(), kembaliStr.capacity() - 2, nominalKembali.toString());
        kembaliStr.replace(kembaliStr.capacity() - 2, kembaliStr.capacity(), "\n");
        // Joins the rows in print order; the lone newline separates the totals from the payment
        // lines.
        String rawInvoice = "";
        rawInvoice = rawInvoice.concat(subtotalStr.toString());
        rawInvoice = rawInvoice.concat(discStr.toString());
        rawInvoice = rawInvoice.concat(scStr.toString());
        rawInvoice = rawInvoice.concat(taxStr.toString());
        rawInvoice = rawInvoice.concat(totalStr.toString());
        rawInvoice = rawInvoice.concat("\n");
        rawInvoice = rawInvoice.concat(tunaiStr.toString());
        rawInvoice = rawInvoice.concat(creditStr.toString());
        rawInvoice = rawInvoice.concat(debetStr.toString());
        rawInvoice = rawInvoice.concat(kembaliStr.toString());
        BeePrinterHandler.getInstance().printText(rawInvoice, 2, 0);
    }

}
