/*
 * Builds the plain-text cashier recap for a date range or for an open shift by joining four
 * sections in order: header, deposit slip, payment breakdown and per-item recap. Each section
 * reads its figures through static DBSpecificFactory queries over the same start and end
 * calendars. When isVoid is true, every section reports void sales instead of completed sales and
 * uses the VOID headings. The deposit-slip builders also push their own text straight to the
 * printer handler and feed five lines, while the other sections only return strings. Overloads
 * taking maxchar pass that width down to centering and formatting; the rest use a fixed 32
 * columns.
 */
package com.galdenix.bee.mobilepos.rpt;

import android.content.Context;

import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.util.BPrintUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrintInvoice;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;
import com.galdenix.bee.mobilepos.util.fiscal.BCurrencyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Modul generator report untuk kasir
 */
public class RptGeneratorKasir {

    /**
     * Sections are appended in a fixed order, header first. printRekapItem gets a null group so it
     * reports items from every group. The deposit slip is printed on the device as a side effect
     * while the whole recap is still being built.
     */
    public static String printRekap(Context context, Calendar startTransdate, Calendar endTransdate, boolean isVoid) {
        StringBuilder result = new StringBuilder();
        result.append(printHeader(context, startTransdate, endTransdate, isVoid));
        result.append(printSetoran(context, startTransdate, endTransdate, isVoid));
        result.append(printRekapPayment(context, startTransdate, endTransdate, isVoid));
        result.append(printRekapItem(context, startTransdate, endTransdate, null, isVoid));
        return result.toString();
    }

    // print rekap saat ada shift yang active
    public static String printRekapActivePossess(Context context, Posses possess, boolean isVoid) {
        StringBuilder result = new StringBuilder();
        // The period runs from the shift's recorded start time to the moment this method is
        // called, because endTransdate is left at the current time.
        Calendar startTransdate = Calendar.getInstance();
        Calendar endTransdate = Calendar.getInstance();
        startTransdate.setTimeInMillis(possess.getStarttime());
        result.append(printHeader(context, startTransdate, endTransdate, isVoid));
        result.append(printSetoranActivePossess(context, possess, startTransdate, endTransdate, isVoid));
        result.append(printRekapPayment(context, startTransdate, endTransdate, isVoid));
        result.append(printRekapItem(context, startTransdate, endTransdate, null, isVoid));
        return result.toString();
    }

    /**
     * generate header untuk kasir
     */
    private static String printHeader(Context context, Calendar startTransdate, Calendar endTransdate, boolean isVoid) {
        // Returns a blank line pair, the date range and the shop code; in void mode a centered
        // VOID label comes first.
        String txt = "";
        // etiket
        if (isVoid) {
            // 32 is the fixed line width used by the non-maxchar report paths.
            txt += BPrintUtils.centerString("VOID", 32);
        }
        txt += "\n\n";
        // data header
        txt += "Tanggal   : " + BeeUtilities.formatDate(startTransdate) + " - " + BeeUtilities.formatDate(endTransdate);
        // "-" is printed when no shop code is stored in preferences.
        txt += "\nKode Toko : " + BeePreferenceManager.getDataFromPreferences(context, "PROFILESETTING_KODEUSAHA", "-");
        txt += "\n";
        return txt;
    }

    /**
     * Same slip as printSetoran, but the title names the shift number and puts the period on its
     * own line.
     */
    private static String printSetoranActivePossess(Context context, Posses possess, Calendar startTransdate, Calendar endTransdate, boolean isVoid) {
        // Both sums are always queried; in void mode the void sum simply replaces the sales total,
        // so only one figure is printed.
        double totalPenjualan = DBSpecificFactory.getSaleSUM(startTransdate, endTransdate);
        double totalPenjualanVoid = DBSpecificFactory.getSaleVoidSUM(startTransdate, endTransdate);

        String vstartTransdate = BeeUtilities.formatDate(startTransdate);
        String vendTransdate = BeeUtilities.formatDate(endTransdate);

        if (isVoid) {
            totalPenjualan = totalPenjualanVoid;
        }

        String pjBgLength = BeeUtilities.formatCurrency(new BigDecimal(totalPenjualan));

        // With a single entry this loop just yields the length of the formatted total, which
        // becomes the amount column width for the right-aligned line.
        String[] arr = {pjBgLength};
        int length = 0;
        for (int i = 0; i < arr.length; i++) {
            if (length < arr[i].length()) {
                length = arr[i].length();
            }
        }
        // The shift number comes from the Posses record, not from the dates.
        int shift = possess.getShift();
        String txt = "";
        if (isVoid) {

            txt += "Slip setoran void shift " + shift + "\n";
            txt += "Periode : " + vstartTransdate + " - " + vendTransdate;
        } else {
            txt += "Slip setoran shift " + shift + "\n";
            txt += "Periode : " + vstartTransdate + " - " + vendTransdate;
        }
        txt += "\n";
        txt += BeePrintInvoice.formatRightAlignedPrice("Penjualan", totalPenjualan, length);
        // Prints the slip immediately and advances the paper five lines, independent of what the
        // caller later does with the returned text.
        BeePrinterHandler.getInstance().printText(txt);
        BeePrinterHandler.getInstance().lineFeed(5);
        // Three trailing newlines separate this section from the next one in the joined recap.
        return txt + "\n\n\n";
    }

    /**
     * generate Rekapitulasi Penjualan (tampilan pada slip setoran)
     *
     * @param startTransdate
     * @param endTransdate
     */
    private static String printSetoran(Context context, Calendar startTransdate, Calendar endTransdate, boolean isVoid) {
        // Sums sales between the two calendars; in void mode the void total is shown instead,
        // under a "Slip setoran void" title.
        double totalPenjualan = DBSpecificFactory.getSaleSUM(startTransdate, endTransdate);
        double totalPenjualanVoid = DBSpecificFactory.getSaleVoidSUM(startTransdate, endTransdate);

        String vstartTransdate = BeeUtilities.formatDate(startTransdate);
        String vendTransdate = BeeUtilities.formatDate(endTransdate);

        if (isVoid) {
            totalPenjualan = totalPenjualanVoid;
        }

        String pjBgLength = BeeUtilities.formatCurrency(new BigDecimal(totalPenjualan));

        String[] arr = {pjBgLength};
        int length = 0;
        for (int i = 0; i < arr.length; i++) {
            if (length < arr[i].length()) {
                length = arr[i].length();
            }
        }
        String txt = "";
        if (isVoid) {
            txt += "Slip setoran void " + vstartTransdate + " - " + vendTransdate + " :\n\n";
        } else {
            txt += "Slip setoran " + vstartTransdate + " - " + vendTransdate + " :\n\n";
        }
        txt += BeePrintInvoice.formatRightAlignedPrice("Penjualan", totalPenjualan, length);

        // Like the shift variant, this sends the slip to the printer right away as well as
        // returning it.
        BeePrinterHandler.getInstance().printText(txt);
        BeePrinterHandler.getInstance().lineFeed(5);
        return txt + "\n\n\n";
    }

    /**
     * The no-argument heading builders center on 32 columns; the overloads below center on the
     * caller's maxchar.
     */
    private static String printHeaderRekapPayment() {
        return RptHelper.centerString("TOTAL REKAPITULASI PAYMENT", 32);
    }

    private static String printHeaderRekapPaymentVoid() {
        return RptHelper.centerString("TOTAL REKAPITULASI PAYMENT VOID", 32);
    }

    private static String printHeaderRekapPayment(int maxchar) {
        return RptHelper.centerString("TOTAL REKAPITULASI PAYMENT", maxchar);
    }

    private static String printHeaderRekapPaymentVoid(int maxchar) {
        return RptHelper.centerString("TOTAL REKAPITULASI PAYMENT VOID", maxchar);
    }

    /**
     * generate Rekapitulasi Penjualan Payment (tampilan pada slip setoran)
     *
     * @param startTransdate
     * @param endTransdate
     * @param isVoid true jika ingin menampilkan void
     */
    public static String printRekapPayment(Context context, Calendar startTransdate, Calendar endTransdate, boolean isVoid) {
        String txt = "";
        // Any exception while building the heading is only logged, and the section continues with
        // whatever text was built so far.
        try {
            if (isVoid) {
                txt += printHeaderRekapPaymentVoid();
            } else {
                txt += printHeaderRekapPayment();
            }
            txt += "\n";
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        BigDecimal totalCredit = new BigDecimal(0);
        BigDecimal totalDebit = new BigDecimal(0);
        BigDecimal totalCash = new BigDecimal(0);
        BigDecimal totalPayment = new BigDecimal(0);

        List<Sale> sales = new ArrayList<>();
        // Void mode reads void sales, otherwise completed sales, over the same period.
        if (isVoid) {
            sales = DBSpecificFactory.getVoidSales(startTransdate, endTransdate);
        } else {
            sales = DBSpecificFactory.getCompletedSales(startTransdate, endTransdate);
        }
        // Sale total is a numeric value wrapped in BigDecimal, while credit and debit are added as
        // BigDecimal directly.
        for (Sale sale : sales) {
            totalPayment = totalPayment.add(new BigDecimal(sale.getTotal()));
            totalCredit = totalCredit.add(sale.getPayCredit());
            totalDebit = totalDebit.add(sale.getPayDebit());
        }
        // Cash is not stored; it is what remains after card payments. For example, totals 100000
        // with credit 30000 and debit 20000 give cash 50000.
        totalCash = totalPayment.subtract(totalCredit).subtract(totalDebit);

        String cashLength = BeeUtilities.formatCurrency(totalCash);
        String debitLength = BeeUtilities.formatCurrency(totalCredit);
        String creditLength = BeeUtilities.formatCurrency(totalDebit);
        // The widest of the three formatted amounts sets the shared column width, so the Cash,
        // Debit and Credit figures line up on the right.
        String[] arr = {cashLength, debitLength, creditLength};
        int length = 0;
        for (int i = 0; i < arr.length; i++) {
            if (length < arr[i].length()) {
                length = arr[i].length();
            }
        }
        // Amounts go back to double for formatting, in the order Cash, Debit, Credit.
        txt += BeePrintInvoice.formatRightAlignedPrice("Cash", totalCash.doubleValue(), length);
        txt += BeePrintInvoice.formatRightAlignedPrice("Debit", totalDebit.doubleValue(), length);
        txt += BeePrintInvoice.formatRightAlignedPrice("Credit", totalCredit.doubleValue(), length);
        return txt + "\n\n\n";
    }

    /**
     * Same computation as the fixed-width version, but maxchar sets both the heading width and the
     * line width of each amount row.
     */
    public static String printRekapPayment(Context context, Calendar startTransdate, Calendar endTransdate, boolean isVoid, int maxchar) {
        String txt = "";
        try {
            if (isVoid) {
                txt += printHeaderRekapPaymentVoid(maxchar);
            } else {
                txt += printHeaderRekapPayment(maxchar);
            }
            txt += "\n";
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        BigDecimal totalCredit = new BigDecimal(0);
        BigDecimal totalDebit = new BigDecimal(0);
        BigDecimal totalCash = new BigDecimal(0);
        BigDecimal totalPayment = new BigDecimal(0);

        List<Sale> sales = new ArrayList<>();
        if (isVoid) {
            sales = DBSpecificFactory.getVoidSales(startTransdate, endTransdate);
        } else {
            sales = DBSpecificFactory.getCompletedSales(startTransdate, endTransdate);
        }
        for (Sale sale : sales) {
            totalPayment = totalPayment.add(new BigDecimal(sale.getTotal()));
            totalCredit = totalCredit.add(sale.getPayCredit());
            totalDebit = totalDebit.add(sale.getPayDebit());
        }
        totalCash = totalPayment.subtract(totalCredit).subtract(totalDebit);

        String cashLength = BeeUtilities.formatCurrency(totalCash);
        String debitLength = BeeUtilities.formatCurrency(totalCredit);
        String creditLength = BeeUtilities.formatCurrency(totalDebit);
        String[] arr = {cashLength, debitLength, creditLength};
        int length = 0;
        for (int i = 0; i < arr.length; i++) {
            if (length < arr[i].length()) {
                length = arr[i].length();
            }
        }
        // maxchar is passed as the line width so the right alignment matches the paper size.
        txt += BeePrintInvoice.formatRightAlignedPrice("Cash", totalCash.doubleValue(), length, maxchar);
        txt += BeePrintInvoice.formatRightAlignedPrice("Debit", totalDebit.doubleValue(), length, maxchar);
        txt += BeePrintInvoice.formatRightAlignedPrice("Credit", totalCredit.doubleValue(), length, maxchar);
        return txt + "\n\n\n";
    }

    private static String printHeaderRekapItem() {
        return RptHelper.centerString("TOTAL REKAPITULASI ITEM", 32);
    }

    private static String printHeaderRekapItemVoid() {
        return RptHelper.centerString("TOTAL REKAPITULASI ITEM VOID", 32);
    }

    private static String printHeaderRekapItem(int maxchar) {
        return RptHelper.centerString("TOTAL REKAPITULASI ITEM", maxchar);
    }

    private static String printHeaderRekapItemVoid(int maxchar) {
        return RptHelper.centerString("TOTAL REKAPITULASI ITEM VOID", maxchar);
    }

    /**
     * generate Rekapitulasi Penjualan Item
     *
     * @param startTransdate
     * @param endTransdate
     * @param itgrp
     * @param isVoid true jika ingin menampilkan void
     */
    public static String printRekapItem(Context context, Calendar startTransdate, Calendar endTransdate, Itgrp itgrp, boolean isVoid) {
        String txt = "";
        // A heading failure is logged and skipped; the item list below is still produced.
        try {
            if (isVoid) {
                txt += printHeaderRekapItemVoid();
            } else {
                txt += printHeaderRekapItem();
            }
            txt += "\n";
            txt += "Periode :" + BeeUtilities.formatDate(startTransdate) + " - " + BeeUtilities.formatDate(endTransdate);
            txt += "\n";
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        List<SaledSUM> saledData;

        // A null group selects items sold in any group; otherwise only that group's items are
        // queried. isVoid is passed through to both queries.
        if (itgrp != null) {
            saledData = DBSpecificFactory.getSaledDataByPeriodAndItgrpId(startTransdate, endTransdate, itgrp, isVoid);
        } else {
            saledData = DBSpecificFactory.getSaledDataByPeriod(startTransdate, endTransdate, isVoid);
        }

        int indexItem = 0;

        // Keys run 0, 1, 2 and so on in query order, and LinkedHashMap keeps that order when the
        // invoice item block is rendered.
        LinkedHashMap<Integer, InvoiceItemDH> map = new LinkedHashMap<>();
        for (int i = 0; i < saledData.size(); i++) {
            InvoiceItemDH item = new InvoiceItemDH();
            item.setItemName(saledData.get(i).getItemDesc());
            item.setItemPriceTotal(saledData.get(i).getQty());
            item.setItemQty(saledData.get(i).getQty());
            item.setItemPriceTotal(saledData.get(i).getPriceTotal());
            map.put(indexItem, item);
            indexItem++;
        }
        String invoiceItem = BeePrintInvoice.getInvoiceItem(map, false);
        // With no rows, the empty item block is dropped and a "no sales" line is printed under the
        // heading instead.
        if (saledData.size() > 0) {
            return txt + invoiceItem + "\n\n\n";
        } else {
            return txt + "Tidak terjadi penjualan \n\n\n";
        }
    }

    /**
     * Width-aware variant that also appends a total quantity line and a total price line after the
     * item list.
     */
    public static String printRekapItem(Context context, Calendar startTransdate, Calendar endTransdate, Itgrp itgrp, boolean isVoid, int maxchar) {
        String txt = "";
        try {
            if (isVoid) {
                txt += printHeaderRekapItemVoid(maxchar);
            } else {
                txt += printHeaderRekapItem(maxchar);
            }
            txt += "\n";
            txt += "Periode :" + BeeUtilities.formatDate(startTransdate) + " - " + BeeUtilities.formatDate(endTransdate);
            txt += "\n";
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        List<SaledSUM> saledData;

        if (itgrp != null) {
            saledData = DBSpecificFactory.getSaledDataByPeriodAndItgrpId(startTransdate, endTransdate, itgrp, isVoid);
        } else {
            saledData = DBSpecificFactory.getSaledDataByPeriod(startTransdate, endTransdate, isVoid);
        }

        int indexItem = 0;

        LinkedHashMap<Integer, InvoiceItemDH> map = new LinkedHashMap<>();

        BigDecimal totalItems = BigDecimal.ZERO;
        BigDecimal totalPrice = BigDecimal.ZERO;

        for (int i = 0; i < saledData.size(); i++) {
            InvoiceItemDH item = new InvoiceItemDH();
            item.setItemName(saledData.get(i).getItemDesc());
            item.setItemPriceTotal(saledData.get(i).getQty());
            item.setItemQty(saledData.get(i).getQty());
            item.setItemPriceTotal(saledData.get(i).getPriceTotal());

            // Quantities and price totals are summed as BigDecimal via valueOf, so each double's
            // exact decimal string is used. For example, two rows of qty 2 and 3 give 5.
            totalItems = totalItems.add(BigDecimal.valueOf(saledData.get(i).getQty()));
            totalPrice = totalPrice.add(BigDecimal.valueOf(saledData.get(i).getPriceTotal()));

            map.put(indexItem, item);
            indexItem++;
        }
        // maxchar sets the line width of the rendered item block.
        String invoiceItem = BeePrintInvoice.getInvoiceItem(map, false, maxchar);
        // The quantity total uses decimal formatting, while the price total uses the currency
        // formatter.
        String totalItemsTxt = "Total item yang terjual " + BCurrencyUtils.formatCurrencyDecimal(totalItems);
        String totalPriceTxt = "total Harga " + BCurrencyUtils.formatCurrency(totalPrice);
        // The totals lines only appear when at least one row exists; an empty period gets just the
        // "no sales" message.
        if (saledData.size() > 0) {
            return txt + invoiceItem + "\n" + totalItemsTxt + "\n\n" + totalPriceTxt + "\n\n\n";
        } else {
            return txt + "Tidak terjadi penjualan \n\n\n";
        }
    }

}
