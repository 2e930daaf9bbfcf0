/*
 * ORMLite entity holding a string code and an int last value per row. It declares no id field, so
 * ORMLite's id-based update, delete and lookup calls cannot be used on it.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Ncount extends MasterModel {
    public final static String NCOUNTCODE = "ncountcode";
    public final static String NCOUNTLAST = "ncountlast";

    @DatabaseField(columnName = NCOUNTCODE)
    private String ncountcode;
    
    @DatabaseField(columnName = NCOUNTLAST)
    private int ncountlast;

    public String getNcountcode() {
        return ncountcode;
    }

    public void setNcountcode(String ncountcode) {
        this.ncountcode = ncountcode;
    }

    public int getNcountlast() {
        return ncountlast;
    }

    public void setNcountlast(int ncountlast) {
        this.ncountlast = ncountlast;
    }

}
