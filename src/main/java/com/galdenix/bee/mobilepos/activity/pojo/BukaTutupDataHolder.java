/*
 * Keeps one lazily created, process-wide set of shift values: a start time and an end time, a
 * start balance, a running total, an end balance, a shift number, an add-new flag and a Button
 * reference. getInstance creates the instance on its first call and returns that same object to
 * every later caller, so each screen that goes through it reads and writes the same fields.
 */
package com.galdenix.bee.mobilepos.activity.pojo;

import android.widget.Button;

import java.util.Calendar;

public class BukaTutupDataHolder {
    Calendar startTime;
    Calendar endTime;
    Button btnBukaTutup;
    int startBal;
    int totIn;
    int endBal;
    int shift;
    boolean addNew;
    private static BukaTutupDataHolder bukaTutupDataHolder = null;

    /**
     * Both times start at the moment of construction, and startBal starts at 250000. endBal is
     * never set here, so it is 0 like any int field.
     */
    public BukaTutupDataHolder() {
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();

        startBal = 250000;
        totIn = 0;
        shift = 0;

        addNew = false;

    }

    /**
     * synchronized keeps two threads that call this at the same moment from each building their
     * own instance.
     */
    public static synchronized BukaTutupDataHolder getInstance() {
        if(bukaTutupDataHolder == null) {
            bukaTutupDataHolder = new BukaTutupDataHolder();
        }
        return bukaTutupDataHolder;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    /**
     * Unlike setStartTime(Calendar), this changes the held Calendar in place. If a caller's
     * Calendar was stored earlier, that caller's object changes too.
     */
    public void setStartTime(long startTimeInMilis) {
        this.startTime.setTimeInMillis(startTimeInMilis);
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public void setEndTime(long endTimeInMilis) {
        this.endTime.setTimeInMillis(endTimeInMilis);
    }

    public Button getBtnBukaTutup() {
        return btnBukaTutup;
    }

    public void setBtnBukaTutup(Button btnBukaTutup) {
        this.btnBukaTutup = btnBukaTutup;
    }

    public int getStartBal() {
        return startBal;
    }

    public void setStartBal(int startBal) {
        this.startBal = startBal;
    }

    public int getTotIn() {
        return totIn;
    }

    public void setTotIn(int totIn) {
        this.totIn = totIn;
    }

    public int getEndBal() {
        return endBal;
    }

    public void setEndBal(int endBal) {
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
}
