/*
 * Keeps one cashier shift in a shared static holder and moves it between the shift table and the
 * receipt printer. loadAllData reads the last shift record and decides whether that shift is still
 * open or a new one must start, filling the holder's shift number, balances, times and record id.
 * saveShift writes the holder back, inserting a new record or closing the open one. The print
 * methods read the holder's balances and start/end times to build the deposit slip and the
 * payment, item and void summaries. The methods without a column count also send text to the
 * printer; the column overloads only return text.
 */
package com.galdenix.bee.mobilepos.activity.controller;

import android.app.Activity;

import com.galdenix.bee.mobilepos.activity.model.BukaTutupDH;
import com.galdenix.bee.mobilepos.activity.model.InvoiceItemDH;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.factory.DBSpecificFactory;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.db.model.Posses;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;
import com.galdenix.bee.mobilepos.rpt.RptGeneratorKasir;
import com.galdenix.bee.mobilepos.rpt.RptKasir;
import com.galdenix.bee.mobilepos.util.BPrintUtils;
import com.galdenix.bee.mobilepos.util.BeePrintInvoice;
import com.galdenix.bee.mobilepos.util.BeePrinterHandler;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class KasirSingleton {

    /**
     * Created lazily by getInstance. Every other method is static and never uses this instance.
     */
    private static KasirSingleton singleton;
    /**
     * Shared by every static method. getDH recreates it on demand, so after endController the next
     * call starts from an empty holder.
     */
    private static BukaTutupDH bukaTutupDh;

    public static KasirSingleton getInstance() {
        if (singleton == null) {
            singleton = new KasirSingleton();

        }
        return singleton;
    }

    public static void initDH() {
        if (bukaTutupDh == null) {
            bukaTutupDh = new BukaTutupDH();
        }
    }

    public static void endController() {
        bukaTutupDh = null;
    }

    public static BukaTutupDH getDH() {
        initDH();
        return bukaTutupDh;
    }

    /**
     * The passed values go into the holder first, and the record is then built from the holder.
     * Call loadAllData beforehand so that the add-new flag, record id and start time are already
     * set.
     */
    public static void saveShift(int shift, double startB, double totin, double endb) {
        getDH().setShift(shift);
        getDH().setStartBal(startB);
        getDH().setTotIn(totin);
        getDH().setEndBal(endb);

        Posses data = new Posses();
        data.setEndbal(getDH().getEndBal());
        data.setPossesid(getDH().getRecordId());
        data.setShift(shift);
        data.setStartbal(getDH().getStartBal());
        data.setTotin(getDH().getTotIn());
        data.setStarttime(getDH().getStartTime().getTimeInMillis());

        // For a new shift, the start time is stamped now and the record is inserted. For an open
        // shift, the end time is stamped now and the existing record is updated under the same id.
        if (getDH().isAddNew()) {

            data.setStarttime(Calendar.getInstance().getTimeInMillis());
            DBGeneralFactory.addData(DBConstant.POSSES_KEY, data);
        } else {
            data.setEndtime(Calendar.getInstance().getTimeInMillis());
            DBGeneralFactory.updateData(DBConstant.POSSES_KEY, data);
        }
    }

    /**
     * Only the last record in the list is read. If the table is empty, get(-1) throws, the
     * exception is only logged, and data stays null.
     */
    public static void loadAllData() {
        List<? extends MasterModel> list = DBGeneralFactory.getAllData(DBConstant.POSSES_KEY);
        Posses data = null;
        try {
            data = (Posses) list.get(list.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // loadAddNew must run first, because every later step branches on the add-new flag. With a
        // null record the flag is set, so the two blocks below, which dereference data, are
        // skipped.
        loadAddNew(data);
        if (!getDH().isAddNew()) {
            // For a shift that is still open, sales are summed from its start until now, and the
            // end balance is the start balance plus those sales. For example, 100000 + 250000 =
            // 350000.
            data.setEndtime(Calendar.getInstance().getTimeInMillis());
            data.setTotin(DBSpecificFactory.getSaleSUM(data.getStarttime(), data.getEndtime()));
        }
        if (!getDH().isAddNew()) {
            data.setEndbal(data.getStartbal() + data.getTotin());
        }

        loadShift(data);
        loadBalance(data);
        loadTime(data);
        loadRecordId(data);

    }

    /**
     * A new shift takes the next id after the last record. For example, a last id of 7 gives 8,
     * while an open shift keeps 7.
     */
    private static void loadRecordId(Posses data) {
        if (data != null) {
            getDH().setRecordId(data.getPossesid());
            if (getDH().isAddNew()) {
                getDH().setRecordId(data.getPossesid() + 1);
            }
        }

    }

    /**
     * Shift numbers count up within a day and restart at 1 on a new day. For example, if the last
     * closed shift was 2 and started today, the next is 3; if it started yesterday, the next is 1.
     */
    private static void loadShift(Posses data) {
        if (data != null) {
            getDH().setShift(data.getShift());
            if (getDH().isAddNew()) {
                getDH().setShift(data.getShift() + 1);
                if (checkIfNewDay(data)) {
                    getDH().setShift(1);
                }
            }
        }

    }

    /**
     * Zero values in the record are skipped, so the holder keeps whatever it already had for that
     * field instead of being set to 0.
     */
    private static void loadBalance(Posses data) {

        if (data != null) {

            if (data.getStartbal() != 0) {
                getDH().setStartBal(data.getStartbal());
            }

            if (data.getEndbal() != 0) {
                getDH().setEndBal(data.getEndbal());
            }

            if (data.getTotin() != 0) {
                getDH().setTotIn(data.getTotin());
            }
        }

    }

    // A shift without an end time is still open; otherwise a new one is started
    private static void loadAddNew(Posses data) {
        // The start time does not change the result here. Only the end time and a null record
        // decide the flag.
        if (data != null) {
            if (data.getStarttime() != 0) {
                if (data.getEndtime() == 0) {
                    getDH().setAddNew(false);
                } else {
                    getDH().setAddNew(true);
                }
            } else {
                if (data.getEndtime() == 0) {
                    getDH().setAddNew(false);
                } else {
                    getDH().setAddNew(true);
                }
            }
        } else {
            getDH().setAddNew(true);
        }

    }

    /**
     * Zero times are skipped for the same reason as in loadBalance, leaving the holder's current
     * time values in place.
     */
    private static void loadTime(Posses data) {
        if (data != null) {

            if (data.getStarttime() != 0) {
                getDH().setStartTime(data.getStarttime());
            }

            if (data.getEndtime() != 0) {
                getDH().setEndTime(data.getEndtime());
            }
        }
    }

    /**
     * True only if now is later than the start time and the year or day of the year differs. For
     * example, a start on the 31st and now on the 1st count as a new day, and so does the same
     * day-of-month in a later month.
     */
    private static boolean checkIfNewDay(Posses data) {
        boolean isNewDay = false;
        long millis = Calendar.getInstance().getTimeInMillis();
        Calendar oldCal = Calendar.getInstance();
        oldCal.setTimeInMillis(data.getStarttime());
        if (millis > data.getStarttime()) {
            if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != oldCal.get(Calendar.DAY_OF_YEAR)
                    || Calendar.getInstance().get(Calendar.YEAR) != oldCal.get(Calendar.YEAR)) {
                isNewDay = true;
            }
        }

        return isNewDay;
    }

    /**
     * Each amount is formatted as currency only to find the widest one. That width is passed on so
     * that the three amounts line up on the right. For example, widths of 7, 9 and 9 give a width
     * of 9.
     */
    public static String printSetoran(Activity act) {

        // The doubles go through their string form into BigDecimal.
        String modal = getDH().getStartBal() + "";
        String totin = String.valueOf(getDH().getTotIn());
        String end = String.valueOf(getDH().getEndBal());
        String[] temp = new String[3];
        temp[0] = BeeUtilities.formatCurrency(new BigDecimal(modal));
        temp[1] = BeeUtilities.formatCurrency(new BigDecimal(totin));
        temp[2] = BeeUtilities.formatCurrency(new BigDecimal(end));

        int maxLength = 0;
        for (int i = 0; i < temp.length; i++) {
            if (maxLength < temp[i].length()) {
                maxLength = temp[i].length();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Slip setoran shift ").append(getDH().getShift()).append(" :\n\n");

        sb.append(BeePrintInvoice.formatRightAlignedPrice("Modal", getDH().getStartBal(), maxLength));
        sb.append(BeePrintInvoice.formatRightAlignedPrice("Penjualan", getDH().getTotIn(), maxLength));
        sb.append(BeePrintInvoice.formatRightAlignedPrice("End Balance", getDH().getEndBal(), maxLength));

        try {
            // A printer failure is only logged, and the slip text is still returned.
            BeePrinterHandler.getInstance().printText(sb.toString(), 7, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The blank lines are appended after printing, so only the returned text carries them.
        sb.append("\n\n\n\n\n\n\n");

        return sb.toString();

    }

    public static String printRekapPayment(Activity act) {

        String result = "";

        // Both reports use the holder's shift start and end as the period. RptKasir prints it, and
        // RptGeneratorKasir builds the text that is returned.
        Calendar[] time = {getDH().getStartTime(), getDH().getEndTime()};

        RptKasir.printRekapPayment(act, time[0], time[1], false);
        result = RptGeneratorKasir.printRekapPayment(act, time[0], time[1], false);

        return result;

    }

    public static String printRekapItem(Activity act) {
        String result = "";

        try {
            // The returned text gets the title centred in 32 columns. The printer is sent the
            // plain title in its own call.
            String judul = BPrintUtils.centerString("TOTAL REKAPITULASI ITEM", 32);
            judul += "\n\n";

            result += judul;
            BeePrinterHandler.getInstance().printText("TOTAL REKAPITULASI ITEM", 2, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing false selects sold lines rather than voided ones.
        List<SaledSUM> sums = DBSpecificFactory.getSaledDataByPeriod(getDH().getStartTime(), getDH().getEndTime(), false);
        LinkedHashMap<Integer, InvoiceItemDH> listItemDHs = new LinkedHashMap<Integer, InvoiceItemDH>();

        for (int i = 0; i < sums.size(); i++) {

            InvoiceItemDH itemDH = new InvoiceItemDH();
            itemDH.setItemName(sums.get(i).getItemDesc());
            // setItemPriceTotal is called twice. The later call, with the price total, is the
            // value the item keeps.
            itemDH.setItemPriceTotal(sums.get(i).getQty());
            itemDH.setItemQty(sums.get(i).getQty());
            itemDH.setItemPriceTotal(sums.get(i).getPriceTotal());
            try {
                itemDH.setDisc2Amt(sums.get(i).getDisc2Amt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The keys are loop indices, so the LinkedHashMap keeps the order returned by the
            // query.
            listItemDHs.put(i, itemDH);
        }

        String printItem = BeePrintInvoice.getInvoiceItem(listItemDHs, false);

        try {
            if (sums.size() > 0) {
                BeePrinterHandler.getInstance().printText(printItem, 7, 0);
                result += printItem;
                result += "\n\n\n\n\n\n\n";
            } else {
                BeePrinterHandler.getInstance().printText("Tidak terjadi penjualan", 7, 0);
                result = "Tidak terjadi penjualan \n\n\n\n\n\n\n";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If printing throws, an empty string is returned even though the title and items were
            // built.
            result = "";
        }

        return result;
    }

    public static String printRekapVoid(Activity act) {
        String result = "";

        try {

            String judul = BPrintUtils.centerString("TOTAL REKAPITULASI ITEM VOID", 32);
            judul += "\n\n";

            result += judul;
            BeePrinterHandler.getInstance().printText("TOTAL REKAPITULASI ITEM VOID", 2, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing true selects voided lines for the shift period.
        List<SaledSUM> voids = DBSpecificFactory.getSaledDataByPeriod(getDH().getStartTime(), getDH().getEndTime(), true);
        LinkedHashMap<Integer, InvoiceItemDH> listItemDHs = new LinkedHashMap<Integer, InvoiceItemDH>();

        for (int i = 0; i < voids.size(); i++) {

            InvoiceItemDH itemDH = new InvoiceItemDH();
            itemDH.setItemName(voids.get(i).getItemDesc());
            itemDH.setItemPriceTotal(voids.get(i).getQty());
            itemDH.setItemQty(voids.get(i).getQty());
            itemDH.setItemPriceTotal(voids.get(i).getPriceTotal());

            try {
                itemDH.setDisc2Amt(voids.get(i).getDisc2Amt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            listItemDHs.put(i, itemDH);
        }

        String printItem = BeePrintInvoice.getInvoiceItem(listItemDHs, false);
        if (voids.size() > 0) {
            // This printText call is not wrapped in a try block, so a printer exception here
            // reaches the caller.
            BeePrinterHandler.getInstance().printText(printItem, 0);
            result += printItem;
            result += "\n\n\n\n\n";
        } else {
            BeePrinterHandler.getInstance().printText("Tidak terjadi void penjualan", 7, 0);
            result = "Tidak terjadi void penjualan\n\n\n\n\n\n\n";
        }

        return result;
    }

    /**
     * Builds the same slip as printSetoran(Activity), aligned to the given column width, but does
     * not print it.
     */
    public static String printSetoran(Activity act, int columnn) {

        String modal = getDH().getStartBal() + "";
        String totin = String.valueOf(getDH().getTotIn());
        String end = String.valueOf(getDH().getEndBal());
        String[] temp = new String[3];
        temp[0] = BeeUtilities.formatCurrency(new BigDecimal(modal));
        temp[1] = BeeUtilities.formatCurrency(new BigDecimal(totin));
        temp[2] = BeeUtilities.formatCurrency(new BigDecimal(end));

        int maxLength = 0;
        for (int i = 0; i < temp.length; i++) {
            if (maxLength < temp[i].length()) {
                maxLength = temp[i].length();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Slip setoran shift ").append(getDH().getShift()).append(" :\n\n");

        sb.append(BeePrintInvoice.formatRightAlignedPrice("Modal", getDH().getStartBal(), maxLength, columnn));
        sb.append(BeePrintInvoice.formatRightAlignedPrice("Penjualan", getDH().getTotIn(), maxLength, columnn));
        sb.append(BeePrintInvoice.formatRightAlignedPrice("End Balance", getDH().getEndBal(), maxLength, columnn));

        sb.append("\n\n\n\n\n\n\n");

        return sb.toString();

    }

    /**
     * Returns the payment summary text for the shift period at the given width, without printing.
     */
    public static String printRekapPayment(Activity act, int columnn) {

        String result = "";

        Calendar[] time = {getDH().getStartTime(), getDH().getEndTime()};

        result = RptGeneratorKasir.printRekapPayment(act, time[0], time[1], false, columnn);

        return result;

    }

    /**
     * Same text as printRekapItem(Activity), with the title and items laid out for the given width
     * and nothing sent to the printer.
     */
    public static String printRekapItem(Activity act, int columnn) {
        String result = "";

        String judul = BPrintUtils.centerString("TOTAL REKAPITULASI ITEM", columnn);
        judul += "\n\n";

        result += judul;

        List<SaledSUM> sums = DBSpecificFactory.getSaledDataByPeriod(getDH().getStartTime(), getDH().getEndTime(), false);
        LinkedHashMap<Integer, InvoiceItemDH> listItemDHs = new LinkedHashMap<Integer, InvoiceItemDH>();

        for (int i = 0; i < sums.size(); i++) {

            InvoiceItemDH itemDH = new InvoiceItemDH();
            itemDH.setItemName(sums.get(i).getItemDesc());
            itemDH.setItemPriceTotal(sums.get(i).getQty());
            itemDH.setItemQty(sums.get(i).getQty());
            itemDH.setItemPriceTotal(sums.get(i).getPriceTotal());
            try {
                itemDH.setDisc2Amt(sums.get(i).getDisc2Amt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            listItemDHs.put(i, itemDH);
        }

        String printItem = BeePrintInvoice.getInvoiceItem(listItemDHs, false, columnn);

        try {
            if (sums.size() > 0) {
                result += printItem;
                result += "\n\n\n\n\n\n\n";
            } else {
                result = "Tidak terjadi penjualan \n\n\n\n\n\n\n";
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Same text as printRekapVoid(Activity) for the given width, with no printing.
     */
    public static String printRekapVoid(Activity act, int columnn) {
        String result = "";

        try {

            String judul = BPrintUtils.centerString("TOTAL REKAPITULASI ITEM VOID", columnn);
            judul += "\n\n";

            result += judul;
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<SaledSUM> voids = DBSpecificFactory.getSaledDataByPeriod(getDH().getStartTime(), getDH().getEndTime(), true);
        LinkedHashMap<Integer, InvoiceItemDH> listItemDHs = new LinkedHashMap<Integer, InvoiceItemDH>();

        for (int i = 0; i < voids.size(); i++) {

            InvoiceItemDH itemDH = new InvoiceItemDH();
            itemDH.setItemName(voids.get(i).getItemDesc());
            itemDH.setItemPriceTotal(voids.get(i).getQty());
            itemDH.setItemQty(voids.get(i).getQty());
            itemDH.setItemPriceTotal(voids.get(i).getPriceTotal());

            try {
                itemDH.setDisc2Amt(voids.get(i).getDisc2Amt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            listItemDHs.put(i, itemDH);
        }

        String printItem = BeePrintInvoice.getInvoiceItem(listItemDHs, false, columnn);
        if (voids.size() > 0) {
            result += printItem;
            result += "\n\n\n\n\n";
        } else {
            result = "Tidak terjadi void penjualan\n\n\n\n\n\n\n";
        }

        return result;
    }
}
