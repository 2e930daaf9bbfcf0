/*
 * Maps a tax definition, made up of an id, a name and an expression string, to a table that
 * Saled's tax field points at.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Tax extends MasterModel {
    
    public static final String TAXID = "taxid";
    public static final String TAXNAME = "taxname";
    public static final String TAXEXP = "taxexp";
    public static final String TAXNAMEDEFAULT = "Pajak";
    
    @DatabaseField(columnName = TAXID, generatedId = true)
    @SerializedName(TAXID)
    @Expose
    private int taxid;

    /**
     * taxname and taxexp are stored as given, and this class does not read or check the
     * expression.
     */
    @DatabaseField(columnName = TAXNAME)
    private String taxname;

    @DatabaseField(columnName = TAXEXP)
    private String taxexp;

    public int getTaxid() {
        return taxid;
    }

    public void setTaxid(int taxid) {
        this.taxid = taxid;
    }

    public String getTaxname() {
        return taxname;
    }

    public void setTaxname(String taxname) {
        this.taxname = taxname;
    }

    public String getTaxexp() {
        return taxexp;
    }

    public void setTaxexp(String taxexp) {
        this.taxexp = taxexp;
    }
}
