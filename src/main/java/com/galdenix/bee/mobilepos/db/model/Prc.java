/*
 * ORMLite entity keyed by itemid, with a Prclvl reference, price1 and a discexp string; the key is
 * not generated, so each item id can have only one row.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Prc extends MasterModel {
    
    public final static String ITEMID = "itemid";
    public final static String PRCLVLID = "prclvlid";
    public final static String PRICE1 = "price1";
    public final static String DISCEXP = "discexp";
    
    /**
     * id = true without generation: the caller must set itemid before create, and creating a
     * second row with the same itemid fails on the primary key.
     */
    @DatabaseField(id = true, columnName = ITEMID)
    private int itemid;
    
    /**
     * Loaded with only prclvlid filled, because foreignAutoRefresh is not set.
     */
    @DatabaseField(columnName = PRCLVLID, foreign = true)
    private Prclvl prclvl;
    
    @DatabaseField(columnName = PRICE1)
    private double price1;
    
    @DatabaseField(columnName = DISCEXP)
    private String discexp;

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        this.price1 = price1;
    }

    public String getDiscexp() {
        return discexp;
    }

    public void setDiscexp(String discexp) {
        this.discexp = discexp;
    }

    public Prclvl getPrclvl() {
        return prclvl;
    }

    public void setPrclvl(Prclvl prclvl) {
        this.prclvl = prclvl;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }
    
}
