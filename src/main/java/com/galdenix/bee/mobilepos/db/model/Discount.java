/*
 * ORMLite entity with a database-generated id, a name and a double value; as no tableName is
 * given, ORMLite derives the table name from the class name.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Discount extends MasterModel {
    public final static String DISCOUNTID = "discid";
    public final static String DISCOUNTNAME = "discname";
    public final static String DISCOUNTVALUE = "discvalue";
    
    /**
     * Left 0 before create; ORMLite writes the generated key back into it after the insert.
     */
    @DatabaseField(generatedId = true, columnName = DISCOUNTID)
    private int discid;
    @DatabaseField(columnName = DISCOUNTNAME)
    private String discname;
    @DatabaseField(columnName = DISCOUNTVALUE)
    private double discvalue;

    public int getDiscid() {
        return discid;
    }

    public void setDiscid(int discid) {
        this.discid = discid;
    }

    public String getDiscname() {
        return discname;
    }

    public void setDiscname(String discname) {
        this.discname = discname;
    }

    public double getDiscvalue() {
        return discvalue;
    }

    public void setDiscvalue(double discvalue) {
        this.discvalue = discvalue;
    }
    
    
}
