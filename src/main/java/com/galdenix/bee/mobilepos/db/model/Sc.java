/*
 * Maps a service-charge definition, made up of an id, a name and an expression string, to the sc
 * table that Saled's sc field links to. It has no Gson annotations, so it never appears in JSON by
 * itself.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Unlike the other models in this package, it names its table explicitly.
 */
@DatabaseTable (tableName = "sc")
public class Sc extends MasterModel {
    
    public static final String SCID = "scid";
    public static final String SCNAME = "scname";
    public static final String SCEXP = "scexp";
    public static final String SCIDDEFAULT = "SC1";
    public static final String SCNAMEDEFAULT = "Service Charge";
    
    // The database assigns this on create and ORMLite writes it back into the object.
    @DatabaseField(columnName = SCID, generatedId = true)    
    private int scId;

    @DatabaseField(columnName = SCNAME)    
    private String scName;

    @DatabaseField(columnName = SCEXP)    
    private String scExp;

    public int getScId() {
        return scId;
    }

    public void setScId(int scId) {
        this.scId = scId;
    }

    public String getScName() {
        return scName;
    }

    public void setScName(String scName) {
        this.scName = scName;
    }

    public String getScExp() {
        return scExp;
    }

    public void setScExp(String scExp) {
        this.scExp = scExp;
    }
    
}
