/*
 * ORMLite entity for table bp holding name, phone, address, a Prclvl reference and three boolean
 * flags. The id is database-generated and is the only field marked for Gson, so a Gson built to
 * honour @Expose reads and writes just bpid. The Prclvl is stored as a foreign key in column
 * prclvlid and is loaded by id only.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bp")
public class Bp extends MasterModel {
    
    public final static String BPID = "bpid";
    public final static String BPNAME = "bpname";
    public final static String BPPHONE = "bpphone";
    public final static String BPADDR = "bpaddr";
    public final static String PRCLVLID = "prclvlid";
    public final static String SALEISTAX = "saleistax";
    public final static String SALETAXINC = "saletaxinc";
    public final static String ACTIVE = "active";
    
    /**
     * Serialized under the key bpid, the same string as the column name.
     */
    @Expose
    @SerializedName(BPID)
    @DatabaseField(generatedId = true, columnName = BPID)
    private int bpid;
    
    @DatabaseField(columnName = BPNAME)
    private String bpname;
    
    @DatabaseField(columnName = BPPHONE)
    private String bpphone;
    
    @DatabaseField(columnName = BPADDR)
    private String bpaddr;
    
    /**
     * foreign without foreignAutoRefresh: a loaded Bp gets a Prclvl with only prclvlid set, so
     * prclvldesc stays null until that object is refreshed through its DAO.
     */
    @DatabaseField(columnName = PRCLVLID, foreign = true)
    private Prclvl prclvl;
    
    /**
     * Plain boolean columns; a Bp built with new starts with saleistax, saletaxinc and active all
     * false.
     */
    @DatabaseField(columnName = SALEISTAX)
    private boolean saleistax;
    
    @DatabaseField(columnName = SALETAXINC)
    private boolean saletaxinc;

    @DatabaseField(columnName = ACTIVE)
    private boolean active;
    
    public int getBpid() {
        return bpid;
    }

    public void setBpid(int bpid) {
        this.bpid = bpid;
    }

    public String getBpname() {
        return bpname;
    }

    public void setBpname(String bpname) {
        this.bpname = bpname;
    }

    public String getBpphone() {
        return bpphone;
    }

    public void setBpphone(String bpphone) {
        this.bpphone = bpphone;
    }

    public String getBpaddr() {
        return bpaddr;
    }

    public void setBpaddr(String bpaddr) {
        this.bpaddr = bpaddr;
    }

    public boolean isSaleistax() {
        return saleistax;
    }

    public void setSaleistax(boolean saleistax) {
        this.saleistax = saleistax;
    }

    public boolean isSaletaxinc() {
        return saletaxinc;
    }

    public void setSaletaxinc(boolean saletaxinc) {
        this.saletaxinc = saletaxinc;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Prclvl getPrclvl() {
        return prclvl;
    }

    public void setPrclvl(Prclvl prclvl) {
        this.prclvl = prclvl;
    }
    
}
