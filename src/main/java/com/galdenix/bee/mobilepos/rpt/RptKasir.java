/*
 * Prints cashier recap reports for a period to the shared printer handler. A report has a header,
 * a deposit-slip total, a payment breakdown and an item summary, each read from DBSpecificFactory
 * queries over the same start and end calendars. One showVoid flag is passed to every section and
 * switches each of them to void sales. Printer calls are wrapped so that an exception is logged
 * and the next section still runs. A string-returning overload of the payment recap builds the
 * same text without printing it.
 */
package com.galdenix.bee.mobilepos.rpt;

import android.content.Context;

import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.util.BPrintUtils;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeePrintInvoice;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class RptKasir {
    /**
     * Recap for an explicit date range. It prints header, deposit slip, payment recap and item
     * recap, then cuts the paper.
     */
    public static void printRekap(Context context, Calendar start, Calendar end, boolean showVoid) {
        printHeader(context, start, end, showVoid);
        printSetoran(context, start, end, showVoid);
        printRekapPayment(context, start, end, showVoid);
        printRekapItem(context, start, end, showVoid);
        cut();
    }

    /**
     * Recap for an open shift. The period starts at the shift's stored start time and ends at the
     * moment of the call. It differs from printRekap only in the deposit slip, which names the
     * shift number.
     */
    public static void printRekapActivePossess(Context context, Posses posses, boolean showVoid) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTimeInMillis(posses.getStarttime());
        printHeader(context, start, end, showVoid);
        printSetoranActivePossess(context, posses, start, end, showVoid);
        printRekapPayment(context, start, end, showVoid);
        printRekapItem(context, start, end, showVoid);
        cut();
    }

    /**
     * Builds the date-range line and the store-code line, using "-" when no store code is stored.
     * With showVoid, a VOID title centred in 32 characters is printed first. Printer exceptions
     * are logged and swallowed.
     */
    public static void printHeader(Context context, Calendar start, Calendar end, boolean showVoid) {
        String text = "";
        try {
            String saledateStr = "Tanggal   : " + BeeUtilities.formatDate(start) + " - " + BeeUtilities.formatDate(end);
            String sc_txt = "Kode Toko : " + BeePreferenceManager.getDataFromPreferences(context, "PROFILESETTING_KODEUSAHA", "-");
            text += saledateStr + "\n";
            text += sc_txt + "";
            if (showVoid) {
                String header = "VOID";
                header = BPrintUtils.centerString(header, 32);
                BeePrinterHandler.getInstance().printText(header);
                BeePrinterHandler.getInstance().lineFeed(2);
            }
            BeePrinterHandler.getInstance().printText(text);
            BeePrinterHandler.getInstance().lineFeed(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void printSetoranActivePossess(Context context, Posses posses, Calendar start, Calendar end, boolean showVoid) {
        String textpenjualan;
        String saleFromStr;
        String saleToStr;
        // Both sums are always queried. With showVoid, the void sum replaces saleSUM, so the
        // single "Penjualan" line shows the void total instead.
        double saleSUM = DBSpecificFactory.getSaleSUM(start, end);
        double saleVoidSUM = DBSpecificFactory.getSaleVoidSUM(start, end);
        saleFromStr = BeeUtilities.formatDate(start);
        saleToStr = BeeUtilities.formatDate(end);
        String text = "";
        if (showVoid) {
            textpenjualan = BeeUtilities.formatCurrency(new BigDecimal(saleVoidSUM));
            saleSUM = (saleVoidSUM);
        } else {
            textpenjualan = BeeUtilities.formatCurrency(new BigDecimal(saleSUM));
        }

        // len is the width of the one formatted amount and is passed to formatRightAlignedPrice as
        // the column width.
        String[] payments = {textpenjualan};
        int len = 0;
        for (int i = 0; i < payments.length; i++) {
            if (len < payments[i].length()) {
                len = payments[i].length();
            }
        }
        int shift = posses.getShift();
        if (showVoid) {
            text += "Slip setoran void shift " + shift + "\n";
        } else {
            text += "Slip setoran shift " + shift + "\n";
        }
        text += "Periode : " + saleFromStr + " - " + saleToStr;
        text += "\n\n";
        text += BeePrintInvoice.formatRightAlignedPrice("Penjualan", saleSUM, len);
        try {
            BeePrinterHandler.getInstance().printText(text);
            BeePrinterHandler.getInstance().lineFeed(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same computation as printSetoranActivePossess, but the title names the date range instead of
     * a shift number.
     */
    public static void printSetoran(Context context, Calendar start, Calendar end, boolean showvoid) {
        String textpenjualan;
        String saleFromStr;
        String saleToStr;
        double saleSUM = DBSpecificFactory.getSaleSUM(start, end);
        double saleVoidSUM = DBSpecificFactory.getSaleVoidSUM(start, end);
        saleFromStr = BeeUtilities.formatDate(start);
        saleToStr = BeeUtilities.formatDate(end);
        String text = "";
        if (showvoid) {
            textpenjualan = BeeUtilities.formatCurrency(new BigDecimal(saleVoidSUM));
            saleSUM = (saleVoidSUM);
        } else {
            textpenjualan = BeeUtilities.formatCurrency(new BigDecimal(saleSUM));
        }

        String[] payments = {textpenjualan};
        int len = 0;
        for (int i = 0; i < payments.length; i++) {
            if (len < payments[i].length()) {
                len = payments[i].length();
            }
        }
        if (showvoid) {
            text += "Slip setoran void " + saleFromStr + " - " + saleToStr + " :\n\n";
        } else {
            text += "Slip setoran " + saleFromStr + " - " + saleToStr + " :\n\n";
        }
        text += BeePrintInvoice.formatRightAlignedPrice("Penjualan", saleSUM, len);
        try {
            BeePrinterHandler.getInstance().printText(text);
            BeePrinterHandler.getInstance().lineFeed(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums totals, credit and debit over the completed sales, or the void sales, in the period.
     * Cash is not read from the sales but derived: total minus credit minus debit. Example: totals
     * 100000, credits 20000 and debits 30000 give cash 50000.
     */
    public static void printRekapPayment(Context context, Calendar start, Calendar end, boolean showvoid) {
        try {
            if (showvoid) {
                BeePrinterHandler.getInstance().printText("TOTAL REKAPITULASI VOID PAYMENT");
            } else {
                BeePrinterHandler.getInstance().printText("TOTAL REKAPITULASI PAYMENT");
            }
            BeePrinterHandler.getInstance().lineFeed(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BigDecimal saleCash = new BigDecimal(0);
        BigDecimal saleDebet = new BigDecimal(0);
        BigDecimal saleCredit = new BigDecimal(0);
        BigDecimal totalSale = new BigDecimal(0);
        List<Sale> sales = new ArrayList<Sale>();
        if (showvoid) {
            sales = DBSpecificFactory.getVoidSales(start, end);
        } else {
            sales = DBSpecificFactory.getCompletedSales(start, end);
        }
        // Starting from zero means an empty sale list prints all three lines as zero amounts.
        for (Sale sale : sales) {
            totalSale = totalSale.add(new BigDecimal(sale.getTotal()));

            saleCredit = saleCredit.add(sale.getPayCredit());
            saleDebet = saleDebet.add(sale.getPayDebit());
        }
        saleCash = totalSale.subtract(saleCredit).subtract(saleDebet);
        String textsalecash = BeeUtilities.formatCurrency(saleCash);
        String textsaledebet = BeeUtilities.formatCurrency(saleDebet);
        String textsalecredit = BeeUtilities.formatCurrency(saleCredit);
        // The width is the longest of the three formatted amounts, so the Cash, Debit and Credit
        // values right-align in one column.
        String[] payments = {textsalecash, textsaledebet, textsalecredit};
        int len = 0;
        for (int i = 0; i < payments.length; i++) {
            if (len < payments[i].length()) {
                len = payments[i].length();
            }
        }
        String text = "";
        text += BeePrintInvoice.formatRightAlignedPrice("Cash", saleCash.doubleValue(), len);
        text += BeePrintInvoice.formatRightAlignedPrice("Debit", saleDebet.doubleValue(), len);
        text += BeePrintInvoice.formatRightAlignedPrice("Credit", saleCredit.doubleValue(), len);
        try {
            BeePrinterHandler.getInstance().printText(text);
            BeePrinterHandler.getInstance().lineFeed(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sums as the printing version, but returns the text instead of sending it. The caller
     * supplies the column width, and five trailing newlines stand in for lineFeed(5).
     */
    public static String printRekapPayment(Context context, Calendar start, Calendar end, boolean showvoid, int len) {
        String text = "";
        try {
            if (showvoid) {
                text += "TOTAL REKAPITULASI VOID PAYMENT";
            } else {
                text += "TOTAL REKAPITULASI PAYMENT";
            }
            text += "\n\n";
        } catch (Exception e) {
            e.printStackTrace();
        }
        BigDecimal saleCash = new BigDecimal(0);
        BigDecimal saleDebet = new BigDecimal(0);
        BigDecimal saleCredit = new BigDecimal(0);
        BigDecimal totalSale = new BigDecimal(0);
        List<Sale> sales = new ArrayList<Sale>();
        if (showvoid) {
            sales = DBSpecificFactory.getVoidSales(start, end);
        } else {
            sales = DBSpecificFactory.getCompletedSales(start, end);
        }
        for (Sale sale : sales) {
            totalSale = totalSale.add(new BigDecimal(sale.getTotal()));

            saleCredit = saleCredit.add(sale.getPayCredit());
            saleDebet = saleDebet.add(sale.getPayDebit());
        }
        saleCash = totalSale.subtract(saleCredit).subtract(saleDebet);
        text += BeePrintInvoice.formatRightAlignedPrice("Cash", saleCash.doubleValue(), len);
        text += BeePrintInvoice.formatRightAlignedPrice("Debit", saleDebet.doubleValue(), len);
        text += BeePrintInvoice.formatRightAlignedPrice("Credit", saleCredit.doubleValue(), len);
        text += "\n\n\n\n\n";
        return text;
    }

    /**
     * Fetches the aggregated item rows for the period and turns each one into an InvoiceItemDH
     * keyed by its position. The LinkedHashMap keeps the query order for getInvoiceItem.
     */
    public static void printRekapItem(Context context, Calendar start, Calendar end, boolean showVoid) {
        try {
            if (showVoid) {
                BeePrinterHandler.getInstance().printText("TOTAL REKAPITULASI ITEM VOID");
            } else {
                BeePrinterHandler.getInstance().printText("TOTAL REKAPITULASI ITEM YANG TERJUAL");
            }
            BeePrinterHandler.getInstance().lineFeed(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<SaledSUM> saledSUMs = DBSpecificFactory.getSaledDataByPeriod(start, end, showVoid);
        LinkedHashMap<Integer, InvoiceItemDH> items = new LinkedHashMap<>();
        for (int i = 0; i < saledSUMs.size(); i++) {
            InvoiceItemDH dh = new InvoiceItemDH();
            dh.setItemName(saledSUMs.get(i).getItemDesc());
            dh.setItemPriceTotal(saledSUMs.get(i).getQty());
            dh.setItemQty(saledSUMs.get(i).getQty());
            dh.setItemPriceTotal(saledSUMs.get(i).getPriceTotal());
            items.put(Integer.valueOf(i), dh);
        }
        String itemtext = BeePrintInvoice.getInvoiceItem(items, false);
        try {
            // An empty result prints "Tidak terjadi penjualan" instead of an item list. Both
            // branches end with the same line feed.
            if (saledSUMs.size() > 0) {
                BeePrinterHandler.getInstance().printText(itemtext);
                BeePrinterHandler.getInstance().lineFeed(5);
            } else {
                BeePrinterHandler.getInstance().printText("Tidak terjadi penjualan");
                BeePrinterHandler.getInstance().lineFeed(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void cut() {
        BeePrinterHandler.getInstance().cut();
    }
}
