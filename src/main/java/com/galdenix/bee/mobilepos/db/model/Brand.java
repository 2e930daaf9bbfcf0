/*
 * ORMLite entity for brand names, keyed by an integer id.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of table brand. Item refers to it through its brandid column.
 */
@DatabaseTable
public class Brand extends MasterModel {

    /**
     * Column names for query builders, kept equal to the annotated columns.
     */
    public final static String BRANDID = "brandid";
    public final static String BRANDNAME = "brandname";

    /**
     * The database assigns brandid when the field is still 0; a nonzero brandid set before create
     * is inserted as given.
     */
    @DatabaseField(columnName = BRANDID, generatedId = true, allowGeneratedIdInsert = true)
    private int brandid;

    @DatabaseField(columnName = BRANDNAME)
    private String brandname;

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }
}
