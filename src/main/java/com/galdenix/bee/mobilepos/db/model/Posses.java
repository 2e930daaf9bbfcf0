/*
 * ORMLite entity for table posses: a generated id, an int shift, start and end times stored as
 * long, and start balance, totin and end balance stored as double. It has no foreign references
 * and no logic; each accessor reads or writes one column field directly.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "posses")
public class Posses extends MasterModel {
    
    public final static String POSSESSID = "possesid";
    public final static String SHIFT = "shift";
    public final static String STARTTIME = "starttime";
    public final static String STARTBAL = "startbal";
    public final static String TOTIN = "totin";
    public final static String ENDTIME = "endtime";
    public final static String ENDBAL = "endbal";
    
    /**
     * Assigned by the database on insert and written back to the object; 0 until then.
     */
    @DatabaseField(columnName = POSSESSID, generatedId = true)
    private int possesid;
    
    @DatabaseField(columnName = SHIFT)
    private int shift;
    
    /**
     * A Posses built with new has starttime and endtime 0 until they are set.
     */
    @DatabaseField(columnName = STARTTIME)
    private long starttime;
    
    @DatabaseField(columnName = STARTBAL)
    private double startbal;
    
    @DatabaseField(columnName = TOTIN)
    private double totin;
    
    @DatabaseField(columnName = ENDTIME)
    private long endtime;
    
    @DatabaseField(columnName = ENDBAL)
    private double endbal;

    public int getPossesid() {
        return possesid;
    }

    public void setPossesid(int possesid) {
        this.possesid = possesid;
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public double getStartbal() {
        return startbal;
    }

    public void setStartbal(double startbal) {
        this.startbal = startbal;
    }

    public double getTotin() {
        return totin;
    }

    public void setTotin(double totin) {
        this.totin = totin;
    }

    public double getEndbal() {
        return endbal;
    }

    public void setEndbal(double endbal) {
        this.endbal = endbal;
    }
        
    
}
