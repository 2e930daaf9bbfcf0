/*
 * ORMLite entity Prclvl with a generated id and a description; Bp and Prc reference it through
 * their prclvlid foreign columns.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Prclvl extends MasterModel {
    
    public final static String PRCLVLID = "prclvlid";
    public final static String PRCLVLDESC = "prclvldesc";
    
    /**
     * Generated by the database on insert; this is the value Bp and Prc store in their prclvlid
     * column.
     */
    @DatabaseField(columnName = PRCLVLID, generatedId = true)
    private int prclvlid;
    
    @DatabaseField(columnName = PRCLVLDESC)
    private String prclvldesc;

    public int getPrclvlid() {
        return prclvlid;
    }

    public void setPrclvlid(int prclvlid) {
        this.prclvlid = prclvlid;
    }

    public String getPrclvldesc() {
        return prclvldesc;
    }

    public void setPrclvldesc(String prclvldesc) {
        this.prclvldesc = prclvldesc;
    }
    
}
