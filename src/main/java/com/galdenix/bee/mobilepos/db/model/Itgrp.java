/*
 * ORMLite entity Itgrp with a generated id, a name and two int columns, itgrplvl and upitgrpid.
 * Its items collection is filled by ORMLite from Item rows whose itgrpid column points at this
 * row, ordered by item description ascending. getItems copies that collection into a plain list.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Itgrp extends MasterModel {
    
    public final static String ITGRPID = "itgrpid";
    public final static String ITGRPNAME = "itgrpname";
    public final static String ITGRPLVL = "itgrplvl";
    public final static String UPITGRPID = "upitgrpid";

    /**
     * Accepts an explicit non-zero id on insert; an id of 0 lets the database generate one.
     */
    @DatabaseField(columnName = ITGRPID, generatedId = true, allowGeneratedIdInsert = true)
    private int itgrpid;
    
    @DatabaseField(columnName = ITGRPNAME)
    private String itgrpname;
    
    @DatabaseField(columnName = ITGRPLVL)
    private int itgrplvl;
    
    @DatabaseField(columnName = UPITGRPID)
    private int upitgrpid;
    
    @ForeignCollectionField(orderAscending = true, orderColumnName = Item.ITEMDESC)
    private ForeignCollection<Item> items;
    
    public int getItgrpid() {
        return itgrpid;
    }

    public void setItgrpid(int itgrpid) {
        this.itgrpid = itgrpid;
    }

    public String getItgrpname() {
        return itgrpname;
    }

    public void setItgrpname(String itgrpname) {
        this.itgrpname = itgrpname;
    }

    public int getItgrplvl() {
        return itgrplvl;
    }

    public void setItgrplvl(int itgrplvl) {
        this.itgrplvl = itgrplvl;
    }

    public int getUpitgrpid() {
        return upitgrpid;
    }

    public void setUpitgrpid(int upitgrpid) {
        this.upitgrpid = upitgrpid;
    }

    public void setItems(ForeignCollection<Item> items) {
        this.items = items;
    }

    /**
     * Iterating the ORMLite collection reads the matching Item rows; on an Itgrp built with new
     * and never given a collection, items is null and this throws NullPointerException.
     */
    public List<Item> getItems() {
        List<Item> lst = new ArrayList<>();
        for (Item i : items) {
            lst.add(i);
        }
        return lst;
    }

    
}
