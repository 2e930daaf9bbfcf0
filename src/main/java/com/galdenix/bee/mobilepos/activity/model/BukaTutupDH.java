/*
 * A mutable holder for one shift's record. It keeps start and end times, the shift number, the
 * record id, the starting, incoming and ending balances, and two flags. No method links the
 * balances to each other; callers set each one themselves.
 */
package com.galdenix.bee.mobilepos.activity.model;

import java.util.Calendar;

public class BukaTutupDH {
    /**
     * Starts as false and changes only through setHeaderPrinted.
     */
    private boolean isHeaderPrinted = false;
    /**
     * Defaults to the moment this object is created. setStartTime(long) changes this Calendar in
     * place, while setStartTime(Calendar) replaces the reference. A Calendar passed in earlier
     * therefore also sees later millisecond updates.
     */
    Calendar startTime = Calendar.getInstance();
    Calendar endTime = Calendar.getInstance();
    int shift = 1;
    int recordId = 0;
    /**
     * startBal starts at 250000.0 and the other two start at 0 until they are set.
     */
    double startBal = 250000.0, totIn = 0, endBal = 0;

    /**
     * Defaults to true and is changed only through setAddNew.
     */
    boolean addNew = true;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public void setStartTime(long milli) {
        startTime.setTimeInMillis(milli);
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /**
     * Writes into the existing Calendar object rather than creating a new one.
     */
    public void setEndTime(long milli) {
        endTime.setTimeInMillis(milli);
    }

    public double getStartBal() {
        return startBal;
    }

    public void setStartBal(double startBal) {
        this.startBal = startBal;
    }

    public double getTotIn() {
        return totIn;
    }

    public void setTotIn(double totIn) {
        this.totIn = totIn;
    }

    public double getEndBal() {
        return endBal;
    }

    public void setEndBal(double endBal) {
        this.endBal = endBal;
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public boolean isAddNew() {
        return addNew;
    }

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public boolean isHeaderPrinted() {
        return isHeaderPrinted;
    }

    public void setHeaderPrinted(boolean isHeaderPrinted) {
        this.isHeaderPrinted = isHeaderPrinted;
    }
}
