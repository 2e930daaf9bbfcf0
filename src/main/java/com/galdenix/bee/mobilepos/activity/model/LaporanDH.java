/*
 * Holds the state of a report screen: the date period, the selected sale, the loaded sales and
 * sale lines, invoice-line wrappers, group summaries, and two position values. The constructor
 * sets the default period to the whole of today. setListSaleds keeps invoiceItems in step with the
 * line list by rebuilding the map each time. setInvoiceItems replaces the map without touching
 * listSaleds.
 */
package com.galdenix.bee.mobilepos.activity.model;

import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.Sale;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.db.model.SaledSUM;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

public class LaporanDH {
    Sale activeSale;

    /**
     * Both Calendars are created before the int fields below, so those fields can read from them
     * during construction.
     */
    Calendar startPeriode = Calendar.getInstance(),
    endPeriode = Calendar.getInstance();

    /**
     * These six values are taken from the current date when the object is built. They are not
     * updated by setStartPeriod, setEndPeriod or the Calendar setters.
     */
    int startY = startPeriode.get(Calendar.YEAR);
    int startM = startPeriode.get(Calendar.MONTH);
    int startD = startPeriode.get(Calendar.DAY_OF_MONTH);

    int endY = endPeriode.get(Calendar.YEAR);
    int endM = endPeriode.get(Calendar.MONTH);
    int endD = endPeriode.get(Calendar.DAY_OF_MONTH);

    List<Sale> listSales;
    List<Saled> listSaleds;
    /**
     * LinkedHashMap keeps insertion order, so iterating it follows the order of listSaleds.
     */
    LinkedHashMap<Integer, InvoiceItemDH> invoiceItems = new LinkedHashMap<>();

    List<Itgrp> itgrps;
    List<SaledSUM> listSaledSUM;

    /**
     * Plain index values starting at 0; no range check is made against any list.
     */
    int itgrpPosition = 0;

    int salePos = 0;

    /**
     * The default period covers today from 00:00:00.000 to 23:59:59.999.
     */
    public LaporanDH() {
        // This runs after the field initializers, so startY and the other int fields already hold
        // today's date.
        startPeriode.set(Calendar.HOUR_OF_DAY, 0);
        startPeriode.set(Calendar.MINUTE, 0);
        startPeriode.set(Calendar.SECOND, 0);
        startPeriode.set(Calendar.MILLISECOND, 0);

        endPeriode.set(Calendar.HOUR_OF_DAY, 23);
        endPeriode.set(Calendar.MINUTE, 59);
        endPeriode.set(Calendar.SECOND, 59);
        endPeriode.set(Calendar.MILLISECOND, 999);
    }

    public Sale getActiveSale() {
        return activeSale;
    }

    public void setActiveSale(Sale activeSale) {

        this.activeSale = activeSale;
    }

    public Calendar getStartPeriode() {
        return startPeriode;
    }

    public void setStartPeriode(Calendar startPeriode) {
        this.startPeriode = startPeriode;

    }

    /**
     * month is zero-based as Calendar expects, so day 5 with month 0 means 5 January. Seconds and
     * milliseconds are set to zero.
     */
    public void setStartPeriod(int day, int month, int year) {
        // Changes the existing Calendar in place, so a Calendar passed earlier to setStartPeriode
        // is changed too.
        getStartPeriode().set(year, month, day, 0, 0, 0);
        getStartPeriode().set(Calendar.MILLISECOND, 0);
    }

    public Calendar getEndPeriode() {
        return endPeriode;
    }

    public void setEndPeriode(Calendar endPeriode) {
        this.endPeriode = endPeriode;
    }

    public void setEndPeriod(int day, int month, int year) {
        // Same zero-based month rule as setStartPeriod: (5, 0, y) gives 5 January of year y at
        // 23:59:59.999, the last moment of that day.
        getEndPeriode().set(year, month, day, 23, 59, 59);
        getEndPeriode().set(Calendar.MILLISECOND, 999);
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getStartM() {
        return startM;
    }

    public void setStartM(int startM) {
        this.startM = startM;
    }

    public int getStartD() {
        return startD;
    }

    public void setStartD(int startD) {
        this.startD = startD;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public int getEndM() {
        return endM;
    }

    public void setEndM(int endM) {
        this.endM = endM;
    }

    public int getEndD() {
        return endD;
    }

    public void setEndD(int endD) {
        this.endD = endD;
    }

    public List<Sale> getListSales() {
        return listSales;
    }

    public void setListSales(List<Sale> listSales) {
        this.listSales = listSales;
    }

    public List<Saled> getListSaleds() {
        return listSaleds;
    }

    public void setListSaleds(List<Saled> listSaleds) {
        this.listSaleds = listSaleds;

        // Clearing first drops keys left from a longer earlier list; for example, 5 old lines
        // followed by 3 new ones leaves only keys 0 to 2.
        invoiceItems.clear();

        // listSaleds must be non-null. Each wrapper shares its Saled with the list, so edits made
        // through a map entry also change the list entry.
        for(int i=0; i<listSaleds.size(); i++){
            invoiceItems.put(i, new InvoiceItemDH(listSaleds.get(i)));
        }
    }

    public LinkedHashMap<Integer, InvoiceItemDH> getInvoiceItems() {
        return invoiceItems;
    }

    public void setInvoiceItems(LinkedHashMap<Integer, InvoiceItemDH> invoiceItems) {
        // Replaces the map only, so afterwards it need not match listSaleds.
        this.invoiceItems = invoiceItems;
    }

    public List<Itgrp> getItgrps() {
        return itgrps;
    }

    public void setItgrps(List<Itgrp> itgrps) {
        this.itgrps = itgrps;
    }

    public List<SaledSUM> getListSaledSUM() {
        return listSaledSUM;
    }

    public void setListSaledSUM(List<SaledSUM> listSaledSUM) {
        this.listSaledSUM = listSaledSUM;
    }

    public int getItgrpPosition() {
        return itgrpPosition;
    }

    public void setItgrpPosition(int itgrpPosition) {
        this.itgrpPosition = itgrpPosition;
    }

    public int getSalePos() {
        return salePos;
    }

    public void setSalePos(int salePos) {
        this.salePos = salePos;
    }
}
