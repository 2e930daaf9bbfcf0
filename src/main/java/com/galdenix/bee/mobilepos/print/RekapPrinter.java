/*
 * Prints a recap of sales over a time range to the POS printer in a fixed order: a header with the
 * range and store code, a deposit slip with the sales total, payment totals split into cash, debit
 * and credit, and a list of items sold, then a paper cut. printRekap covers any start and end
 * calendar, while printRekapActivePossess covers an open session from its start time until the
 * moment of the call. The isVoid flag is passed to every section and switches its queries and
 * headings to voided sales. Each section catches and logs exceptions from its own printer calls,
 * so a failed section does not stop the sections after it.
 */
package com.galdenix.bee.mobilepos.print;

import android.content.Context;

import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.factory.PayOutCRUD;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.posin.POSINPrinter;
import com.galdenix.bee.mobilepos.util.BPrintUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrintInvoice;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class RekapPrinter {

    /**
     * Runs the four sections in print order with the same range and flag, and cuts the paper only
     * after all of them have printed.
     */
    public static void printRekap(Context context, Calendar startCal, Calendar endCal, boolean isVoid) {
        printHeader(context, startCal, endCal, isVoid);
        printSetoran(context, startCal, endCal, isVoid);
        printRekapPayment(context, startCal, endCal, isVoid);
        printRekapItem(context, startCal, endCal, isVoid);
        POSINPrinter.cut();
    }

    public static void printRekapActivePossess(Context context, Posses posses, boolean isVoid) {
        Calendar startCal = Calendar.getInstance();
        // The end of the range is left at the current time, so an open session is reported up to
        // now.
        Calendar endCal = Calendar.getInstance();
        // The start of the range is the session's start time in milliseconds.
        startCal.setTimeInMillis(posses.getStarttime());
        printHeader(context, startCal, endCal, isVoid);
        // Uses the session form of the deposit slip, whose heading also carries the session's
        // shift number.
        printSetoranActivePossess(context, posses, startCal, endCal, isVoid);
        printRekapPayment(context, startCal, endCal, isVoid);
        printRekapItem(context, startCal, endCal, isVoid);
        POSINPrinter.cut();
    }

    /**
     * Prints an optional VOID banner, then the date range and store code; any exception is logged
     * and printing goes on with the next section.
     */
    public static void printHeader(Context context, Calendar startCal, Calendar endCal, boolean isVoid) {
        try {
            String tglStart = BeeUtilities.formatDate(startCal);
            String tglEnd = BeeUtilities.formatDate(endCal);
            // The store code is read from preferences, and "-" is printed when no value is stored.
            String kodeTransaksiAndTgl = "Tanggal   : " + tglStart + " - " + tglEnd + "\n"
                    + "Kode Toko : " + BeePreferenceManager.getDataFromPreferences(context, "PROFILESETTING_KODEUSAHA", "-");

            // The banner is centred across POSINPrinter.MAX_CHAR columns and comes before the date
            // lines.
            if (isVoid) {
                String voidPrint = "VOID";
                POSINPrinter.printText(BPrintUtils.centerString(voidPrint, POSINPrinter.MAX_CHAR));
                POSINPrinter.lineFeed(2);
            }

            POSINPrinter.printText(kodeTransaksiAndTgl);
            POSINPrinter.lineFeed(2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the session deposit slip: the sales total, or the voided total when isVoid is set,
     * under a heading with the shift number and the period.
     */
    public static void printSetoranActivePossess(Context context, Posses posses, Calendar startCal, Calendar endCal, boolean isVoid) {
        //PRINT REKAP SETORAN 
        double totPenjualan = DBSpecificFactory.getSaleSUM(startCal, endCal);
        double totVoidPenjualan = DBSpecificFactory.getSaleVoidSUM(startCal, endCal);
        // The payout sum is never printed here; only the length of its string counts toward the
        // column width below.
        BigDecimal totPayout = PayOutCRUD.getInstance().getSUMPayOutByTime(startCal, endCal);

        String tglStart = BeeUtilities.formatDate(startCal);
        String tglEnd = BeeUtilities.formatDate(endCal);

        String penjualan;
        double penjualanIn;

        if (isVoid) {
            penjualanIn = totVoidPenjualan;
        } else {
            penjualanIn = totPenjualan;
        }
        penjualan = BeeUtilities.formatCurrency(new BigDecimal(penjualanIn));
        int maxLength = 0;

        // The width is the longer of the formatted sales total and the payout string; for example,
        // lengths of 9 and 5 give a width of 9.
        String[] comparator = {penjualan, totPayout.toString()};
        for (int i = 0; i < comparator.length; i++) {
            if (maxLength < comparator[i].length()) {
                maxLength = comparator[i].length();
            }
        }
        int shift = posses.getShift();

        String shiftTgl = "Periode : " + tglStart + " - " + tglEnd;
        String rekapitulasiShiftHeader;
        if (isVoid) {
            rekapitulasiShiftHeader = "Slip setoran void shift " + shift + "\n";
        } else {
            rekapitulasiShiftHeader = "Slip setoran shift " + shift + "\n";
        }

        rekapitulasiShiftHeader = rekapitulasiShiftHeader + shiftTgl;
        rekapitulasiShiftHeader = rekapitulasiShiftHeader + "\n\n";

        String penjualanLabel = "Penjualan";
        // The currency string was needed only to measure its length; it is now replaced by the
        // labelled line built from the raw amount and that width.
        penjualan = BeePrintInvoice.formatRightAlignedPrice(penjualanLabel, penjualanIn, maxLength);

        String rekapitulasiShift = rekapitulasiShiftHeader + penjualan;

        try {
            POSINPrinter.printText(rekapitulasiShift);
            POSINPrinter.lineFeed(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as printSetoranActivePossess, except that the heading shows only the date range and has
     * no shift number.
     */
    public static void printSetoran(Context context, Calendar startCal, Calendar endCal, boolean isVoid) {
        //PRINT REKAP SETORAN 
        double totPenjualan = DBSpecificFactory.getSaleSUM(startCal, endCal);
        double totVoidPenjualan = DBSpecificFactory.getSaleVoidSUM(startCal, endCal);
        BigDecimal totPayout = PayOutCRUD.getInstance().getSUMPayOutByTime(startCal, endCal);

        String tglStart = BeeUtilities.formatDate(startCal);
        String tglEnd = BeeUtilities.formatDate(endCal);

        String penjualan;
        double penjualanIn;

        if (isVoid) {
            penjualanIn = totVoidPenjualan;
        } else {
            penjualanIn = totPenjualan;
        }
        penjualan = BeeUtilities.formatCurrency(new BigDecimal(penjualanIn));
        int maxLength = 0;

        String[] comparator = {penjualan, totPayout.toString()};
        for (int i = 0; i < comparator.length; i++) {
            if (maxLength < comparator[i].length()) {
                maxLength = comparator[i].length();
            }
        }
        String rekapitulasiShiftHeader;
        if (isVoid) {
            rekapitulasiShiftHeader = "Slip setoran void " + tglStart + " - " + tglEnd + " :\n\n";
        } else {
            rekapitulasiShiftHeader = "Slip setoran " + tglStart + " - " + tglEnd + " :\n\n";
        }

        String penjualanLabel = "Penjualan";
        penjualan = BeePrintInvoice.formatRightAlignedPrice(penjualanLabel, penjualanIn, maxLength);

        String rekapitulasiShift = rekapitulasiShiftHeader + penjualan;

        try {
            POSINPrinter.printText(rekapitulasiShift);
            POSINPrinter.lineFeed(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the heading and then the cash, debit and credit totals for completed sales, or for
     * voided sales when isVoid is set, all aligned to one width.
     */
    public static void printRekapPayment(Context context, Calendar startCal, Calendar endCal, boolean isVoid) {
        //PRINT REKAP PAYMENT   
        try {
            if (isVoid) {
                POSINPrinter.printText("TOTAL REKAPITULASI VOID PAYMENT");
            } else {
                POSINPrinter.printText("TOTAL REKAPITULASI PAYMENT");
            }
            POSINPrinter.lineFeed(2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        BigDecimal totalPayCash;
        BigDecimal totalPayCredit = new BigDecimal(0);
        BigDecimal totalPayDebit = new BigDecimal(0);
        BigDecimal totalChange = new BigDecimal(0);
        BigDecimal totalIncome = new BigDecimal(0);
        List<Sale> saleList = new ArrayList<Sale>();
        // Switches between voided and completed sales for the same time range.
        if (isVoid) {
            saleList = DBSpecificFactory.getVoidSales(startCal, endCal);
        } else {
            saleList = DBSpecificFactory.getCompletedSales(startCal, endCal);
        }

        //Total PayCash akan sama dengan pendapatan - payCredit - payDebit
        for (Sale sale : saleList) {
            // Sums each sale's total together with its credit and debit portions; cash is never
            // summed directly.
            totalIncome = totalIncome.add(new BigDecimal(sale.getTotal()));
            totalPayCredit = totalPayCredit.add(sale.getPayCredit());
            totalPayDebit = totalPayDebit.add(sale.getPayDebit());

        }
        // Cash is whatever remains after credit and debit are taken out of income; for example,
        // 100000 in totals with 30000 credit and 20000 debit gives 50000 cash. If there are no
        // sales, all three totals are zero.
        totalPayCash = totalIncome.subtract(totalPayCredit).subtract(totalPayDebit);
        int maxLength = 0;

        String totalPayCashIn = BeeUtilities.formatCurrency(totalPayCash);
        String totalPayCreditIn = BeeUtilities.formatCurrency(totalPayCredit);
        String totalPayDebitIn = BeeUtilities.formatCurrency(totalPayDebit);

        // The width is the longest of the three formatted amounts, so the cash, debit and credit
        // rows share one width.
        String[] comparator = {totalPayCashIn, totalPayCreditIn, totalPayDebitIn};
        for (int i = 0; i < comparator.length; i++) {
            if (maxLength < comparator[i].length()) {
                maxLength = comparator[i].length();
            }
        }

        // The three rows are concatenated and printed as one text block, in the order cash, debit,
        // credit.
        String cash = BeePrintInvoice.formatRightAlignedPrice("Cash", totalPayCash.doubleValue(), maxLength);
        String debit = BeePrintInvoice.formatRightAlignedPrice("Debit", totalPayDebit.doubleValue(), maxLength);
        String credit = BeePrintInvoice.formatRightAlignedPrice("Credit", totalPayCredit.doubleValue(), maxLength);

        String printNow = cash + debit + credit;

        try {
            POSINPrinter.printText(printNow);
            POSINPrinter.lineFeed(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the item heading, then one row for each aggregated item in the range, or a no-sales
     * message when nothing matches.
     */
    public static void printRekapItem(Context context, Calendar startCal, Calendar endCal, boolean isVoid) {

        try {
            if (isVoid) {
                POSINPrinter.printText("TOTAL REKAPITULASI ITEM VOID");
            } else {
                POSINPrinter.printText("TOTAL REKAPITULASI ITEM YANG TERJUAL");
            }
            POSINPrinter.lineFeed(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<SaledSUM> listSaledSUM;
        // isVoid is passed through so the query returns either voided items or sold items for the
        // range.
        listSaledSUM = DBSpecificFactory.getSaledDataByPeriod(startCal, endCal, isVoid);
        // Keys are list positions, and the LinkedHashMap keeps the printed rows in the order the
        // query returned them.
        LinkedHashMap<Integer, InvoiceItemDH> listInvoiceItems = new LinkedHashMap<Integer, InvoiceItemDH>();

        for (int i = 0; i < listSaledSUM.size(); i++) {
            InvoiceItemDH invoiceItemDH = new InvoiceItemDH();
            invoiceItemDH.setItemName(listSaledSUM.get(i).getItemDesc());
            invoiceItemDH.setItemPriceTotal(listSaledSUM.get(i).getQty());
            invoiceItemDH.setItemQty(listSaledSUM.get(i).getQty());
            invoiceItemDH.setItemPriceTotal(listSaledSUM.get(i).getPriceTotal());
            listInvoiceItems.put(i, invoiceItemDH);
        }

        // The item text is built even when the list is empty, but it is printed only when at least
        // one row exists.
        String printLaporan = BeePrintInvoice.getInvoiceItem(listInvoiceItems, false);

        try {
            if (listSaledSUM.size() > 0) {
                POSINPrinter.printText(printLaporan);
                POSINPrinter.lineFeed(5);
            } else {
                // An empty result prints this message in place of the item table, followed by the
                // same five-line feed.
                POSINPrinter.printText("Tidak terjadi penjualan");
                POSINPrinter.lineFeed(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
