/*
 * ORMLite entity for model names, keyed by an integer id.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of table model. Item refers to it through its modelid column.
 */
@DatabaseTable
public class Model extends MasterModel {

    /**
     * Constants used when querying by column, matching the annotations below.
     */
    public final static String MODELID = "modelid";
    public final static String MODELNAME = "modelname";

    /**
     * A modelid of 0 lets the database generate one; any other value set before create is stored
     * unchanged.
     */
    @DatabaseField(columnName = MODELID, generatedId = true, allowGeneratedIdInsert = true)
    private int modelid;

    @DatabaseField(columnName = MODELNAME)
    private String modelname;

    public int getModelid() {
        return modelid;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }
}
