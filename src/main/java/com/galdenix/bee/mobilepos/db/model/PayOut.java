/*
 * ORMLite entity for a payout; PayOutCRUD inserts rows and sums amt over a time range queried on
 * the TIME column.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * Row of table payout: cash taken out of the drawer. time is epoch milliseconds; amt is stored as
 * VARCHAR, like the BigDecimal columns of Sale.
 */
@DatabaseTable
public class PayOut extends MasterModel {

    public final static String PAYOUTID = "payoutid";
    /**
     * PayOutCRUD filters on this column with between, so the bounds must also be epoch
     * milliseconds.
     */
    public final static String TIME = "time";
    public final static String AMT = "amt";
    public final static String NOTE = "note";

    /**
     * The id is always generated by the database on create, and ORMLite writes it back into this
     * field.
     */
    @DatabaseField(columnName = PAYOUTID, generatedId = true)
    private int payoutid;

    @DatabaseField(columnName = TIME)
    private long time;

    @DatabaseField(columnName = AMT)
    private BigDecimal amt;

    @DatabaseField(columnName = NOTE)
    private String note;

    /**
     * ORMLite needs this no-argument constructor to build objects from query rows.
     */
    public PayOut() {
    }

    public int getPayoutid() {
        return payoutid;
    }

    public void setPayoutid(int payoutid) {
        this.payoutid = payoutid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * May be null; PayOutCRUD's sum skips such rows instead of failing.
     */
    public BigDecimal getAmt() {
        return amt;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
