/*
 * Holds the state of one report as a lazily created shared instance. It keeps a date range both as
 * Calendars and as separate year, month and day ints, a map of rows keyed by uid, an array of
 * those keys and running totals. Rows go in through putDataToHashItem, which keeps the key array
 * in step with the map, so readers can walk gethashItemsKeys and look each key up in gethashItem.
 * resetReportData empties the rows and totals for a fresh run, and resetAllData also puts the
 * range back to today.
 */
package com.galdenix.bee.mobilepos.activity.pojo;

import java.util.Calendar;
import java.util.HashMap;

public class LaporanItemDataHolder {
    Calendar calendarMulai;
    Calendar calendarAkhir;
    Calendar calendarTransactionDate;

    int yearMulai, monthMulai, dayMulai;
    int yearAkhir, monthAkhir, dayAkhir;

    /**
     * Outer keys are row uids; each value is a map of string fields for that row.
     */
    private HashMap<String, HashMap<String, String>> hashItem =  new HashMap<String,HashMap<String,String>>() ;
    /**
     * This is null until the first put or set, and resetReportData makes it null again, so readers
     * must handle null as well as an empty map.
     */
    private String[] hashItemsKeys;

    int totalQuantity = 0;
    int totalPrice = 0;
    /**
     * The starting value is -1, and neither reset method changes it, so a chosen category survives
     * resetAllData.
     */
    int idKategori = -1;

    private static LaporanItemDataHolder laporanItemDataHolder = null;

    public LaporanItemDataHolder() {
        initializeCalendars();
    }

    public static synchronized LaporanItemDataHolder getInstance() {
        if(laporanItemDataHolder == null) {
            laporanItemDataHolder = new LaporanItemDataHolder();
        }
        return laporanItemDataHolder;
    }

    public void resetReportData() {
        // clear() empties the map object itself, so any reference a caller got earlier from
        // gethashItem is emptied too.
        hashItem.clear();
        hashItemsKeys = null;

        totalQuantity = 0;
        totalPrice = 0;
    }

    public void resetAllData() {
        resetReportData();
        initializeCalendars();
    }

    public int getIdKategori() {
        return idKategori;
    }

    public void setIdKategori(int idKategori) {
        this.idKategori = idKategori;
    }

    /**
     * The range covers the current day from 00:00 to 23:59. The start is 00:00:00.000 and the
     * end 23:59:59.999.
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

        // The ints are read back from the Calendars so that they agree with them. MONTH is
        // zero-based, so a range in March stores 2 in both month fields.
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
        // The key array is rebuilt from the whole map after every put, so it follows HashMap
        // iteration order, not insertion order. Putting an existing uid replaces its row and
        // leaves the array length unchanged.
        this.hashItemsKeys = hashItem.keySet().toArray(new String[hashItem.size()]);
    }

    /**
     * Only the map is swapped here; the key array keeps its old contents until sethashItemsKeys or
     * the next put.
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

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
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
     * The ints are stored as given and are not taken from the Calendar, so the caller must pass
     * values that match it.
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
}
