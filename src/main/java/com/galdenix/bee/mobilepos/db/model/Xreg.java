/*
 * Maps a row that pairs a description string with an integer value under a database-generated id.
 * It has no Gson annotations.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Xreg extends MasterModel {

    public static final String XREGID = "xregid";
    public static final String XREGDESC = "xregdesc";
    public static final String XREGVAL = "xregval";
    
    @DatabaseField(columnName = XREGID, generatedId = true)
    private int xregid;

    @DatabaseField(columnName = XREGDESC)
    private String xregdesc;

    /**
     * An int column, so a new Xreg holds 0 until setXregval is called.
     */
    @DatabaseField(columnName = XREGVAL)
    private int xregval;

    public int getXregid() {
        return xregid;
    }

    public void setXregid(int xregid) {
        this.xregid = xregid;
    }

    public String getXregdesc() {
        return xregdesc;
    }

    public void setXregdesc(String xregdesc) {
        this.xregdesc = xregdesc;
    }
    
    public int getXregval(){
        return xregval;
    }
    
    public void setXregval(int xregval){
        this.xregval = xregval;
    }

    
}
