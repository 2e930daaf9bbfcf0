/*
 * Holds one transaction report as a lazily created shared instance. It keeps a date range as
 * Calendars plus year, month and day ints, rows of string fields keyed by uid together with a key
 * array, two price totals, a transaction code, and a discount expression and amount.
 * putDataToHashItem adds rows and rebuilds the key array, so callers can walk the keys in step
 * with the map. resetReportData clears the rows, totals and code for a new run; resetAllData does
 * the same and also resets the range to today.
 */
package com.galdenix.bee.mobilepos.activity.pojo;

import java.util.Calendar;
import java.util.HashMap;

public class LaporanPjDataHolder {
    Calendar calendarMulai;
    Calendar calendarAkhir;
    Calendar calendarTransactionDate;

    int yearMulai, monthMulai, dayMulai;
    int yearAkhir, monthAkhir, dayAkhir;

    private HashMap<String, HashMap<String, String>> hashItem =  new HashMap<String,HashMap<String,String>>() ;
    /**
     * This is null until the first put or set, and both reset methods set it back to null.
     */
    private String[] hashItemsKeys;

    int totalGeneralPrice = 0;
    int totalDetailsPrice = 0;

    /**
     * This starts null, but both reset methods set it to the empty string, so callers may see
     * either value.
     */
    String kodeTransaksi;

    private static LaporanPjDataHolder laporanDataHolder = null;

    /**
     * Neither reset method touches discExp or discAmt, so they keep the last values set.
     */
    String discExp;
    int discAmt;

    public LaporanPjDataHolder() {
        initializeCalendars();
    }

    public String getKodeTransaksi() {
        return kodeTransaksi;
    }

    public void setKodeTransaksi(String kodeTransaksi) {
        this.kodeTransaksi = kodeTransaksi;
    }

    /**
     * synchronized stops two threads from racing on first use and each building a separate
     * instance.
     */
    public static synchronized LaporanPjDataHolder getInstance() {
        if(laporanDataHolder == null) {
            laporanDataHolder = new LaporanPjDataHolder();
        }
        return laporanDataHolder;
    }

    public void resetReportData() {
        // Clears the map object in place, so a map reference obtained earlier from gethashItem is
        // emptied as well.
        hashItem.clear();
        hashItemsKeys = null;

        totalGeneralPrice = 0;
        totalDetailsPrice = 0;
        kodeTransaksi = "";
    }

    /**
     * This repeats the steps of resetReportData inline rather than calling it. A field added to
     * one method must therefore be added to the other as well.
     */
    public void resetAllData() {
        hashItem.clear();
        hashItemsKeys = null;

        totalGeneralPrice = 0;
        totalDetailsPrice = 0;
        kodeTransaksi = "";

        initializeCalendars();
    }

    /**
     * The range covers the current day from 00:00 to 23:59. The start is 00:00:00.000 and the
     * end 23:59:59.999. Months are zero-based, so March is stored as 2.
     */
    private void initializeCalendars() {
        calendarMulai = Calendar.getInstance();
        calendarAkhir = Calendar.getInstance();
        calendarTransactionDate = Calendar.getInstance();

        calendarMulai.set(Calendar.HOUR_OF_DAY, 0);
        calendarMulai.set(Calendar.MINUTE, 0);
        calendarMulai.set(Calendar.SECOND, 0);
        calendarMulai.set(Calendar.MILLISECOND, 0);
        calendarAkhir.set(Calendar.HOUR_OF_DAY, 23);
        calendarAkhir.set(Calendar.MINUTE, 59);
        calendarAkhir.set(Calendar.SECOND, 59);
        calendarAkhir.set(Calendar.MILLISECOND, 999);

        // Reading the ints back from the Calendars keeps them consistent with the range they
        // describe; for example, the start and end day fields both hold today's day of the month.
        yearMulai = calendarMulai.get(Calendar.YEAR);
        monthMulai = calendarMulai.get(Calendar.MONTH);
        dayMulai = calendarMulai.get(Calendar.DAY_OF_MONTH);
        yearAkhir = calendarAkhir.get(Calendar.YEAR);
        monthAkhir = calendarAkhir.get(Calendar.MONTH);
        dayAkhir = calendarAkhir.get(Calendar.DAY_OF_MONTH);
    }

    public HashMap<String, HashMap<String, String>> gethashItem() {
        return hashItem;
    }

    public void putDataToHashItem(String uid, HashMap<String, String> hashSubItem) {
        this.hashItem.put(uid, hashSubItem);
        // The array is rebuilt in full on every put, in HashMap iteration order. Putting an
        // existing uid again replaces that row without growing the array.
        this.hashItemsKeys = hashItem.keySet().toArray(new String[hashItem.size()]);
    }

    /**
     * Replaces the map without touching the key array, which keeps its earlier keys until
     * sethashItemsKeys or the next put.
     */
    public void sethashItem(HashMap<String, HashMap<String, String>> hashItem) {
        this.hashItem = hashItem;
    }

    public String[] gethashItemsKeys() {
        return hashItemsKeys;
    }

    public void sethashItemsKeys(String[] hashLvItemsKeys) {
        this.hashItemsKeys = hashLvItemsKeys;
    }

    public int getTotalGeneralPrice() {
        return totalGeneralPrice;
    }

    public void setTotalGeneralPrice(int totalPrice) {
        this.totalGeneralPrice = totalPrice;
    }

    public int getTotalDetailsPrice() {
        return totalDetailsPrice;
    }

    public void setTotalDetailsPrice(int totalDetailsPrice) {
        this.totalDetailsPrice = totalDetailsPrice;
    }

    public Calendar getCalendarTransactionDate() {
        return calendarTransactionDate;
    }

    public void setCalendarTransactionDate(Calendar calendarTransactionDate) {
        this.calendarTransactionDate = calendarTransactionDate;
    }

    public Calendar getCalendarMulai() {
        return calendarMulai;
    }

    public void setCalendarMulai(Calendar calendarMulai) {
        this.calendarMulai = calendarMulai;
    }

    public Calendar getCalendarAkhir() {
        return calendarAkhir;
    }

    public void setCalendarAkhir(Calendar calendarAkhir) {
        this.calendarAkhir = calendarAkhir;
    }

    /**
     * Stores the Calendar and the three ints exactly as passed; nothing checks that they describe
     * the same date.
     */
    public void setCalYearMonthDayMulai (Calendar calendarMulai, int yearMulai, int monthMulai, int dayMulai) {
        this.calendarMulai = calendarMulai;

        this.yearMulai = yearMulai;
        this.monthMulai = monthMulai;
        this.dayMulai = dayMulai;
    }

    public int getYearMulai() {
        return yearMulai;
    }

    public void setYearMulai(int yearMulai) {
        this.yearMulai = yearMulai;
    }

    public int getMonthMulai() {
        return monthMulai;
    }

    public void setMonthMulai(int monthMulai) {
        this.monthMulai = monthMulai;
    }

    public int getDayMulai() {
        return dayMulai;
    }

    public void setDayMulai(int dayMulai) {
        this.dayMulai = dayMulai;
    }

    public int getYearAkhir() {
        return yearAkhir;
    }

    public void setYearAkhir(int yearAkhir) {
        this.yearAkhir = yearAkhir;
    }

    public int getMonthAkhir() {
        return monthAkhir;
    }

    public void setMonthAkhir(int monthAkhir) {
        this.monthAkhir = monthAkhir;
    }

    public int getDayAkhir() {
        return dayAkhir;
    }

    public void setDayAkhir(int dayAkhir) {
        this.dayAkhir = dayAkhir;
    }

    public void setCalYearMonthDayAkhir (Calendar calendarAkhir, int yearAkhir, int monthAkhir, int dayAkhir) {
        this.calendarAkhir = calendarAkhir;

        this.yearAkhir = yearAkhir;
        this.monthAkhir = monthAkhir;
        this.dayAkhir = dayAkhir;
    }

    public String getDiscExp() {
        return discExp;
    }

    public void setDiscExp(String discExp) {
        this.discExp = discExp;
    }

    public int getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(int discAmt) {
        this.discAmt = discAmt;
    }
}
