/*
 * ORMLite entity for an item: barcode, description, unit, active and favourite flags, a picture
 * path, and foreign references to Brand, Model, Tax and Itgrp. All four references use
 * foreignAutoRefresh, so loading an Item also loads each referenced row with extra queries. Only
 * itemid is marked for Gson. Itgrp's item collection sorts by the ITEMDESC column, so that
 * constant and this column must stay equal.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Item extends MasterModel {
    public final static String ITEMID = "itemid";
    public final static String BARCODE = "barcode";
    public final static String ITEMDESC = "itemdesc";
    public final static String UNIT1 = "unit1";
    public final static String ACTIVE = "active";
    public final static String SALETAXID = "saletaxid";
    public final static String ISFAVORITE = "isfavorite";
    public final static String ITGRPID = "itgrpid";
    public final static String MODELID = "modelid";
    public final static String BRANDID = "brandid";
    public final static String PICTPATH = "pictpath";
    
    /**
     * generatedId with allowGeneratedIdInsert: an Item created with itemid 0 gets a
     * database-generated id, while a non-zero itemid such as 57 is inserted as 57.
     */
    @Expose
    @SerializedName(ITEMID)
    @DatabaseField(generatedId = true, columnName = ITEMID, allowGeneratedIdInsert = true)
    private int itemid;
    
    @DatabaseField(columnName = BARCODE)
    private String barcode;
    
    @DatabaseField(columnName = ITEMDESC)
    private String itemdesc;
    
    @DatabaseField(columnName = BRANDID, foreign = true, foreignAutoRefresh = true)
    private Brand brand;
    
    @DatabaseField(columnName = MODELID, foreignAutoRefresh = true, foreign = true)
    private Model model;
    
    @DatabaseField(columnName = UNIT1)
    private String unit1;
    
    @DatabaseField(columnName = ACTIVE)
    private boolean active;
    
    @DatabaseField(columnName = ISFAVORITE)
    private boolean isfavorite;
    
    /**
     * Holds a whole Tax object, stored in column saletaxid as that Tax's id.
     */
    @DatabaseField(columnName = SALETAXID, foreign = true, foreignAutoRefresh = true)
    private Tax saletaxid;
    
    /**
     * This column is also the link ORMLite follows to fill Itgrp.items.
     */
    @DatabaseField(columnName = ITGRPID, foreignAutoRefresh = true, foreign = true)
    private Itgrp itgrp; //category

    /**
     * Uses the literal column name instead of PICTPATH; both read "pictpath", so changing the
     * constant alone would not move this column.
     */
    @DatabaseField(columnName = "pictpath")
    private String pictpath;
    
    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getItemdesc() {
        return itemdesc;
    }

    public void setItemdesc(String itemdesc) {
        this.itemdesc = itemdesc;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public Tax getSaletaxid() {
        return saletaxid;
    }

    public void setSaletaxid(Tax saletaxid) {
        this.saletaxid = saletaxid;
    }

    public boolean isfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(boolean isfavorite) {
        this.isfavorite = isfavorite;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Itgrp getItgrp() {
        return itgrp;
    }

    public void setItgrp(Itgrp itgrp) {
        this.itgrp = itgrp;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getPictpath() {
        return pictpath;
    }

    public void setPictpath(String pictpath) {
        this.pictpath = pictpath;
    }
}
